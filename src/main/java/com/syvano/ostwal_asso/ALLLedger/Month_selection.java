/*
 * Lists the months of the financial year received as the "FinYear" extra, shows a total in the
 * header, and opens Party_finwise for the tapped month. SyncData shows a progress dialog and calls
 * LoadData on a background thread. LoadData reads the mobile and account IDs from the local
 * database and passes them with Fin to USP_GetMonth. It updates the header through runOnUiThread
 * and leaves an adapter in adpt, which onPostExecute binds. Fin is also forwarded on every tap.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Month_selection extends AppCompatActivity {
    TextView TxtMonthHEader;
    ListView LstMonth;
    /**
     * adpt carries the result from the background load to onPostExecute; Fin is the financial-year
     * text from the launching intent.
     */
    ArrayAdapter<String> adpt;String Fin="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");
        TxtMonthHEader = (TextView) findViewById(R.id.TxtMonthHEader);
       LstMonth = (ListView) findViewById(R.id.LstMonth);
        // the background load reads Fin, so it must be set before starting it
        Fin = getIntent().getExtras().getString("FinYear");
        SyncData orderData = new SyncData();
        orderData.execute("");
        LstMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final TextView txt = (TextView)view;
             // Only the first three characters of the row text are kept, e.g. a row reading
             // "April" gives "Apr", which matches the month names Party_finwise checks for. Row
             // text shorter than three characters would make substring throw.
             String Month =   txt.getText().toString().substring(0,3);
                Intent intent = new Intent(getBaseContext(), Party_finwise.class);
                // The keys "Fin" and "Month" are the ones Party_finwise reads from its extras.
                intent.putExtra("Fin",Fin.toString());
                intent.putExtra("Month",Month.toString());
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on the SyncData background thread. MobileAsID and AccountID start empty, so when the
     * local table has no rows the procedure is still called, with empty strings.
     */
    void LoadData() {String MobileAsID="";String AccountID="";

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
            // Each pass overwrites both IDs, so with several local rows the last row's values are
            // the ones sent.
            while (res.moveToNext()) {
                 MobileAsID = res.getString(0);
                 AccountID = res.getString(1);
            }
        }
        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            // The three placeholders are bound in order: mobile ID, account ID, then the financial
            // year.
            PreparedStatement stmt = Connect.prepareStatement("USP_GetMonth ?,?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            stmt.setString(3, Fin);
            ResultSet reset = stmt.executeQuery();
            ArrayList<String> list = new ArrayList<String>();
            while (reset.next()) {
                // Column 1 is the label shown in the list; the empty-string prefix stores a null
                // column as the text "null".
                list.add(""+reset.getString(1));
                // The header is rewritten for every row, so it shows the column 2 total of the
                // last row. With no rows it keeps the text from the layout.
                // Views may only be changed on the UI thread
                final String Total = reset.getString(2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtMonthHEader.setText("Select Month "+ " (Total:"+Total+")");
                    }
                });
            }
            Connect.close();
            // Rows use simple_expandable_list_item_1, which gives one TextView per row; the click
            // listener's cast relies on this.
            adpt = new ArrayAdapter<String>(this,
                    android.R.layout.simple_expandable_list_item_1, list);

        } catch (SQLException e) {
        }
    }

    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * msg becomes the exception text if doInBackground catches one; onPostExecute receives it
         * but checks only adpt.
         */
        ProgressDialog progress;String msg = "done successfully";

        @Override
        protected void onPreExecute() {
            // The indeterminate dialog stays up until onPostExecute dismisses it.
            progress = ProgressDialog.show(Month_selection.this,
                    "Searching ", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // An unchecked exception from LoadData is caught here before adpt is assigned, so
                // adpt stays null for onPostExecute.
                LoadData();
            } catch (Exception e) {msg = e.toString();}
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // adpt comes from LoadData, so binding happens only after the background load ends.
            // adpt is still null when the load failed
            if (adpt == null) {
                Toast.makeText(Month_selection.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            LstMonth.setAdapter(adpt);

        }

    }
}
