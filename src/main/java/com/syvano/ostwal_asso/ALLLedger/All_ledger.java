/*
 * Shows the ledger names of the account stored on the device as a searchable list, and opens a
 * filter screen for the name the user taps. onCreate starts SyncData, which shows a modal progress
 * dialog. LoadData then queries the server on a background thread and builds adpt, and
 * onPostExecute attaches adpt to the list on the UI thread. The search box filters adpt as the
 * user types. A tap sends the row's text as the "LedgerName" extra to Dynamic_filter_all_ledger.
 * adpt is the state shared by the background load, the filter and the list.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import java.sql.Statement;
import java.util.ArrayList;

public class All_ledger extends AppCompatActivity {
    ListView LstAllLedger;
    /**
     * Built on the background thread by LoadData and read on the UI thread by onPostExecute and
     * the search box; it stays null until a load succeeds, which is why both readers check it
     * first.
     */
    ArrayAdapter<String> adpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");


        LstAllLedger = (ListView) findViewById(R.id.LstAllLedger);

        // The listeners below are attached at once, while the load is still running, so they act
        // on whatever the list holds at the moment of the tap or keystroke.
        SyncData orderData = new SyncData();
        orderData.execute("");
        LstAllLedger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // The cast holds because each row uses
                // android.R.layout.simple_expandable_list_item_1, whose root view is a TextView;
                // its text is the ledger name exactly as the server returned it.
                TextView txt = (TextView) view;
                Intent intent = new Intent(getBaseContext(), Dynamic_filter_all_ledger.class);
                intent.putExtra("LedgerName", (txt.getText().toString()));
                startActivity(intent);
            }
        });


        EditText TxtSearchAllLEdger = (EditText) findViewById(R.id.TxtSearchAllLEdger);
        TxtSearchAllLEdger.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (adpt != null) {
                    // ArrayAdapter filters asynchronously, and an empty string restores the full
                    // list; text typed before the load finishes is ignored because adpt is still
                    // null.
                    adpt.getFilter().filter(cs);
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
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
     * Runs on the background thread. It reads the mobile id and account id from the local
     * database, fetches that account's ledgers and builds the adapter without touching any view.
     */
    void  LoadData()
    {
        ConnectionClass con;
        Connection Connect;
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();
        // With no stored row, both ids stay empty strings and the query below is still sent with
        // them.
        if (res.getCount() == 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // If several rows are stored, the last row's ids are used.
            while (res.moveToNext()) {
                MobileAsID = res.getString(0);
                AccountID = res.getString(1);
            }
        }

        con = new ConnectionClass();
        Connect = con.CONN();
        try {

            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetAllLedger ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset = stmt.executeQuery();

            ArrayList<String> list = new ArrayList<String>();
            while (reset.next()) {
                // Concatenating with an empty string turns a null column into the text "null"
                // rather than a null list entry.
                String Particular = "" + reset.getString(1);
                list.add(Particular);

            }
            Connect.close();
            // adpt is assigned only after every row is read, so a query that fails leaves it null,
            // and onPostExecute reports that to the user.
            adpt = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list);

        } catch (SQLException e) {

        }

    }



    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; starting at 0 means the first
     * tap passes once the device has been up for more than a second.
     */
    private long mLastClickTime=0;

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground does not, which is
     * why LoadData must not touch views directly.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(All_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                LoadData();

            } catch (Exception ex) {

                // Any exception besides the SQLException that LoadData catches itself ends up
                // here; this activity never shows msg, so the user learns of the failure only
                // through the toast for a null adpt.
                msg = ex.toString();

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // adpt is still null when the load failed
            if (adpt == null) {
                Toast.makeText(All_ledger.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            // A null adapter leaves the list empty.
            LstAllLedger.setAdapter(adpt);
        }
    }

}
