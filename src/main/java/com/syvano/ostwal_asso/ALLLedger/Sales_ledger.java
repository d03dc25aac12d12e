/*
 * Lists sales ledger names for the account stored on the device, lets the user narrow them by
 * typing, and opens one when tapped. SyncData shows a progress dialog and runs LoadData on a
 * worker thread. LoadData reads the mobile and account IDs from the local database, calls a stored
 * procedure and builds adpt from the first column of each row. onPostExecute puts adpt on the
 * ListView, and after that the search box filters it. The tapped row's text is sent to
 * Dynamic_filter_all_ledger as LedgerName.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.ArrayList;

public class Sales_ledger extends AppCompatActivity {
    ListView LstSalesLedger;
    String SelLedgerName="";
    /**
     * Null until LoadData has read every row. The search watcher and onPostExecute both check for
     * null before using it.
     */
    ArrayAdapter<String> adpt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        LstSalesLedger = (ListView) findViewById(R.id.LstSalesLedger);

        SyncData orderData = new SyncData();
        orderData.execute("");

        LstSalesLedger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // android.R.layout.simple_expandable_list_item_1 has a TextView as its root view,
                // so the cast holds. Taking the name from the tapped view keeps it correct while
                // the list is filtered.
                TextView txt = (TextView) view;
                SelLedgerName = txt.getText().toString();
                Intent intent =new Intent(getBaseContext(),Dynamic_filter_all_ledger.class);
                intent.putExtra("LedgerName",SelLedgerName.toString());
                startActivity(intent);
            }
        });


        EditText TxtSearchSalesLedger = (EditText) findViewById(R.id.TxtSearchSalesLedger);
        TxtSearchSalesLedger.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
// When user changed the Text

                if (adpt != null) {
                    // ArrayAdapter's filter keeps entries whose text, or a word in it, starts with
                    // the typed text, ignoring case. It runs asynchronously, and clearing the box
                    // restores every entry.
                    adpt.getFilter().filter(cs);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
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
    void LoadData()
    {
        String MobileAsID="",AccountID="";
        DatabaseHelper MyDb = new DatabaseHelper(this.getBaseContext());
        // With several cursor rows, the last row's IDs win. With none, both stay empty and the
        // query still runs.
        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            while (res.moveToNext()) {
                MobileAsID = res.getString(0);
                AccountID = res.getString(1);
            }
        }


        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            PreparedStatement stmt = Connect.prepareStatement("USP_GetSalesLedger ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset = stmt.executeQuery();
            ArrayList<String> list = new ArrayList<String>();

            while (reset.next()) {
                // Only column 1, the ledger name, is kept. Prefixing "" turns a SQL NULL into the
                // text "null".
                list.add("" + reset.getString(1));
            }
            Connect.close();
            // Built only after every row is read and the connection closed, so an SQLException
            // leaves adpt null, and onPostExecute then shows the retry toast.
            adpt = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list);

        } catch (SQLException e) {
        }

    }
    /**
     * Shows a modal dialog on the UI thread, runs LoadData on a worker thread, then binds the
     * adapter back on the UI thread.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(Sales_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                LoadData();
            } catch (Exception e) {
                // Any exception LoadData lets through ends here. msg takes its text, but
                // onPostExecute decides on the toast only by checking adpt.
                msg = e.toString();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg){
            progress.dismiss();
            // If LoadData stopped before creating adpt, this says so and sets a null adapter, and the
            // list shows nothing.
            if (adpt == null) {
                Toast.makeText(Sales_ledger.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            LstSalesLedger.setAdapter(adpt);
        }
    }
}
