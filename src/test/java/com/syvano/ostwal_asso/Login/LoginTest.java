/*
 * Drives the login screens against the database that StandInDriver serves: Signup, the PIN and ITR
 * PIN change screens, the update screen and the three message screens. Each test seeds or changes
 * rows with exec before it acts, and clicks through tap so the screens' one-second guard lets the
 * click through. Queued background work is run with runBackground before the test checks which
 * screen was started. serverDown makes every connection fail until serverUp, which the base class
 * also calls after each test.
 */
package com.syvano.ostwal_asso.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvano.Query_display;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.ITax.ITax_Fin_Selection;
import com.syvano.ostwal_asso.ITax.Itax_select_filename;
import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTest {

    /** Logs in through Signup with that PIN; returns the screen it leaves shown. */
    private Signup signIn(String pin) {
        // A new Signup is built on each call, so repeated logins in one test each go through the
        // screen's own startup.
        Signup screen = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) screen.findViewById(R.id.TxtMobile)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.TxtPassword)).setText(pin);
        tap(screen.findViewById(R.id.BtnLogin));
        // Runs the background work that the login tap queued, and its onPostExecute, before the
        // caller looks for the started screen.
        runBackground();
        return screen;
    }

    @Test
    public void updateOpensTheGivenLink() {
        Intent intent = new Intent(app(), Updateapp.class).putExtra("UpdateLink", "http://localhost/v12");
        Updateapp screen = Robolectric.buildActivity(Updateapp.class, intent).setup().get();
        tap(screen.findViewById(R.id.BtnUpdateVersion));
        // The update button hands the UpdateLink extra, unchanged, to an ACTION_VIEW Intent.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/v12", view.getDataString());
    }

    @Test
    public void signupChecksPaymentThenStoresTheLoginAndOpensHomeOrQueries() throws Exception {
        signIn("1234");
        // Before Paid is set, a correct PIN leads only to Payment_error; the null that follows
        // shows no second screen was started after it.
        assertEquals(Payment_error.class.getName(), nextScreen());
        assertNull(nextScreen());

        exec("UPDATE Account SET Paid = TRUE WHERE MobileNo = ?", MOBILE);
        signIn("1234");
        assertEquals(MainActivity.class.getName(), nextScreen());
        // After a paid login, Signup has stored the mobile number, the account ID and a server
        // address through DatabaseHelper, in columns 0, 1 and 2 of VerifyMobileNo.
        Cursor stored = new DatabaseHelper(app()).VerifyMobileNo();
        assertTrue(stored.moveToNext());
        assertEquals(MOBILE, stored.getString(0));
        assertEquals(ACCOUNT, stored.getString(1));
        assertEquals("http://localhost/", stored.getString(2));

        // A QueryStatus row for account 1 turns the same login toward Query_display instead of
        // MainActivity.
        exec("INSERT INTO QueryStatus (AccountID, GroupName, Query) VALUES (1, 'GST', 'Send invoices')");
        Signup again = signIn("1234");
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.TxtMobile)).getText().toString());
        assertEquals(Query_display.class.getName(), nextScreen());
    }

    @Test
    public void signupWithWrongPinSaysSo() throws Exception {
        exec("UPDATE Account SET Paid = TRUE WHERE MobileNo = ?", MOBILE);
        Signup screen = signIn("9999");
        assertEquals("Invalid Password. Please try again..", ((TextView) screen.findViewById(R.id.TxtLbl)).getText().toString());
        assertNull(nextScreen());
    }

    /** Fills the three PIN fields of a change screen and taps its button. */
    private void change(android.app.Activity screen, int[] fields, int button, String... pins) {
        // pins is read by the same index as fields, so it needs at least as many entries.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(pins[i]);
        }
        tap(screen.findViewById(button));
    }

    @Test
    public void changePinChecksItsFieldsAndChangesThePin() throws Exception {
        login();
        Change_password_pin screen = Robolectric.buildActivity(Change_password_pin.class).setup().get();
        // The screen shows the mobile number that login stored, in brackets.
        assertEquals("( " + MOBILE + " )", ((TextView) screen.findViewById(R.id.TxtMobileNoOwn)).getText().toString());
        int[] fields = {R.id.TxtOldPin, R.id.TxtNewPin, R.id.TxtConfirmPin};

        // The failing cases run before the successful one, so 1234 is still the old PIN each time.
        // Each gives its own toast: empty old PIN, new and confirm PINs differing, wrong old PIN,
        // and no server.
        change(screen, fields, R.id.BtnchangePIN, "", "4321", "4321");
        assertEquals("Please add valid OLD PIN", ShadowToast.getTextOfLatestToast());
        change(screen, fields, R.id.BtnchangePIN, "1234", "4321", "4322");
        assertEquals("Input PIN not matched..!", ShadowToast.getTextOfLatestToast());
        change(screen, fields, R.id.BtnchangePIN, "1111", "4321", "4321");
        assertEquals("Please try again your pin is not change.Old PIN is not right", ShadowToast.getTextOfLatestToast());
        serverDown();
        change(screen, fields, R.id.BtnchangePIN, "1234", "4321", "4321");
        assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
        serverUp();

        change(screen, fields, R.id.BtnchangePIN, "1234", "4321", "4321");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PIN Change Successfully", shadowOf(done).getMessage().toString());
        // Only confirming the success dialog, and letting the main looper run that click, leads
        // back to MainActivity.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextScreen());

        // A fresh login with the new PIN reaching home shows that the change reached the server,
        // not just the screen.
        signIn("4321");
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void changeItrPinChangesWhatTheItrLoginAccepts() throws Exception {
        login();
        exec("INSERT INTO ITaxFile (AccountID, FinName, Title) VALUES (1, '2023-2024', 'ITR-V')");
        Change_itr_password screen = Robolectric.buildActivity(Change_itr_password.class).setup().get();
        int[] fields = {R.id.TxtOldITRPass, R.id.TxtNewPassITR, R.id.TxtConfirmITRPass};
        // 1111 is refused as the old ITR PIN while 1234 is accepted. The server-down attempt also
        // comes before the success, so 1234 still holds when the change goes through.
        change(screen, fields, R.id.BtnchangeITRPAss, "1111", "8765", "8765");
        assertEquals("Please try again your pin is not change.Old ITR PIN is not right", ShadowToast.getTextOfLatestToast());
        serverDown();
        change(screen, fields, R.id.BtnchangeITRPAss, "1234", "8765", "8765");
        assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
        serverUp();
        change(screen, fields, R.id.BtnchangeITRPAss, "1234", "8765", "8765");
        assertEquals("PIN Change Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Logging in to ITax_Fin_Selection with the new ITR PIN 8765 must reach
        // Itax_select_filename. open also checks that the screen's loading closed its connections.
        ITax_Fin_Selection itr = open(ITax_Fin_Selection.class, null);
        ((EditText) itr.findViewById(R.id.TxtItrPassword)).setText("8765");
        tap(itr.findViewById(R.id.btnLoginITR));
        assertEquals(Itax_select_filename.class.getName(), nextScreen());
    }

    @Test
    public void messageScreensShowTheirLine() {
        // Each message screen is checked only for one lowercase word anywhere in its shown text.
        assertTrue(shownText(Robolectric.setupActivity(Payment_error.class).findViewById(android.R.id.content)).contains("payment"));
        assertTrue(shownText(Robolectric.setupActivity(Errorinternet.class).findViewById(android.R.id.content)).contains("internet"));
        assertTrue(shownText(Robolectric.setupActivity(Server_updating_msg.class).findViewById(android.R.id.content)).contains("server"));
    }
}
