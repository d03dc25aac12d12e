/*
 * Lists bank ledger names for the locally stored user in a ListView that narrows as text is typed
 * into a search box. Tapping a name opens Dynamic_filter_all_ledger with that name. onCreate
 * starts SyncData; LoadData runs on the worker thread, reads the IDs from DatabaseHelper, runs the
 * stored procedure and builds adpt. onPostExecute attaches adpt, or shows a toast when it is still
 * null. adpt is the state shared between the worker thread that creates it and the UI callbacks
 * that filter it.
 */
package com.syvano.ostwal_asso;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ALLLedger.Dynamic_filter_all_ledger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Bank_ledger extends AppCompatActivity {
    ListView LstBankLedger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_ledger);

        LstBankLedger=(ListView)findViewById(R.id.LstBankLedger);
        // The task starts before the listeners are attached, but its result only arrives later in
        // onPostExecute on the UI thread.
        SyncData orderData = new SyncData();
        orderData.execute("");
        LstBankLedger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast holds because simple_expandable_list_item_1 rows are plain TextViews.
                TextView txt=(TextView)view;
                SelLedgerName=txt.getText().toString();

                Intent I = new Intent(getBaseContext(), Dynamic_filter_all_ledger.class);
                // The target screen reads the name under the key "LedgerName".
                I.putExtra("LedgerName",SelLedgerName.toString());
                startActivity(I);
            }
        });


        final EditText TxtSearchBankLedger=(EditText)findViewById(R.id.TxtSearchBankLedger);

        TxtSearchBankLedger.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // adpt is null when LoadData failed, and there is then nothing to filter.
                if (adpt != null) {
                    // ArrayAdapter's default filter keeps items whose text, or any word in it,
                    // starts with the typed text, ignoring case.
                    adpt.getFilter().filter(s);
                }
            }
        });

    }

    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Bank_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                LoadData();

            } catch (Exception e) {
                // The error text is recorded, but onPostExecute decides success by whether adpt
                // was set.
                msg = e.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();
            // adpt is assigned only when the query succeeds; if it fails, this says so and the list
            // keeps no adapter.
            if (adpt == null) {
                Toast.makeText(Bank_ledger.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            // A null adapter leaves the list empty.
            LstBankLedger.setAdapter(adpt);
        }
    }

    ArrayAdapter<String> adpt;
    /**
     * Holds the most recently tapped ledger name.
     */
    String SelLedgerName="";
    void LoadData() {

        //******************Get MobileID & AccountID****************
        String MobileAsID="";
        String AccountID="";

        DatabaseHelper MyDb;
        MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();
        // With no stored user, a toast is shown and the query still runs with empty IDs.
        if (res.getCount() == 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(),"Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        }
        // If several local rows exist, the last one supplies the IDs.
        while (res.moveToNext()) {

            MobileAsID=res.getString(0);
            AccountID=res.getString(1);

        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        ResultSet reset;
        try {

            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetBankLedger ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            reset = stmt.executeQuery();

            ArrayList<String> list = new ArrayList<String>();

            while (reset.next()) {
                // Concatenating with "" shows a null ledger name as the text "null".
                list.add("" + reset.getString(1));
            }
            Connect.close();
            // Reached only if every step above succeeds. On SQLException the empty catch leaves
            // adpt null, which onPostExecute reports to the user.
            adpt= new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list);

        } catch (SQLException e) {

        }
    }
}
