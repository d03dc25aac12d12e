/*
 * Covers the ledger filter screen and the ledger page it opens, for a ledger named Cash. The first
 * two tests drive Dynamic_filter_all_ledger: its date fields refuse out-of-range input, and each
 * button starts All_ledger_webview with the ledger name, a Types extra and start and end dates in
 * fixed text. The last test opens All_ledger_webview directly and checks the HTML it loads.
 */
package com.syvano.ostwal_asso.ALLLedger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LedgerFilterAndPageTest extends StandInTest {

    private Dynamic_filter_all_ledger openFilter() {
        Intent intent = new Intent(app(), Dynamic_filter_all_ledger.class).putExtra("LedgerName", "Cash");
        Dynamic_filter_all_ledger filter = open(Dynamic_filter_all_ledger.class, intent);
        return filter;
    }

    /**
     * Replaces the field's whole text and returns the field, so a test can read back what it kept.
     */
    private static EditText field(Dynamic_filter_all_ledger filter, int id, String typed) {
        EditText field = filter.findViewById(id);
        field.setText(typed);
        return field;
    }

    /** Taps a filter button and returns the ledger page it starts, checked for the ledger name. */
    private static Intent pageFrom(Dynamic_filter_all_ledger filter, int button, String types) {
        tap(filter.findViewById(button));
        Intent page = nextStarted();
        assertEquals(All_ledger_webview.class.getName(), page.getComponent().getClassName());
        assertEquals("Cash", page.getStringExtra("LedgerName"));
        assertEquals(types, page.getStringExtra("Types"));
        return page;
    }

    @Test
    public void filterSendsTypedYearOrAllDatesAndRefusesBadFields() throws Exception {
        exec("INSERT INTO FinancialYear VALUES ('2022-2023', DATE '2022-04-01', DATE '2023-03-31'),"
                + " ('2023-2024', DATE '2023-04-01', DATE '2024-03-31')");
        Dynamic_filter_all_ledger filter = openFilter();
        assertEquals("Cash", ((TextView) filter.findViewById(R.id.TxtLedgerName)).getText().toString());
        Spinner years = filter.findViewById(R.id.SpinerFinYear);
        assertEquals(2, years.getCount());

        // Out-of-range values are refused: a day of 35 leaves the day field empty, and months 13
        // and 0 leave the month field empty.
        assertEquals("", field(filter, R.id.TxtStartDD, "35").getText().toString());
        field(filter, R.id.TxtStartDD, "3").append("5");
        assertEquals("3", field(filter, R.id.TxtStartDD, "3").getText().toString());
        assertEquals("", field(filter, R.id.TxtStartMM, "13").getText().toString());
        assertEquals("", field(filter, R.id.TxtStartMM, "0").getText().toString());

        field(filter, R.id.TxtStartDD, "1");
        field(filter, R.id.TxtStartMM, "4");
        field(filter, R.id.TxtStartYYYY, "2023");
        field(filter, R.id.TxtENDDD, "31");
        field(filter, R.id.TxtENDMM, "3");
        field(filter, R.id.TxtENDYYYY, "2024");
        // Date-wise sends the typed parts without zero padding, so 1/4/2023 becomes "2023-4-1
        // 00:00:00.000".
        Intent page = pageFrom(filter, R.id.BtnDatewise, "DateWise");
        assertEquals("2023-4-1 00:00:00.000", page.getStringExtra("SDate"));
        assertEquals("2024-3-31 00:00:00.000", page.getStringExtra("EDate"));

        // Position 1 of the year spinner is 2022-2023. The year button sends that year's stored
        // start and end dates, zero-padded, and still uses the DateWise type.
        years.setSelection(1);
        page = pageFrom(filter, R.id.BtnLederFinwise, "DateWise");
        assertEquals("2022-04-01 00:00:00.000", page.getStringExtra("SDate"));
        assertEquals("2023-03-31 00:00:00.000", page.getStringExtra("EDate"));

        // The all-dates button sends the same fixed date as both start and end, with Types ALL;
        // the page then lists every entry, as the last test shows.
        page = pageFrom(filter, R.id.BtnAllLedger, "ALL");
        assertEquals("1990-01-01 00:00:00.000", page.getStringExtra("SDate"));
        assertEquals("1990-01-01 00:00:00.000", page.getStringExtra("EDate"));

        serverDown();
        tap(filter.findViewById(R.id.BtnLederFinwise));
        assertNull(nextStarted());
        assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoYearsTheYearButtonOpensNothing() {
        // No FinancialYear rows are inserted, so the year button has no year to send and starts
        // nothing.
        tap(openFilter().findViewById(R.id.BtnLederFinwise));
        assertNull(nextStarted());
    }

    /** The page that All_ledger_webview shows for the Cash ledger with those extras. */
    private String page(String types, String start, String end) {
        Intent intent = new Intent(app(), All_ledger_webview.class).putExtra("LedgerName", "Cash")
                .putExtra("Types", types).putExtra("SDate", start).putExtra("EDate", end);
        All_ledger_webview shown = open(All_ledger_webview.class, intent);
        String html = shadowOf((WebView) shown.findViewById(R.id.WebWiev_ALL_ledger)).getLastLoadDataWithBaseURL().data;
        ShadowLog.clear();
        // Every page shape is also checked for a print request from the download button.
        tap(shown.findViewById(R.id.BtnDownload));
        assertTrue(printRequested());
        return html;
    }

    /**
     * Builds the six cells of one ledger row exactly as the page writes them, odd spacing and
     * "</td >" included. This lets contains() match a whole row rather than a stray value; empty
     * strings mean blank cells.
     */
    private static String row(String date, String particular, String type, String number, String debit, String credit) {
        return "<td> <font size=1px>" + date + "</font></td><td> <font size=1px>" + particular + "</font></td><td><font size=1px>"
                + type + "</font></td><td style=\"text-align:center\"> <font size=1px>" + number
                + "</font></td><td style=\"text-align:right\"><font size=1px>" + debit
                + "</font></td ><td style=\"text-align:right\"> <font size=1px>" + credit + "</font></td>";
    }

    @Test
    public void pageShowsTheLedgerInItsRangeWithBalancesAndTotals() throws Exception {
        login();
        exec("UPDATE Account SET AccountName = ? WHERE AccountID = 1", "Shree Traders");
        exec("INSERT INTO Ledger (AccountID, LedgerName, LedgerType) VALUES (1, 'Cash', 'Other')");
        String entry = "INSERT INTO LedgerEntry (LedgerID, EntryDate, Particular, Remark, VouType, VouNo, Debit, Credit)"
                + " VALUES (1, ?, ?, ?, ?, ?, ?, ?)";
        // Two entries fall before the 2023-2024 range and two inside it. The zero-amount Journal
        // entry with no particular adds nothing to any balance.
        exec(entry, "2023-03-01", "Capital", "", "Receipt", "1", 500, 0);
        exec(entry, "2023-03-02", null, "No particulars", "Journal", "9", 0, 0);
        exec(entry, "2023-05-01", "Rent", "May", "Payment", "2", 0, 200);
        exec(entry, "2024-02-29", "Sales", "", "Receipt", "3", 50.5, 0);

        String html = page("DateWise", "2023-4-1 00:00:00.000", "2024-3-31 00:00:00.000");
        assertTrue(html.contains("<b>Cash</b>"));
        assertTrue(html.contains("<u>Shree Traders</u>"));
        assertTrue(html.contains("Date : 01-04-2023 to 31-03-2024"));
        // The opening balance is everything before 1 April 2023: 500 debit from Capital plus 0
        // from the Journal entry, shown as 500.00 in the debit column.
        assertTrue(html.contains(row("", "Opening Balance ", "", "", "500.00", "")));
        // Particular and remark are joined with a space, giving "Rent May". An empty remark leaves
        // a trailing space, as in "Sales ".
        assertTrue(html.contains(row("2023-05-01", "Rent May", "Payment", "2", "", "200.00")));
        assertTrue(html.contains(row("2024-02-29", "Sales ", "Receipt", "3", "50.50", "")));
        // The closing balance is 500 - 200 + 50.50 = 350.50 debit, written in the credit column so
        // both sides balance. Debits are 500 + 50.50 = 550.50 and credits are 200 + 350.50 =
        // 550.50, the totals checked below.
        assertTrue(html.contains(row("", "Closing Balance ", "", "", "", "350.50")));
        assertFalse(html.contains("Capital"));
        assertTrue(html.contains("<b>550.50</b></font></td><td style=\"text-align:right\"> <font size=2px><b>550.50</b>"));

        // With Types ALL every entry is listed, including Capital. The opening balance row is
        // therefore blank, and the closing balance is still 350.50.
        html = page("ALL", "1990-01-01 00:00:00.000", "1990-01-01 00:00:00.000");
        assertTrue(html.contains(row("2023-03-01", "Capital ", "Receipt", "1", "500.00", "")));
        assertTrue(html.contains(row("", "Opening Balance ", "", "", "", "")));
        assertTrue(html.contains(row("", "Closing Balance ", "", "", "", "350.50")));

        // Dates with empty day, month and year parts give a page with no table rows and a warning
        // toast.
        html = page("DateWise", "-- 00:00:00.000", "-- 00:00:00.000");
        assertFalse(html.contains("<tr"));
        assertEquals("Warning : Invalid Filter Input given by You..", ShadowToast.getTextOfLatestToast());
    }
}
