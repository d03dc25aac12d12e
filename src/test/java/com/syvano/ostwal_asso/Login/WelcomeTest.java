/*
 * Checks which screen Welcome starts after its delayed check on its own thread. With a matching
 * app version and a connected network it starts Signup, and with a different version it starts
 * Updateapp with the stored link. With no connected network it starts Errorinternet, and with an
 * unreachable server Server_updating_msg. Networks are set through Robolectric's
 * ConnectivityManager shadow before the screen is built.
 */
package com.syvano.ostwal_asso.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvano.ostwal_asso.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class WelcomeTest extends StandInTest {
    /**
     * Kept so the no-internet test can watch this same Welcome finish after startedByWelcome
     * returns.
     */
    private Welcome welcome;

    /** Welcome checks after a second, on its own thread: waits for the screen it starts. */
    private Intent startedByWelcome() throws InterruptedException {
        welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent started = null;
        // Polls up to 100 times with 100 ms sleeps, about ten seconds at most. nextStarted takes
        // one Intent off the queue, so the loop stops at the first screen started.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = nextStarted();
        }
        assertNotNull("Welcome started nothing", started);
        return started;
    }

    /** Sets the state of the mobile and Wi-Fi networks; null: the device has no such network. */
    private static void networks(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ShadowConnectivityManager networks = shadowOf(app().getSystemService(ConnectivityManager.class));
        // A null mobile state removes the mobile network altogether; the Wi-Fi network is always
        // set, in the given state.
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null
                : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    @Test
    public void currentVersionStartsSignup() throws Exception {
        assertEquals(Signup.class.getName(), startedByWelcome().getComponent().getClassName());
    }

    @Test
    public void wifiOnlyDeviceStartsSignup() throws Exception {
        networks(null, NetworkInfo.State.CONNECTED);
        assertEquals(Signup.class.getName(), startedByWelcome().getComponent().getClassName());
    }

    @Test
    public void withoutInternetOnlyTheErrorScreenStarts() throws Exception {
        networks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(Errorinternet.class.getName(), startedByWelcome().getComponent().getClassName());
        // Waits, again up to about ten seconds, for Welcome to finish. It then checks that nothing
        // else, such as Signup, was started after the error screen.
        for (int i = 0; i < 100 && !welcome.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertNull(nextStarted());
    }

    @Test
    public void otherVersionStartsUpdateWithItsLink() throws Exception {
        // A VersionNo other than the app's own, here 12, leads to Updateapp, with UpdateLink
        // copied from the same row.
        exec("UPDATE AppVersion SET VersionNo = ?, UpdateLink = ?", "12", "http://localhost/v12");
        Intent started = startedByWelcome();
        assertEquals(Updateapp.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/v12", started.getStringExtra("UpdateLink"));
    }

    @Test
    public void unreachableServerStartsServerUpdatingMessage() throws Exception {
        serverDown();
        assertEquals(Server_updating_msg.class.getName(), startedByWelcome().getComponent().getClassName());
    }
}
