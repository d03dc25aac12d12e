package com.syvano.ostwal_asso.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.syvano.ostwal_asso.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeTest extends StandInTest {

    /** Welcome checks after a second, on its own thread: waits for the screen it starts. */
    private Intent startedByWelcome() throws InterruptedException {
        Robolectric.buildActivity(Welcome.class).setup();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = nextStarted();
        }
        assertNotNull("Welcome started nothing", started);
        return started;
    }

    @Test
    public void currentVersionStartsSignup() throws Exception {
        assertEquals(Signup.class.getName(), startedByWelcome().getComponent().getClassName());
    }

    @Test
    public void otherVersionStartsUpdateWithItsLink() throws Exception {
        exec("UPDATE AppVersion SET VersionNo = ?, UpdateLink = ?", "12", "http://localhost/v12");
        Intent started = startedByWelcome();
        assertEquals(Updateapp.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/v12", started.getStringExtra("UpdateLink"));
    }

    @Test
    public void unreachableServerStartsServerUpdatingMessage() throws Exception {
        String url = System.getProperty("ostwal.db.url");
        System.setProperty("ostwal.db.url", "jdbc:nothing:here");
        try {
            assertEquals(Server_updating_msg.class.getName(), startedByWelcome().getComponent().getClassName());
        } finally {
            System.setProperty("ostwal.db.url", url);
        }
    }
}
