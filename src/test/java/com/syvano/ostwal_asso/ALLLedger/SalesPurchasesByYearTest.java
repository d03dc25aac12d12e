/*
 * Follows the sales and purchase drill-down from year to month to party to ledger page. Each
 * screen is opened through openStarted with the exact Intent the previous tap started. The last
 * tap must start All_ledger_webview for the chosen party, with DateWise dates covering the whole
 * chosen month.
 */
package com.syvano.ostwal_asso.ALLLedger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import java.util.Arrays;

import org.junit.Test;

public class SalesPurchasesByYearTest extends StandInTest {

    /** Opens the screen that the last tap started, with that Intent, and loads it. */
    private Activity openStarted(Class<? extends Activity> screen) {
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity shown = open(screen, started);
        return shown;
    }

    private void checkLedgerOpened(String party, String start, String end) {
        Intent ledger = nextStarted();
        assertEquals(All_ledger_webview.class.getName(), ledger.getComponent().getClassName());
        assertEquals("DateWise", ledger.getStringExtra("Types"));
        assertEquals(party, ledger.getStringExtra("LedgerName"));
        assertEquals(start + " 00:00:00.000", ledger.getStringExtra("SDate"));
        assertEquals(end + " 00:00:00.000", ledger.getStringExtra("EDate"));
    }

    @Test
    public void yearMonthAndPartyLeadToThePartysLedgerForTheMonth() throws Exception {
        login();
        exec("INSERT INTO FinancialYear VALUES ('2022-2023', DATE '2022-04-01', DATE '2023-03-31'),"
                + " ('2023-2024', DATE '2023-04-01', DATE '2024-03-31')");
        String ledger = "INSERT INTO Ledger (AccountID, LedgerName, LedgerType) VALUES (1, ?, ?)";
        exec(ledger, "Ravi Traders", "Debtor");
        exec(ledger, "Om Stores", "Debtor");
        exec(ledger, "Sita Mills", "Creditor");
        exec(ledger, "Gopal Agencies", "Creditor");
        String entry = "INSERT INTO LedgerEntry (LedgerID, EntryDate, VouType, Debit, Credit) VALUES (?, ?, ?, ?, ?)";
        // Sales months count only Sales vouchers: April 2023 has 100 and February 2024 has 1000 +
        // 300, so the month header total is 1400. The 500 Receipt is left out.
        exec(entry, 1, "2023-04-10", "Sales", 100, 0);
        exec(entry, 1, "2024-02-05", "Sales", 1000, 0);
        exec(entry, 2, "2024-02-20", "Sales", 300, 0);
        exec(entry, 1, "2024-02-21", "Receipt", 0, 500);
        exec(entry, 3, "2024-01-05", "Purchase", 0, 700);
        exec(entry, 4, "2023-10-25", "Purchase", 0, 200);

        Activity years = open(Finyear_Filter.class, null);
        // Years are listed newest first.
        assertEquals(Arrays.asList("2023-2024", "2022-2023"), rows(years.findViewById(R.id.LstFinYear)));
        tapRow(years.findViewById(R.id.LstFinYear), 0);
        checkList(openStarted(Month_selection.class), R.id.TxtMonthHEader, "Select Month  (Total:1400.00)", R.id.LstMonth, 1,
                "Apr 2023", "Feb 2024");
        // Tapping Feb (row 1) lists Om Stores 300 and Ravi Traders 1000, total 1300; Ravi's April
        // sale lies outside the month. Row 1, Ravi Traders, is then tapped.
        checkList(openStarted(Party_finwise.class), R.id.TxtPartyHEaderName, "2023-2024 (Feb)(Total:1300.00)", R.id.LSTPartyFinView, 1,
                "2\nOm Stores\n300.00", "1\nRavi Traders\n1000.00");
        // February 2024 ends on the 29th. The month is not zero-padded, but the first day is.
        checkLedgerOpened("Ravi Traders", "2024-2-01", "2024-2-29");

        years = open(Finacial_year_purchase.class, null);
        tapRow(years.findViewById(R.id.LstFinYearPur), 0);
        // Purchases total 200 in October 2023 and 700 in January 2024, 900 in all. Tapping October
        // leaves only Gopal Agencies, whose row has no id line.
        checkList(openStarted(Month_selection_pur.class), R.id.TxtMonthHEaderPur, "Select Month  (Total:900.00)", R.id.LstMonthPur, 0,
                "Oct 2023", "Jan 2024");
        checkList(openStarted(Party_finwise_pur.class), R.id.TxtPartyHEaderNamePur, "2023-2024 (Oct)(Total:200.00)",
                R.id.LSTPartyFinViewPur, 0, "Gopal Agencies\n200.00");
        checkLedgerOpened("Gopal Agencies", "2023-10-01", "2023-10-31");
    }
}
