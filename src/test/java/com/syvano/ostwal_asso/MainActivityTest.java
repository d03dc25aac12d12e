/*
 * Checks the home screen. It opens with NotificationsFragment in FrameMain, each of five buttons
 * starts its own screen, and three other buttons swap the fragment shown in FrameMain.
 */
package com.syvano.ostwal_asso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvano.ostwal_asso.ITax.ITax_Fin_Selection;
import com.syvano.ostwal_asso.KnowEachOther.Knoweachothercategory;
import com.syvano.ostwal_asso.Login.Change_itr_password;
import com.syvano.ostwal_asso.Login.Change_password_pin;
import com.syvano.ostwal_asso.ui.main.Tab1;
import com.syvano.ostwal_asso.ui.main.Tab2;
import com.syvano.ostwal_asso.ui.notifications.NotificationsFragment;

import org.junit.Test;

public class MainActivityTest extends StandInTest {

    @Test
    public void buttonsStartTheirScreensAndSwitchTheFragments() throws Exception {
        login();
        MainActivity home = open(MainActivity.class, null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.FrameMain) instanceof NotificationsFragment);

        // The two arrays pair by index, so button i starts screen i; tap waits a second before
        // each click.
        int[] buttons = {R.id.BtnGst_account, R.id.BtnITax, R.id.BtnKnowEachOther, R.id.BtnChangePin, R.id.BtnChangeItrPin};
        Class<?>[] screens = {Gst_account.class, ITax_Fin_Selection.class, Knoweachothercategory.class,
                Change_password_pin.class, Change_itr_password.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), nextScreen());
        }
        // Clicked straight after the last tap, without a second's wait, this starts nothing, so
        // the guard spans different buttons.
        home.findViewById(R.id.BtnGst_account).performClick();
        assertNull(nextScreen());

        int[] tabs = {R.id.BtnNewVoucher, R.id.BtnVouchers, R.id.BtnNotices};
        Class<?>[] fragments = {Tab1.class, Tab2.class, NotificationsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // These buttons are clicked with no wait and still switch, so the one-second guard
            // does not hold them back. idle commits the fragment transaction, and runBackground
            // runs the loading it queued.
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            runBackground();
            assertEquals(fragments[i], home.getSupportFragmentManager().findFragmentById(R.id.FrameMain).getClass());
        }
    }
}
