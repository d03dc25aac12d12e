/*
 * Shows the parties for one financial year and month, each with a purchase amount, plus a header
 * total, and opens a date-ranged ledger when a party is tapped. onCreate reads Fin and Month from
 * the Intent and starts SyncData. Its background step, LoadData, reads the stored mobile and
 * account IDs from the local database, calls a stored procedure and fills three parallel lists.
 * onPostExecute turns those lists into mylist and binds it to the ListView. The click handler then
 * uses the tapped position to index mylist, and combines Month with Fin to get the calendar year
 * and day range it sends on.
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
import java.util.Calendar;
import java.util.HashMap;

public class Party_finwise_pur extends AppCompatActivity {

    /**
     * Both come from the launching Intent's extras. They are bound into the query, shown in the
     * header and used to build the date range on click.
     */
    String Fin = "",Month="";
    /**
     * mylist holds one map per data row in query order, so a ListView position indexes straight
     * into it. mylist_title holds the single header row.
     */
    ArrayList<HashMap<String, String>> mylist, mylist_title;
    HashMap<String, String> map1, map2;
    ListAdapter adapter,adapter_title;
    ListView LSTPartyFinViewPur;

    /**
     * LoadData fills these on the background thread, adding one entry to each list per result row,
     * so index i of all three belongs to the same party. onPostExecute reads them only after
     * doInBackground returns.
     */
    ArrayList<String>  ListPID, ListTxtPartyView_Fileld, ListTxtAmountView_Fileld;
    TextView TxtPartyHEaderName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_finwise_pur);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");
        ListPID = new ArrayList<String>();
        ListTxtPartyView_Fileld = new ArrayList<String>();
        ListTxtAmountView_Fileld = new ArrayList<String>();

        LSTPartyFinViewPur = (ListView) findViewById(R.id.LSTPartyFinViewPur);
        TxtPartyHEaderName = (TextView) findViewById(R.id.TxtPartyHEaderNamePur);
        // "Fin" is read as "YYYY-YYYY". The click handler takes the first year from characters 0–3
        // and the second year from characters 5–8. The background load reads both, so they are
        // set before it starts.
        Fin = this.getIntent().getExtras().getString("Fin");
        Month = this.getIntent().getExtras().getString("Month");
        // The query runs in SyncData off the UI thread. The listener below is attached at once,
        // but the list has rows only after onPostExecute sets the adapter.
        SyncData orderData = new SyncData();
        orderData.execute("");

        LSTPartyFinViewPur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position matches mylist because onPostExecute builds mylist in the same
                // order as the adapter rows.
                HashMap<String, String> selectedItem = mylist.get(position);
                String Yr="",MonthNumber="";
                Yr=Fin;
                // Jan to Mar fall in the second year of Fin, and Apr to Dec in the first. A Month
                // value outside these twelve names leaves MonthNumber empty, so Integer.parseInt
                // below throws.
                if(Month.equals("Jan"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="1";
                }else if(Month.equals("Feb"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="2";
                }else if(Month.equals("Mar"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="3";
                }else if(Month.equals("Apr"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="4";
                }else if(Month.equals("May"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="5";
                }else if(Month.equals("Jun"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="6";
                }else if(Month.equals("Jul"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="7";
                }else if(Month.equals("Aug"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="8";
                }else if(Month.equals("Sep"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="9";
                }else if(Month.equals("Oct"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="10";
                }else if(Month.equals("Nov"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="11";
                }else if(Month.equals("Dec"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="12";
                }
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one. Day 1 is set so that
                // getActualMaximum reads that month's length. Example: Fin "YYYY-ZZZZ" with Month
                // "Feb" gives Yr "ZZZZ", month index 1 and res 28 or 29, depending on whether ZZZZ
                // is a leap year.
                cal.set(Integer.parseInt(Yr), Integer.parseInt(MonthNumber)-1,1);
                // Get the number of days in that month
                int res = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // The month number is not zero-padded. Month "Apr" gives a start of Yr-4-01 and,
                // with 30 days, an end of Yr-4-30.
                String dtStart = Yr+"-"+MonthNumber+"-01";
                String dtEnd = Yr+"-"+MonthNumber+"-"+res;

                // The ledger screen receives a date-wise request: start and end dates with a
                // midnight time part, and the party name from the tapped row.
                Intent intent =new Intent(getBaseContext(),All_ledger_webview.class);
                intent.putExtra("Types","DateWise");
                intent.putExtra("SDate",dtStart + " 00:00:00.000");
                intent.putExtra("EDate",dtEnd + " 00:00:00.000");
                intent.putExtra("LedgerName", selectedItem.get("TxtPartyView_FileldPur"));

                startActivity(intent);
            }
        });
    }
    /**
     * Only the up arrow enabled in onCreate is handled here; it acts like the system back button.
     * Other items get the default handling.
     */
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
     * Runs on SyncData's background thread, so every toast and header update inside goes through
     * runOnUiThread.
     */
    void LoadData()
    {
        String MobileAsID="",AccountID="";

        DatabaseHelper MyDb = new DatabaseHelper(this);
        // If the cursor has several rows, the loop keeps the last row's values. With no rows, both
        // IDs stay empty and the query below still runs.
        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Party_finwise_pur.this, "Not found  ", Toast.LENGTH_LONG).show();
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
            // Stored procedure call taking the mobile ID, account ID, financial year and month,
            // bound in that order.
            PreparedStatement stmt = Connect.prepareStatement("USP_GetPartyList_FinWisePur  ?,?,?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            stmt.setString(3, Fin);
            stmt.setString(4, Month);

            ResultSet reset = stmt.executeQuery();

            while (reset.next()) {
                // Columns 1 to 3 are ID, party name and amount. Prefixing "" turns a SQL NULL into
                // the text "null" instead of a null list entry.
                ListPID.add("" + reset.getString(1));
                ListTxtPartyView_Fileld.add("" + reset.getString(2));
                ListTxtAmountView_Fileld.add("" + reset.getString(3));
                // Column 4 carries the total. The header is rewritten for every row, so the last
                // row's total is the one shown.
                // Views may only be changed on the UI thread
                final String Total = reset.getString(4);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtPartyHEaderName.setText(Fin+" ("+Month+")(Total:"+Total+")");
                    }
                });
            }
            // Reached only after every row is read. An SQLException skips it and shows the retry
            // toast; other exceptions thrown here go up to doInBackground.
            Connect.close();

        } catch (SQLException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Party_finwise_pur.this, "Please try after some time..", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, before and after doInBackground, which
     * runs LoadData on a worker thread. The progress dialog covers the whole load.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(Party_finwise_pur.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                LoadData();
            } catch (Exception e) {
                // Catches whatever LoadData lets through, shows it as a toast, and returns its
                // text instead of the success message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Party_finwise_pur.this, "error:" + e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                msg = e.toString();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg){
            progress.dismiss();

            // Rebuilt here on the UI thread from the parallel lists, so the click handler only
            // ever reads mylist as this method built it.
            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();

            map1 = new HashMap<String, String>();
            // The header row's values are the literal key names with a leading space. This one-row
            // adapter is set first and replaced by the data adapter at the end of this method.
            map1.put("TxtPartyView_FileldPur", " TxtPartyView_FileldPur");
            map1.put("TxtAmountView_FileldPur", " TxtAmountView_FileldPur");
            mylist_title.add(map1);

            try {
                adapter_title = new SimpleAdapter(Party_finwise_pur.this, mylist_title, R.layout.row_party_purchase, new String[]{"TxtPartyView_FileldPur", "TxtAmountView_FileldPur"},
                        new int[]{R.id.TxtPartyView_FileldPur, R.id.TxtAmountView_FileldPur});


                LSTPartyFinViewPur.setAdapter(adapter_title);
            } catch (Exception ex) {

            }

            // ListPID's size drives the loop. The other two lists have the same length because
            // LoadData appends to all three for each row. No rows gives an empty list.
            for (int i = 0; i < ListPID.size(); i++) {
                map2 = new HashMap<String, String>();
                map2.put("TxtPartyView_FileldPur", ListTxtPartyView_Fileld.get(i));
                map2.put("TxtAmountView_FileldPur", ListTxtAmountView_Fileld.get(i));
                mylist.add(map2);
            }
            try {
                adapter = new SimpleAdapter(Party_finwise_pur.this, mylist, R.layout.row_party_purchase, new String[]{"TxtPartyView_FileldPur", "TxtAmountView_FileldPur"},
                        new int[]{R.id.TxtPartyView_FileldPur, R.id.TxtAmountView_FileldPur});

            } catch (Exception ex) {

            }

            LSTPartyFinViewPur.setAdapter(adapter);
        }
    }
}
