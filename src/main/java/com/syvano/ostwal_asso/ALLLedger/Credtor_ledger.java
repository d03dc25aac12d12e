/*
 * Lists the creditor parties of the account stored on the device with their amounts, shows the
 * overall total in the header, and opens the filter screen for the party the user taps. SyncData
 * loads the data on a background thread. LoadData fills three parallel lists (party id, name and
 * amount) and posts the header text. onPostExecute then turns those lists into maps for a
 * SimpleAdapter over row_creditor. The click handler reads mylist by position, so it relies on
 * onPostExecute having built mylist.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class Credtor_ledger extends AppCompatActivity {
    TextView TxtPartyHEaderName;
    ArrayAdapter<String> adpt; // Array Adapter object
    ListView LstCreditorLedger;


    ListView LSTPartyFinView;

    /**
     * One map per party, keyed by the three row_creditor field names; entry i matches list
     * position i, which the click handler relies on.
     */
    ArrayList<HashMap<String, String>> mylist;
    /**
     * Holds a single map whose values are the key names themselves; its adapter is set and then
     * replaced by the data adapter in the same onPostExecute call.
     */
    ArrayList<HashMap<String, String>> mylist_title;
    HashMap<String, String> map1;
    HashMap<String, String> map2;
    ListAdapter adapter;
    ListAdapter adapter_title;

    String SelLedgerName = "";
    /**
     * Parallel lists filled by LoadData: entry i of each comes from the same result row, and they
     * are only ever appended to.
     */
    ArrayList<String> ListPID = new ArrayList<String>();
    ArrayList<String> ListTxtPartyView_Fileld = new ArrayList<String>();
    ArrayList<String> ListTxtAmountView_Fileld = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credtor_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");


        LSTPartyFinView = (ListView) findViewById(R.id.LstCreditorLedger);
        TxtPartyHEaderName = (TextView) findViewById(R.id.TxtCreditorHead);


        SyncData orderData = new SyncData();
        orderData.execute("");


        LSTPartyFinView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // mylist is created in onPostExecute, so this expects loading to have finished;
                // the value passed on is the party name column.
                HashMap<String, String> map = mylist.get(position);

                Intent intent = new Intent(getBaseContext(), Dynamic_filter_all_ledger.class);
                intent.putExtra("LedgerName", (map.get("TxtPartyView_FileldCre")));
                startActivity(intent);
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

    void  LoadData()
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
            while (res.moveToNext()) {
                MobileAsID = res.getString(0);
                AccountID = res.getString(1);
            }
        }

        con = new ConnectionClass();
        Connect = con.CONN();
        try {

            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetCreditorLedger ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset = stmt.executeQuery();

            // Each row carries a total column, and every row posts a header update; the runnables
            // run in order, so the header ends up showing the last row's total.
            while (reset.next()) {
                // Concatenating with an empty string stores a null column as the text "null".
                String PID = "" + reset.getString(1);
                String PartyName = "" + reset.getString(2);
                String Amount = "" + reset.getString(3);

                ListPID.add(PID);
                ListTxtPartyView_Fileld.add(PartyName);
                ListTxtAmountView_Fileld.add(Amount);

                // Views may only be changed on the UI thread
                final String Total = reset.getString(4);
                // Total is final so the runnable can capture it; one runnable is posted per row.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtPartyHEaderName.setText("Creditor (Total:"+Total+")");
                    }
                });

            }
            Connect.close();

        } catch (SQLException e) {

        }








    }


    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Credtor_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                LoadData();

            } catch (Exception ex) {

                msg = ex.toString();

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();

            // New lists are built on the UI thread from the parallel lists LoadData filled.
            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();


            map1 = new HashMap<String, String>();

            map1.put("PIDCre", "PIDCre");
            // Values equal the key names, so the one row this adapter shows displays those names
            // as text.
            map1.put("TxtPartyView_FileldCre", " TxtPartyView_FileldCre");
            map1.put("TxtAmountView_FileldCre", " TxtAmountView_FileldCre");
            mylist_title.add(map1);

            try {
                adapter_title = new SimpleAdapter(Credtor_ledger.this,
                        mylist_title,
                        R.layout.row_creditor,
                        new String[] { "PIDCre", "TxtPartyView_FileldCre", "TxtAmountView_FileldCre" },
                        new int[] { R.id.PIDCre, R.id.TxtPartyView_FileldCre, R.id.TxtAmountView_FileldCre });

                // This adapter is replaced a few lines below, so the list ends up showing only the
                // data rows.
                LSTPartyFinView.setAdapter(adapter_title);
            }
            catch (Exception ex){

            }


            // The three lists are the same length because LoadData adds to all three for each row;
            // if the query failed they are empty and no rows are shown.
            for(int i=0; i<ListPID.size(); i++){



                map2 = new HashMap<String, String>();

                map2.put("PIDCre", ListPID.get(i));
                map2.put("TxtPartyView_FileldCre", ListTxtPartyView_Fileld.get(i));
                map2.put("TxtAmountView_FileldCre", ListTxtAmountView_Fileld.get(i));
                mylist.add(map2);

            }


            try {

                adapter = new SimpleAdapter(Credtor_ledger.this,
                        mylist,
                        R.layout.row_creditor,
                        new String[] { "PIDCre", "TxtPartyView_FileldCre", "TxtAmountView_FileldCre" },
                        new int[] { R.id.PIDCre, R.id.TxtPartyView_FileldCre, R.id.TxtAmountView_FileldCre });

            }
            catch (Exception ex){

            }



            // If the SimpleAdapter constructor threw, adapter keeps its earlier value, which is
            // null on the first run and leaves the list empty.
            LSTPartyFinView.setAdapter(adapter);



        }
    }



}
