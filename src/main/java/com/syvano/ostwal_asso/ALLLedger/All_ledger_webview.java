/*
 * Builds an HTML ledger statement from a server query for the ledger, type and date range passed
 * in the launching intent, shows it in a WebView and lets the user print it. onCreate reads the
 * four extras and starts SyncData. DisplayPDF then runs in the background and appends a header,
 * one table row per result row and a totals row to the shared html field. onPostExecute loads that
 * html into the WebView on the UI thread. The download button hands the WebView's current contents
 * to the Android print framework.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class All_ledger_webview extends AppCompatActivity {
    WebView wv;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    /**
     * Only ever appended to: it is written on the background thread and read in onPostExecute
     * after the task has finished.
     */
    String html = "";
    Date SDate,EDate;
    String Par_LedgerName;
    String Par_Types;
    String Par_SDate;
    String Par_EDate;
    Button BtnDownload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_ledger_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        wv = (WebView) findViewById(R.id.WebWiev_ALL_ledger);
        // The launching intent must carry Types, SDate, EDate and LedgerName as string extras;
        // they go into the query unchanged, so their format is whatever the server accepts.
        Par_Types = this.getIntent().getExtras().getString("Types");
        Par_SDate = this.getIntent().getExtras().getString("SDate");
        Par_EDate = this.getIntent().getExtras().getString("EDate");
        Par_LedgerName = this.getIntent().getExtras().getString("LedgerName");

        SyncData orderData = new SyncData();
        orderData.execute("");

        BtnDownload=(Button)findViewById(R.id.BtnDownload);
        BtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prints the page as it is currently rendered; before onPostExecute loads the
                // html, the page holds none of the statement.
                createWebPrintJob(wv);
            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on the background thread: resolves the device's mobile id and account id from the local
     * database, runs the detail query and appends the statement to html, touching views only
     * through runOnUiThread.
     */
    void DisplayPDF()
    {

        ConnectionClass con;
        Connection Connect;
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // When several rows are stored, the ids from the last row are used.
            while (res.moveToNext()) {
                MobileAsID = res.getString(0);
                AccountID = res.getString(1);
            }
        }

        con = new ConnectionClass();
        Connect = con.CONN();
        try {


            // Parameter order is ledger name, types, start date, end date, mobile id, account id.
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetLedgerDetailsAllInOne ?,?,?,?,?,?");
            stmt.setString(1, Par_LedgerName);
            stmt.setString(2, Par_Types);
            stmt.setString(3, Par_SDate);
            stmt.setString(4, Par_EDate);
            stmt.setString(5, MobileAsID);
            stmt.setString(6, AccountID);
            ResultSet reset = stmt.executeQuery();

            double TotalFinalCredit = 0;
            double TotalFinalDebit = 0;
            String FlagForHeader="0";
            String AccountName_Print="";
            String VouDate="";
            String Debit="";
            String Credit="";
            String Particular="";
            String HeaderName="";
            String RangeDT="";
            String VouNo="";
            String VouType="";
            String Remark="";
            // Columns are read by position: account name, voucher date, remark, particular,
            // voucher type, voucher number, debit, credit, report heading and date-range text.
            while (reset.next()) {
                AccountName_Print = reset.getString(1);
                VouDate=   reset.getString(2);
                Remark=  reset.getString(3);
                Particular=  reset.getString(4);
                VouType=  reset.getString(5);
                VouNo=  reset.getString(6);
                Debit=  reset.getString(7);
                Credit=  reset.getString(8);
                HeaderName=  reset.getString(9);
                RangeDT=  reset.getString(10);

                // Totals are summed from the raw text before zeros are blanked. For example,
                // debits "100.00", "0.00" and "50.50" give 150.5, printed as "150.50". A null or
                // non-numeric amount throws here and stops the build. The exception is caught in
                // doInBackground, and the rows appended so far are still shown, with the error.
                TotalFinalCredit=TotalFinalCredit+ Double.parseDouble(reset.getString(8));
                TotalFinalDebit=TotalFinalDebit+ Double.parseDouble(reset.getString(7));


                // Blanking happens after the totals, so a zero row still adds 0 but shows empty
                // cells; the test is an exact text match, so "0" or "0.0" would still be
                // displayed.
                if("0.00".equals(Debit)){
                    Debit="";
                }
                if("0.00".equals(Credit)){
                    Credit="";
                }
                // Rows dated 1999-01-01 and the Closing Balance row are shown with an empty date
                // cell.
                if("1999-01-01".equals(VouDate) ){
                    VouDate="";
                }
                if ("Closing Balance".equals(Particular)) {
                    VouDate="";
                }

                // Header and table heading are written once, before the first row
                if(FlagForHeader=="0"){

                    // HeaderName, AccountName_Print and RangeDT are printed from the first row
                    // only; later rows' values for them are ignored.
                    html +="<font size=5px color=Blue><b>" +HeaderName+ "</b></font>\n<hr><hr>";
                    html +="<font size=3px><u>" +AccountName_Print+ "</u><font><br>";
                    html +="<font size=1px>Date : "+RangeDT+"</font><br>";
                    html+="<hr><br>";
                    // The table opened here is closed after the loop; with no rows, neither the
                    // header nor the table opening is written, yet the totals row and the closing
                    // tag are still appended.
                    html+= "<table width=100%> <tr> <td><b> <font size=1px>DATE</font></font></b></td> <td><b> <font size=1px>Particulars</font></font></b></td> <td><b><font size=1px>VOU TYPE</font></b></td><td style=\"text-align:center\"><b><font size=1px>VOU No</font></b></td><td style=\"text-align:right\"><b><font size=1px>DEBIT</font></b></td><td style=\"text-align:right\"><b><font size=1px>CREDIT</font></b></td></tr>";

                }
                // Particular and Remark share the second cell, separated by a space; each data row
                // is followed by a row of rules that acts as a divider.
                html+=" <tr ><td> <font size=1px>"+VouDate+"</font></td><td> <font size=1px>"+Particular+" "+Remark+"</font></td><td><font size=1px>"+VouType+"</font></td><td style=\"text-align:center\"> <font size=1px>"+VouNo+"</font></td><td style=\"text-align:right\"><font size=1px>"+Debit+"</font></td ><td style=\"text-align:right\"> <font size=1px>"+Credit+"</font></td> </tr>";
                html+=" <tr height=25px border-bottom: 1px solid #ddd><td><hr> </td><td><hr></td><td><hr></td><td><hr> </td><td><hr></td><td><hr></td></tr>" ;
                // Once set, the header branch never runs again for the remaining rows.
                FlagForHeader=  "1";

            }
            Connect.close();

            // String.format uses the device's default locale, so the decimal separator follows its
            // settings; totals of 150.5 and 0 print as 150.50 and 0.00.
            html+=" <tr ><td> <font size=1px></font></td><td> <font size=1px></font></td><td><font size=1px></font></td><td> <font size=1px></font></td><td style=\"text-align:right\"><font size=2px><b>"+String.format("%.2f", TotalFinalDebit)+"</b></font></td><td style=\"text-align:right\"> <font size=2px><b>"+String.format("%.2f", TotalFinalCredit)+"</b></font></td> </tr>";
            html+=" <tr height=25px border-bottom: 1px solid #ddd><td></td><td></td><td></td><td> </td><td><hr></td><td><hr></td></tr>" ;
            html+= "</table><br><br>";

        } catch (SQLException e) {

            // A SQLException from prepare, execute or reading rows is handled here rather than in
            // doInBackground, so the user sees this warning and not the error toast, and any rows
            // already appended are still displayed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(All_ledger_webview.this, "Warning : Invalid Filter Input given by You..", Toast.LENGTH_LONG).show();
                }
            });
            // dates the server refuses are an ordinary input: the connection is closed here too
            try {
                Connect.close();
            } catch (SQLException closing) {
            }
        }
    }

    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * Value compared in onPostExecute; any other value is shown to the user as an error.
         */
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(All_ledger_webview.this, "Searching ",
                    "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                DisplayPDF();

            } catch (Exception ex) {

                msg = ex.toString();

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // msg changes only when an exception escapes DisplayPDF; the page is loaded either
            // way, so partially built html is still displayed.
            if (!msg.equals("done successfully")) {
                Toast.makeText(All_ledger_webview.this, "error:" + msg, Toast.LENGTH_LONG).show();
            }
            wv.getSettings().setBuiltInZoomControls(true);
            // Renders html as UTF-8 text/html with an empty base URL and an empty history URL.
            wv.loadDataWithBaseURL("", html, mimeType, encoding, "");
        }
    }



    /**
     * Each print step is guarded by a KITKAT check, so on older versions printManager stays null
     * and nothing is printed; the job is named after the app name plus a fixed suffix.
     */
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager= (PrintManager) this
                    .getSystemService(Context.PRINT_SERVICE);
        }
        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter=webView.createPrintDocumentAdapter();
        }
        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Test";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                printManager.print(jobName, printAdapter,
                        new PrintAttributes.Builder().build());
            }
    }



}
