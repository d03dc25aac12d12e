/*
 * Tests the income-tax flow: year selection guarded by the ITR PIN, the file list for the chosen
 * year, and the file viewer. Files of account 2 must not reach the logged-in account's screens. A
 * wrong PIN shows a toast and opens nothing, and a right PIN opens the file list only when a year
 * can be selected.
 */
package com.syvano.ostwal_asso.ITax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ITaxTest extends StandInTest {

    @Test
    public void yearSelectionOpensTheYearsFilesOnlyWithTheItrPin() throws Exception {
        login();
        // Adds a second account with one file in 2021-2022; neither that file nor that year may
        // appear.
        exec("INSERT INTO Account (MobileNo, PIN, ITRPIN) VALUES ('9111111111', '1', '1')");
        String file = "INSERT INTO ITaxFile (AccountID, FinName, Title, FileURL, EnterDate) VALUES (?, ?, ?, ?, ?)";
        exec(file, 1, "2022-2023", "ITR-V", "http://localhost/itr-2022.pdf", "2023-07-20");
        exec(file, 1, "2023-2024", "ITR-V", "http://localhost/itr-2023.pdf", "2024-07-15");
        exec(file, 1, "2023-2024", "Computation", "http://localhost/comp-2023.pdf", "2024-07-16");
        exec(file, 2, "2021-2022", "Other client", "http://localhost/other.pdf", "2022-07-01");

        ITax_Fin_Selection selection = open(ITax_Fin_Selection.class, null);
        Spinner years = selection.findViewById(R.id.spinnerFinForITReturn);
        // Shows the two years of account 1, with the newer one selected.
        assertEquals(2, years.getCount());
        assertEquals("2023-2024", years.getSelectedItem());

        ((EditText) selection.findViewById(R.id.TxtItrPassword)).setText("4321");
        // 4321 is refused with a toast, while 1234 below is accepted and passes the selected year
        // on.
        tap(selection.findViewById(R.id.btnLoginITR));
        assertEquals("Invalid Password. Please try again..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) selection.findViewById(R.id.TxtItrPassword)).setText("1234");
        tap(selection.findViewById(R.id.btnLoginITR));
        Intent files = nextStarted();
        assertEquals("2023-2024", files.getStringExtra("FinYearName"));

        Itax_select_filename list = open(Itax_select_filename.class, files);
        ListView rows = list.findViewById(R.id.LstItaxFileName);
        // Each row shows title, file URL and entry date on three lines, in insertion order.
        // Tapping row 1 starts an ACTION_VIEW Intent for its URL.
        assertEquals(Arrays.asList("ITR-V\nhttp://localhost/itr-2023.pdf\n2024-07-15",
                "Computation\nhttp://localhost/comp-2023.pdf\n2024-07-16"), rows(rows));
        tapRow(rows, 1);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/comp-2023.pdf", view.getDataString());
    }

    @Test
    public void withNoYearsTheRightPinOpensNothing() throws Exception {
        login();
        ITax_Fin_Selection selection = open(ITax_Fin_Selection.class, null);
        ((EditText) selection.findViewById(R.id.TxtItrPassword)).setText("1234");
        tap(selection.findViewById(R.id.btnLoginITR));
        // With no ITaxFile rows there is no year to select, so even the right PIN starts nothing.
        // With the server down, the same PIN is reported as invalid.
        assertNull(nextStarted());
        serverDown();
        tap(selection.findViewById(R.id.btnLoginITR));
        assertEquals("Invalid Password. Please try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileViewerLoadsTheFileRefreshesAndPrints() {
        Intent intent = new Intent(app(), Itax_file_viewer.class).putExtra("FilePath", "http://localhost/itr-2023.pdf");
        Itax_file_viewer viewer = Robolectric.buildActivity(Itax_file_viewer.class, intent).setup().get();
        WebView web = viewer.findViewById(R.id.web_view_Itax);
        // Opening the viewer both loads the URL into the WebView and starts a view Intent for it.
        // The refresh button starts that Intent again, and the download button requests printing.
        assertEquals("http://localhost/itr-2023.pdf", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://localhost/itr-2023.pdf", nextStarted().getDataString());

        tap(viewer.findViewById(R.id.BtnPDFRefreshCerti));
        assertEquals("http://localhost/itr-2023.pdf", nextStarted().getDataString());

        tap(viewer.findViewById(R.id.BtnITAXDownload));
        assertTrue(printRequested());
    }
}
