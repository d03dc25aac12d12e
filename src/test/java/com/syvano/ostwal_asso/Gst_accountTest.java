/*
 * Taps each of the six ledger menu buttons in turn and expects its own screen each time, so every
 * tap through the helper is accepted. A plain performClick straight after the last tap falls
 * inside the one-second window and must start nothing.
 */
package com.syvano.ostwal_asso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvano.ostwal_asso.ALLLedger.All_ledger;
import com.syvano.ostwal_asso.ALLLedger.Credtor_ledger;
import com.syvano.ostwal_asso.ALLLedger.Debtors_ledger;
import com.syvano.ostwal_asso.ALLLedger.Finacial_year_purchase;
import com.syvano.ostwal_asso.ALLLedger.Finyear_Filter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Gst_accountTest extends StandInTest {

    @Test
    public void eachButtonStartsItsLedgerScreenOncePerSecond() {
        Gst_account menu = Robolectric.buildActivity(Gst_account.class).setup().get();
        int[] buttons = {R.id.BtnBank_Ledger, R.id.BtnAll_Ledger, R.id.BtnPurchase_Ledger, R.id.BtnSales_Ledger,
                R.id.Btn_Debtor_ledger, R.id.Btn_Creditor_ledger};
        Class<?>[] screens = {Bank_ledger.class, All_ledger.class, Finacial_year_purchase.class, Finyear_Filter.class,
                Debtors_ledger.class, Credtor_ledger.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(menu.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), nextScreen());
        }
        // This click is called directly rather than through tap, within the same second as the
        // last accepted tap.
        menu.findViewById(R.id.BtnBank_Ledger).performClick();
        assertNull(nextScreen());
    }
}
