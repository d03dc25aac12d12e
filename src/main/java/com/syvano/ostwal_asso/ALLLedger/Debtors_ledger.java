/*
 * Shows the debtors of the account stored on the device and opens a filter screen for the party
 * the user taps. onCreate starts SyncData, whose background step LoadData reads the mobile ID and
 * account ID from the local database and passes them to USP_GetDebtorLedger. For each result row
 * it appends the ID, party name and amount to three parallel lists, and it sets the header total
 * on the UI thread. onPostExecute then turns the lists into maps keyed like the row_debtor views
 * and binds them to the list view. The click handler indexes mylist, so it relies on onPostExecute
 * having built it.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.HashMap;

public class Debtors_ledger extends AppCompatActivity {
    ListView  LSTPartyFinView;
    TextView TxtPartyHEaderName;
    String SelLedgerName="";

    /**
     * Parallel lists filled by LoadData: index i in each belongs to the same result row, and
     * onPostExecute pairs them up by index. Nothing in this class clears them, so each load adds
     * to what is already there.
     */
    ArrayList<String> ListPID=new ArrayList<String>();
    ArrayList<String> ListTxtPartyView_Fileld = new ArrayList<String>();
    ArrayList<String> ListTxtAmountView_Fileld = new ArrayList<String>();

    /**
     * One map per debtor row, which the click handler indexes by position; it stays null until
     * onPostExecute runs.
     */
    ArrayList<HashMap<String, String>> mylist;
    ArrayList<HashMap<String, String>> mylist_title;
    HashMap<String, String> map1, map2;
    ListAdapter adapter, adapter_title;
    ListView LstCreditorLedger;
    ListView LstDebtorLedger;
    ArrayAdapter<String> adpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debtors_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        LSTPartyFinView = (ListView)findViewById(R.id.LstDebtorLedger);
        TxtPartyHEaderName =(TextView)findViewById(R.id.TxtDebtorHEad);

        SyncData orderData = new SyncData();
        orderData.execute("");
        LSTPartyFinView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position matches mylist because the adapter left on the list at the end of
                // onPostExecute is the one built from mylist.
                HashMap<String, String> selectedItem = mylist.get(position);

                Intent selFinIntnet = new Intent(getBaseContext(), Dynamic_filter_all_ledger.class);
                // The party name (column 2 of the procedure's row) is passed as LedgerName, which
                // Dynamic_filter_all_ledger shows and passes on.
                selFinIntnet.putExtra("LedgerName",selectedItem.get("TxtPartyView_FileldDre"));
                startActivity(selFinIntnet);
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
     * Runs on SyncData's worker thread, which is why every UI change goes through runOnUiThread.
     * If the local cursor has no rows, both IDs stay empty strings and the procedure is still
     * called with them; if it has several rows, the last one wins.
     */
    void LoadData() {
        String MobileAsID="";
        String  AccountID="";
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
            while (res.moveToNext()) {
                MobileAsID = res.getString(0);
                AccountID = res.getString(1);
            }
        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            // Parameters are bound by position: mobile ID first, account ID second.
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetDebtorLedger ?, ?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);

            ResultSet reset = stmt.executeQuery();
            while (reset.next()) {

                // Prefixing with "" turns a SQL NULL into the text "null" instead of adding a null
                // entry to the list.
                ListPID.add("" + reset.getString(1));
                ListTxtPartyView_Fileld.add("" + reset.getString(2));
                ListTxtAmountView_Fileld.add("" + reset.getString(3));
                // Column 4 holds the total and is read on every row, so the header ends up showing
                // the last row's value. With no rows, the header text is left unchanged.
                // Views may only be changed on the UI thread
                final String Total = reset.getString(4);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtPartyHEaderName.setText("Debtors (Total:"+ Total + ")");
                    }
                });

            }
            // Reached only when every row was read; an SQLException skips the close and leaves the
            // lists holding the rows read before the failure.
            Connect.close();

        } catch (SQLException e)

        {
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
     * dialog is up before LoadData starts and is dismissed after it ends.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(Debtors_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // SQLException is already swallowed inside LoadData, so only other exceptions,
                // such as one from a null connection, land here; onPostExecute ignores the
                // returned message either way.
                LoadData();
            } catch (Exception ex) {
                msg = ex.toString();
            }

            return msg;


        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();

            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();
            map1 = new HashMap<String, String>();
            map1.put("PIDCre", "PIDCre");
            map1.put("TxtPartyView_FileldCre", " TxtPartyView_FileldCre");
            map1.put("TxtAmountView_FileldCre", " TxtAmountView_FileldCre");


            mylist_title.add(map1);
            try {
                adapter_title = new SimpleAdapter(Debtors_ledger.this, mylist_title, R.layout.row_debtor, new String[]{"PIDDre", "TxtPartyView_FileldDre", "TxtAmountView_FileldDre"},
                        new int[]{R.id.PIDDre, R.id.TxtPartyView_FileldDre, R.id.TxtAmountView_FileldDre});
                LSTPartyFinView.setAdapter(adapter_title);
            } catch (Exception e) {

            }


            // Each map uses the keys given to SimpleAdapter's from array, so each value lands in
            // the matching view: a row with ID "5", party "X" and amount "100" becomes {PIDDre=5,
            // TxtPartyView_FileldDre=X, TxtAmountView_FileldDre=100}.
            for (int i = 0; i < ListPID.size(); i++) {

                map2 = new HashMap<String, String>();
                map2.put("PIDDre", ListPID.get(i));
                map2.put("TxtPartyView_FileldDre", ListTxtPartyView_Fileld.get(i));
                map2.put("TxtAmountView_FileldDre", ListTxtAmountView_Fileld.get(i));


                mylist.add(map2);

            }
            try {
                adapter = new SimpleAdapter(Debtors_ledger.this, mylist, R.layout.row_debtor, new String[]{"PIDDre", "TxtPartyView_FileldDre", "TxtAmountView_FileldDre"},
                        new int[]{R.id.PIDDre, R.id.TxtPartyView_FileldDre, R.id.TxtAmountView_FileldDre});
            } catch (Exception e) {

            }
            // This adapter replaces adapter_title, so the list ends up showing only the data rows.
            LSTPartyFinView.setAdapter(adapter);

        }
    }
}
