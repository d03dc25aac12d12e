/*
 * Shows the signed-in user's query records from a remote SQL server as an HTML table in a WebView,
 * with a button that sends the page to the system print dialog. onCreate starts SyncData, which
 * shows a progress dialog and runs LoadData on a worker thread. LoadData reads the mobile number
 * and account ID from the local SQLite table, runs the stored procedure with them and appends
 * markup to the shared html field. onPostExecute then dismisses the dialog, shows any error text
 * and loads html into WB_Query. Back and the up arrow both open MainActivity and close this
 * screen.
 */
package com.syvano;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Query_display extends AppCompatActivity {


    /**
     * Receives the page in SyncData.onPostExecute and is also what createWebPrintJob prints.
     */
    WebView WB_Query;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_display);

        // The up arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        WB_Query=(WebView)findViewById(R.id.WB_Query);

        Button BtnDownLoadQuery=(Button)findViewById(R.id.BtnDownLoadQuery);
        BtnDownLoadQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prints whatever the WebView holds at the moment of the tap, so the result
                // depends on whether SyncData has finished loading.
                createWebPrintJob(WB_Query);
            }
        });

        // The empty argument is ignored by doInBackground; it only starts the background load.
        SyncData orderData = new SyncData();
        orderData.execute("");
    }

    /**
     * Each step is guarded for API 19 (KitKat), the level from which PrintManager and
     * WebView.createPrintDocumentAdapter are available.
     */
    private void createWebPrintJob(WebView webView) {

        //create object of print manager in your device
        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) this
                    .getSystemService(Context.PRINT_SERVICE);
        }

        //create object of print adapter
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter();
        }

        //provide name to the print job
        String jobName = getString(R.string.app_name) + " Print Test";

        //open print dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Default attributes; the user chooses paper and printer in the system dialog.
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * The returned text is "done successfully" unless LoadData throws, in which case it is the
     * exception text. onPostExecute shows that text, and loads html either way.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * Sentinel text that onPostExecute compares against to decide whether to show an error
         * toast.
         */
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Query_display.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // LoadData catches SQLException itself, so only other exceptions reach this catch
                // and replace msg.
                LoadData();

            } catch (Exception e) {
                msg = e.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();
            if (!msg.equals("done successfully")) {
                Toast.makeText(Query_display.this, "error:" + msg, Toast.LENGTH_LONG).show();
            }


            // Pinch zoom lets the user enlarge the small font the table is written in.
            WB_Query.getSettings().setBuiltInZoomControls(true);

            // The page comes from the html string built on the worker thread; it is read here only
            // after doInBackground has returned.
            WB_Query.loadDataWithBaseURL("",html, mimeType, encoding, "");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Built up by LoadData with += and never cleared, so it holds everything appended during this
     * activity instance.
     */
    String html="";
    void LoadData() {

        // Holds the previous row's group name. A heading row is written only when column 1
        // changes, so rows must arrive sorted by group to get one heading per group.
        String GroupNameTemp="";


        //******************Get MobileID & AccountID****************
        String MobileAsID="";
        String AccountID="";

        DatabaseHelper MyDb;
        MyDb = new DatabaseHelper(getBaseContext());
        // If the local table has several rows, the loop below keeps the last one. If it is empty,
        // a toast is shown and the query still runs with empty IDs.
        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {

            // Toasts must be shown on the UI thread, and LoadData runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(),"Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        }
        while (res.moveToNext()) {

            MobileAsID=res.getString(0);
            AccountID=res.getString(1);

        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        ResultSet reset;
        int HeaderFlag=0;
        try {

            // The procedure takes the mobile number first and the account ID second.
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetQueryStatusNew ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);

            reset = stmt.executeQuery();


            while (reset.next()) {

                // HeaderFlag stays 0 until the first row is written, so the title and column
                // headings appear once. With no rows they are skipped, but the closing markup is
                // still appended.
                if(HeaderFlag==0)
                {
                    html+="<center>";
                    html+="<head></head>";


                    // The page title is taken from column 8 of the first row only.
                    html+="<center><h3>" + escapeHtml(reset.getString(8)) + "</h3></center><br>\n";

                    html+="<center><h2>QUERYS</h2></center>\n";

                    html+="<body style=\"background-color:White;\">";
                    html+="<center>";
                    html+="<table border=\"2\" width=100% >";

                    // There are five heading cells, matching the five data cells filled from
                    // columns 3 to 7 below.
                    html+="<tr><td><font size=1px color=\"Black\">DATE</font></td><td><font size=1px color=\"Black\">QUERY</font></td><td><font size=1px color=\"Black\">PARTY NAME</font></td>  <td><font size=1px color=\"Black\">INVOICE NO</font></td>  <td><font size=1px color=\"Black\">REMARK</font></td></tr>";
                }
                String GroupName=reset.getString(1);

                // a new group starts: write its heading row
                if(!GroupNameTemp.equals(GroupName))
                {
                    GroupNameTemp=GroupName;

                    html+="<tr>";
                        html+="<td colspan=\"6\" bgcolor=\"#C4A264\">";
                            html+="<font size=1px color=\"Black\">";
                                // Group heading text comes from column 1, escaped like every other
                                // value.
                                html+=escapeHtml(reset.getString(1))+ "</font>";
                                html+="</td>";
                            html+="</tr>";
                }

                // Each record becomes one row: columns 3 to 7 in the order DATE, QUERY, PARTY
                // NAME, INVOICE NO, REMARK.
                html+="<tr>";

                html+="<td>";
                html+="<font size=1px color=\"Black\">"+  escapeHtml(reset.getString(3)) + "</font>";
                html+="</td>";

                html+="<td>";
                html+="<font size=1px color=\"Black\">"+  escapeHtml(reset.getString(4))+  "</font>";
                html+="</td>";

                html+="<td>";
                html+="<font size=1px color=\"Black\">"+  escapeHtml(reset.getString(5))+ "</font>";
                html+="</td>";

                html+="<td>";
                html+="<font size=1px color=\"Black\">"+  escapeHtml(reset.getString(6))+ "</font>";
                html+="</td>";

                html+="<td>";
                html+="<font size=1px color=\"Black\">"+  escapeHtml(reset.getString(7))+ "</font>";
                html+="</td>";

                html+="</tr>";


                HeaderFlag=1;
            }
            Connect.close();


            // This closing markup runs after the loop whatever the row count, including zero rows.
            html+="<br>";

            html+="</table><br><br>";
            html+="<center><font size=3px><b>" ;

            html+="<br><br>";

            html+="</center>";


            html+="</table>";

            html+="</body></html>";

        } catch (SQLException e)
        {

            // msg is left at its success value here, so onPostExecute still loads html with
            // whatever was appended before the failure.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Query_display.this, "Warning : Invalid Filter Input given by You..", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * String.valueOf turns a null column into the text "null" instead of throwing. htmlEncode then
     * escapes markup characters, so "A&B<" becomes "A&amp;B&lt;".
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started and this one finished, rather than returning to whatever
        // screen opened this one.
        Intent I = new Intent(getBaseContext(), MainActivity.class);
        startActivity(I);
        finish();
    }
}
