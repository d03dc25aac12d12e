/*
 * Tests the ledger list screens against data for two accounts, of which only the logged-in account
 * 1 may appear. The first test runs the bank, purchase, sales and all-ledger lists through check.
 * The second checks creditor and debtor rows with their balances and header totals. The last two
 * cover an unreachable server and a missing stored login, where each screen must show its toast.
 */
package com.syvano.ostwal_asso.ALLLedger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.syvano.ostwal_asso.Bank_ledger;
import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LedgerListsTest extends StandInTest {

    /** Opens a list screen, checks its rows, searches for the last one, and taps it. */
    private void check(Class<? extends Activity> screen, int listId, int searchId, String typed, String... names)
            throws InterruptedException {
        Activity shown = open(screen, null);
        ListView list = shown.findViewById(listId);
        assertEquals(Arrays.asList(names), rows(list));

        ((EditText) shown.findViewById(searchId)).setText(typed);
        // The search filter can finish after setText returns. The loop therefore lets time pass
        // and runs pending main-looper work until one row is left, giving up after 100 rounds of
        // 20 ms; the next assertion then reports a list that never narrowed.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(names[names.length - 1]), rows(list));

        // After narrowing, row 0 is the only row, and the filter screen must receive its name.
        tapRow(list, 0);
        Intent started = nextStarted();
        assertEquals(Dynamic_filter_all_ledger.class.getName(), started.getComponent().getClassName());
        assertEquals(names[names.length - 1], started.getStringExtra("LedgerName"));
    }

    @Test
    public void eachListShowsTheAccountsLedgersOfItsKindNarrowsAndOpensOne() throws Exception {
        login();
        // Account 2 and its two ledgers must stay out of every list.
        exec("INSERT INTO Account (MobileNo, PIN, AccountName) VALUES ('9111111111', '1', 'Other Client')");
        String ledger = "INSERT INTO Ledger (AccountID, LedgerName, LedgerType) VALUES (?, ?, ?)";
        exec(ledger, 1, "HDFC Bank", "Bank");
        exec(ledger, 1, "State Bank", "Bank");
        exec(ledger, 1, "Purchase 18%", "Purchase");
        exec(ledger, 1, "Purchase 5%", "Purchase");
        exec(ledger, 1, "Sales 18%", "Sales");
        exec(ledger, 1, "Sales Exempt", "Sales");
        exec(ledger, 2, "Other Bank", "Bank");
        exec(ledger, 2, "Other Sales", "Sales");

        // Typed text narrows each list to its last row: "st" keeps State Bank but not HDFC Bank,
        // and "5" keeps Purchase 5% but not Purchase 18%.
        check(Bank_ledger.class, R.id.LstBankLedger, R.id.TxtSearchBankLedger, "st", "HDFC Bank", "State Bank");
        check(Purchase_ledger.class, R.id.LstPurchaseLedger, R.id.TxtSearchPurchaseLedger, "5", "Purchase 18%", "Purchase 5%");
        check(Sales_ledger.class, R.id.LstSalesLedger, R.id.TxtSearchSalesLedger, "ex", "Sales 18%", "Sales Exempt");
        // The all-ledger list holds every ledger type of account 1, in name order rather than
        // insertion order.
        check(All_ledger.class, R.id.LstAllLedger, R.id.TxtSearchAllLEdger, "State",
                "HDFC Bank", "Purchase 18%", "Purchase 5%", "Sales 18%", "Sales Exempt", "State Bank");
    }

    /** Opens a creditor or debtor screen, checks its header and rows, and taps the last row. */
    private void checkParties(Class<? extends Activity> screen, int listId, int headerId, String header, String... rows) {
        // Each row holds id, name and balance on three lines, so the second line is the ledger
        // name the tapped row must pass on.
        checkList(open(screen, null), headerId, header, listId, rows.length - 1, rows);
        assertEquals(rows[rows.length - 1].split("\n")[1], nextStarted().getStringExtra("LedgerName"));
    }

    @Test
    public void creditorsAndDebtorsShowEachPartyWithTheTotal() throws Exception {
        login();
        String ledger = "INSERT INTO Ledger (AccountID, LedgerName, LedgerType) VALUES (1, ?, ?)";
        exec(ledger, "Sita Mills", "Creditor");
        exec(ledger, "Gopal Agencies", "Creditor");
        exec(ledger, "Ravi Traders", "Debtor");
        exec(ledger, "Om Stores", "Debtor");
        String entry = "INSERT INTO LedgerEntry (LedgerID, EntryDate, Debit, Credit) VALUES (?, DATE '2024-01-05', ?, ?)";
        // Balances net the two sides. Creditors: Sita Mills 700 - 200 = 500, Gopal 300, total 800.
        // Debtors: Ravi 1000, Om Stores 250.50 - 50 = 200.50, total 1200.50.
        exec(entry, 1, 0, 700);
        exec(entry, 1, 200, 0);
        exec(entry, 2, 0, 300);
        exec(entry, 3, 1000, 0);
        exec(entry, 4, 250.5, 0);
        exec(entry, 4, 0, 50);

        // Rows come in name order, each led by its ledger id from insertion order, so Gopal
        // Agencies (2) precedes Sita Mills (1).
        checkParties(Credtor_ledger.class, R.id.LstCreditorLedger, R.id.TxtCreditorHead, "Creditor (Total:800.00)",
                "2\nGopal Agencies\n300.00", "1\nSita Mills\n500.00");
        checkParties(Debtors_ledger.class, R.id.LstDebtorLedger, R.id.TxtDebtorHEad, "Debtors (Total:1200.50)",
                "4\nOm Stores\n200.50", "3\nRavi Traders\n1000.00");
    }

    @Test
    public void withTheServerDownEachListSaysSoAndSearchStaysOpen() throws Exception {
        login();
        serverDown();
        List<Class<? extends Activity>> screens = Arrays.asList(Bank_ledger.class, Purchase_ledger.class, Sales_ledger.class, All_ledger.class);
        int[][] listAndSearch = {{R.id.LstBankLedger, R.id.TxtSearchBankLedger}, {R.id.LstPurchaseLedger, R.id.TxtSearchPurchaseLedger},
                {R.id.LstSalesLedger, R.id.TxtSearchSalesLedger}, {R.id.LstAllLedger, R.id.TxtSearchAllLEdger}};
        for (int i = 0; i < screens.size(); i++) {
            // Resetting before each screen ties the checked toast to that screen. Typing in the
            // search box of an empty list must leave it empty.
            ShadowToast.reset();
            Activity shown = open(screens.get(i), null);
            assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
            ((EditText) shown.findViewById(listAndSearch[i][1])).setText("st");
            assertEquals(Collections.emptyList(), rows(shown.findViewById(listAndSearch[i][0])));
        }

        // The party and ledger page screens report a server failure with a toast starting "error:"
        // instead of the retry text.
        Intent month = new Intent(app(), Party_finwise.class).putExtra("Fin", "2023-2024").putExtra("Month", "Apr");
        open(Party_finwise.class, month);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error:"));
        Intent page = new Intent(app(), All_ledger_webview.class).putExtra("LedgerName", "Cash").putExtra("Types", "ALL")
                .putExtra("SDate", "1990-01-01 00:00:00.000").putExtra("EDate", "1990-01-01 00:00:00.000");
        ShadowToast.reset();
        open(All_ledger_webview.class, page);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error:"));
    }

    @Test
    public void withNoStoredLoginThePartyListsSayNotFound() {
        // No login() here; each party screen reports "Not found" followed by two spaces.
        open(Debtors_ledger.class, null);
        assertEquals("Not found  ", ShadowToast.getTextOfLatestToast());
        // One Intent is reused, with setClass pointing it at each screen in turn.
        Intent month = new Intent().putExtra("Fin", "2023-2024").putExtra("Month", "Apr");
        for (Class<? extends Activity> screen : Arrays.asList(Party_finwise.class, Party_finwise_pur.class)) {
            ShadowToast.reset();
            open(screen, month.setClass(app(), screen));
            assertEquals("Not found  ", ShadowToast.getTextOfLatestToast());
        }
    }
}
