/*
 * Checks the cash voucher fragments of the home screen against the CashVoucher table: saving a
 * voucher, then listing, refreshing, opening and deleting vouchers. The home field is set at the
 * start of each test, and show, text and save act on it, so they work only once it is built. List
 * rows show date, paid-to name, purpose, amount with two decimals, remark and voucher ID, one per
 * line.
 */
package com.syvano.ostwal_asso.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;
import com.syvano.ostwal_asso.ui.main.Cash_vou_view;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CashVoucherTest extends StandInTest {

    private MainActivity home;

    /** Shows a fragment of the home screen through its button and loads it. */
    private void show(int button) {
        // The click only schedules the fragment change. idle commits it on the main looper, and
        // runBackground then runs the loading the new fragment queued.
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runBackground();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * purpose is a position in SpinnerPaidFor, not a name: position 11 shows in the list as TEA
     * EXPENSES.
     */
    private void save(String paidTo, int purpose, String amount, String remark) {
        ((EditText) home.findViewById(R.id.TxtPadiTo)).setText(paidTo);
        ((Spinner) home.findViewById(R.id.SpinnerPaidFor)).setSelection(purpose);
        ((EditText) home.findViewById(R.id.TxtAmount)).setText(amount);
        ((EditText) home.findViewById(R.id.TxtRemark)).setText(remark);
        tap(home.findViewById(R.id.BtnSave));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newVoucherIsStoredForTheLoginOnlyWithANumberAsAmount() throws Exception {
        login();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(R.id.BtnNewVoucher);
        View saveButton = home.findViewById(R.id.BtnSave);
        assertTrue(saveButton.getMinimumHeight() > 0 && saveButton.getHeight() >= saveButton.getMinimumHeight());
        Spinner purposes = home.findViewById(R.id.SpinnerPaidFor);
        // Fifteen entries, counting the -- Select -- entry that the spinner returns to after a
        // save.
        assertEquals(15, purposes.getCount());

        // A non-numeric amount gives Invalid Amount. The same voucher then fails with the server
        // down and is saved once the server is back, after which all fields and the spinner are
        // cleared.
        save("Ramesh", 11, "twelve", "Office tea");
        assertEquals("Invalid Amount", ShadowToast.getTextOfLatestToast());
        serverDown();
        save("Ramesh", 11, "120.5", "Office tea");
        assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
        serverUp();
        save("Ramesh", 11, "120.5", "Office tea");
        assertEquals("Done..", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.TxtPadiTo) + text(R.id.TxtAmount) + text(R.id.TxtRemark));
        assertEquals("-- Select --", purposes.getSelectedItem());

        show(R.id.BtnVouchers);
        // The first voucher in the fresh table gets ID 1; it is dated today, and 120.5 is shown as
        // 120.50.
        assertEquals(Collections.singletonList(LocalDate.now() + "\nRamesh\nTEA EXPENSES\n120.50\nOffice tea\n1"),
                rows(home.findViewById(R.id.LstCashExpenseList)));
    }

    @Test
    public void voucherListRefreshesOpensAndDeletesAVoucher() throws Exception {
        login();
        String voucher = "INSERT INTO CashVoucher (AccountID, VouDate, PaidTo, PaidFor, Amount, Remark) VALUES (?, ?, ?, ?, ?, ?)";
        exec(voucher, 1, "2024-01-05", "Ramesh", "TEA EXPENSES", 120.5, "Office tea");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(R.id.BtnVouchers);
        ListView list = home.findViewById(R.id.LstCashExpenseList);
        assertEquals(1, list.getAdapter().getCount());

        // Voucher 2 belongs to the same account and voucher 3 to account 2. After Refresh only IDs
        // 2 and 1 appear, newest date first, and 900 shows as 900.00.
        exec(voucher, 1, "2024-01-09", "Shyam", "PETROL EXPENSES", 900, "Car");
        exec(voucher, 2, "2024-01-09", "Other client", "PETROL EXPENSES", 1, "");
        tap(home.findViewById(R.id.BtnRefresh));
        runBackground();
        assertEquals(Arrays.asList("2024-01-09\nShyam\nPETROL EXPENSES\n900.00\nCar\n2",
                "2024-01-05\nRamesh\nTEA EXPENSES\n120.50\nOffice tea\n1"), rows(list));

        // Row 1 is now the older voucher, so its ID 1 is passed as the Cash_Vou_ID string extra;
        // the view shows the same fields without the ID.
        tapRow(list, 1);
        Intent started = nextStarted();
        assertEquals("1", started.getStringExtra("Cash_Vou_ID"));
        Cash_vou_view view = open(Cash_vou_view.class, started);
        assertEquals("2024-01-05\nRamesh\nTEA EXPENSES\n120.50\nOffice tea\n", shownText(view.findViewById(android.R.id.content)));

        serverDown();
        // Long-pressing row 0, which is voucher 2, asks to delete it. Confirming with the server
        // down only gives the lowercase retry toast and keeps the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("please try after some time..", ShadowToast.getTextOfLatestToast());
        serverUp();
        // Cancel first, which keeps the voucher, then confirm, which deletes it and reloads the
        // list, leaving only voucher 1.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to DELETE this record.. ?", shadowOf(ask).getMessage().toString());
            ask.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            runBackground();
        }
        assertEquals(Collections.singletonList("2024-01-05\nRamesh\nTEA EXPENSES\n120.50\nOffice tea\n1"), rows(list));
    }
}
