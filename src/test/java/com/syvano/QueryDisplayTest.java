/*
 * Checks the query page end to end. Three queries are stored for the logged-in account, two open
 * and one closed. The HTML loaded into the WebView must carry the account name as a heading, list
 * the Bank group before GST, show each open query's cells with HTML characters escaped, and leave
 * the closed query out. The test then checks that the download button requests printing and that
 * pressing back starts MainActivity.
 */
package com.syvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import org.junit.Test;

public class QueryDisplayTest extends StandInTest {

    @Test
    public void showsOpenQueriesByGroupPrintsAndGoesBackHome() throws Exception {
        login();
        exec("UPDATE Account SET AccountName = ? WHERE AccountID = 1", "Shree Traders");
        String query = "INSERT INTO QueryStatus (AccountID, GroupName, QueryDate, Query, PartyName, InvoiceNo, Remark, IsOpen)"
                + " VALUES (1, ?, DATE '2024-01-05', ?, ?, ?, ?, ?)";
        exec(query, "GST", "Invoice <b>missing</b>", "Ravi & Co", "INV-7", "Send copy", true);
        exec(query, "Bank", "Cheque return", "Om Stores", "CHQ-1", "Explain", true);
        exec(query, "Bank", "Closed one", "Old Party", "X-1", "Done", false);

        Query_display screen = open(Query_display.class, null);
        WebView page = screen.findViewById(R.id.WB_Query);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;

        assertTrue(html.contains("<h3>Shree Traders</h3>"));
        // Bank was inserted after GST, so this order comes from the page, not from insertion
        // order.
        assertTrue(html.indexOf(">Bank</font>") < html.indexOf(">GST</font>"));
        for (String cell : new String[] {"2024-01-05", "Invoice &lt;b&gt;missing&lt;/b&gt;", "Ravi &amp; Co", "INV-7", "Send copy",
                "Cheque return", "Om Stores", "CHQ-1", "Explain"}) {
            assertTrue(cell, html.contains(">" + cell + "</font>"));
        }
        assertFalse(html.contains("Closed one"));

        assertFalse(printRequested());
        tap(screen.findViewById(R.id.BtnDownLoadQuery));
        assertTrue(printRequested());

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
