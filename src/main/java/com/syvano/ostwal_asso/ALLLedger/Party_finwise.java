/*
 * Lists the parties for one financial year and month, each with a PID, name and amount, shows a
 * total in the header, and opens All_ledger_webview for a date range when a party is tapped. The
 * year and month arrive as the "Fin" and "Month" extras. SyncData runs LoadData in the background,
 * which fills three parallel lists from USP_GetPartyList_FinWise. onPostExecute turns those lists
 * into maps for a SimpleAdapter on the UI thread. The click handler reads mylist, so it depends on
 * onPostExecute having run.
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

public class Party_finwise extends AppCompatActivity {
    TextView TxtPartyHEaderName;
    ListView LSTPartyFinView;
    /**
     * adapter_title shows one row of field names, and adapter shows the party rows; both use
     * row_partysales.
     */
    ListAdapter adapter,adapter_title;
    ArrayList<HashMap<String, String>> mylist,mylist_title;
    HashMap<String, String> map1, map2;
    String Fin = "";
    String Month = "";
    /**
     * ListPID, ListTxtPartyView_Fileld and ListTxtAmountView_Fileld are parallel: index i in each
     * comes from the same result row. They are filled in LoadData and read by index in
     * onPostExecute.
     */
    ArrayList<String> ListPID = new ArrayList<String>();
    ArrayList<String> ListTxtPartyView_Fileld = new ArrayList<String>();
    ArrayList<String> ListTxtAmountView_Fileld = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_finwise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");
        LSTPartyFinView = (ListView) findViewById(R.id.LSTPartyFinView);
        TxtPartyHEaderName = (TextView) findViewById(R.id.TxtPartyHEaderName);
        // the background load reads Fin and Month, so they must be set before starting it
        Fin = getIntent().getExtras().getString("Fin");
        Month = getIntent().getExtras().getString("Month");
        SyncData orderData = new SyncData();
        orderData.execute("");
       LSTPartyFinView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mylist directly, which lines up because adapter is built from
                // mylist in the same order. No tap can arrive before onPostExecute, since until
                // then the list has no rows to tap.
                HashMap<String, String> selectedItem = mylist.get(position);
                // Yr starts as the whole Fin text and MonthNumber as empty; if Month matches none
                // of the twelve names, MonthNumber stays empty and Integer.parseInt below throws.
                String dtStart="";String dtEnd="";String Yr=Fin;String MonthNumber="";
                // Fin is cut by position: substring(0,4) takes characters 0 to 3 as the starting
                // year and substring(5,9) takes characters 5 to 8 as the ending year, skipping the
                // separator at index 4. Jan, Feb and Mar use the ending year and Apr to Dec use
                // the starting year. A Fin shorter than nine characters makes substring throw for
                // the first three months.
                if(Month.equals("Jan"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="1";

                }
                else  if(Month.equals("Feb"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="2";
                }
                else  if(Month.equals("Mar"))
                {
                    Yr=Fin.substring(5,9);
                    MonthNumber="3";
                }
                else  if(Month.equals("Apr"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="4";
                }
                else  if(Month.equals("May"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="5";
                }
                else  if(Month.equals("Jun"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="6";
                }
                else  if(Month.equals("Jul"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="7";
                }
                else  if(Month.equals("Aug"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="8";
                }
                else  if(Month.equals("Sep"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="9";
                }
                else  if(Month.equals("Oct"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="10";
                }
                else  if(Month.equals("Nov"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="11";
                }
                else  if(Month.equals("Dec"))
                {
                    Yr=Fin.substring(0,4);
                    MonthNumber="12";
                }
                // Calendar months are zero-based, hence the minus one. The day is set to 1 so that
                // getActualMaximum reports the length of that month, including 29 for February in
                // a leap year.
                Calendar cal = Calendar.getInstance();cal.set(Integer.parseInt(Yr), Integer.parseInt(MonthNumber)-1, 1);
                int res = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // MonthNumber is not zero-padded, so for year Y and Apr the range becomes "Y-4-01"
                // to "Y-4-30".
                dtStart=Yr+"-"+MonthNumber+"-01";
                dtEnd=Yr+"-"+MonthNumber+"-"+res;
                Intent intent = new Intent(getBaseContext(), All_ledger_webview.class);
                intent.putExtra("Types","DateWise");
                // Both bounds get a midnight time suffix, so EDate marks the start of the month's
                // last day, not its end.
                intent.putExtra("SDate",dtStart+" 00:00:00.000");
                intent.putExtra("EDate",dtEnd+" 00:00:00.000");
                // The ledger name is the party name from column 2 of the result, read from the
                // tapped row's map.
                intent.putExtra("LedgerName",selectedItem.get("TxtPartyView_Fileld"));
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
     * Runs on the SyncData background thread. Unlike the month screens, it catches SQLException
     * itself and posts its own toast through runOnUiThread, because this code runs off the UI
     * thread. The IDs stay empty when the local table has no rows.
     */
    void LoadData() {String MobileAsID="";String AccountID="";

        DatabaseHelper MyDb = new DatabaseHelper(Party_finwise.this);
        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Party_finwise.this, "Not found  ", Toast.LENGTH_LONG).show();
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
            // The four placeholders are bound in order: mobile ID, account ID, financial year,
            // then the three-letter month.
            PreparedStatement stmt = Connect.prepareStatement("USP_GetPartyList_FinWise  ?,?,?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            stmt.setString(3, Fin);
            stmt.setString(4, Month);
            ResultSet reset = stmt.executeQuery();
            while (reset.next()) {
                // Columns 1 to 3 go into the three parallel lists at the same index; the
                // empty-string prefix stores a null column as the text "null".
                ListPID.add(""+reset.getString(1));
                ListTxtPartyView_Fileld.add(""+reset.getString(2));
                ListTxtAmountView_Fileld.add(""+reset.getString(3));
                // Rewritten for every row, so the total shown comes from column 4 of the last row.
                // With no rows, the layout text stays.
                // Views may only be changed on the UI thread
                final String Total = reset.getString(4);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtPartyHEaderName.setText(Fin+" ("+Month+")"+ "(Total:"+Total+")");
                    }
                });
            }
            Connect.close();

        } catch (SQLException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Party_finwise.this, "Please try after some time..", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private class SyncData extends AsyncTask<String, String, String> {
        ProgressDialog progress;String msg = "done successfully";

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Party_finwise.this,
                    "Searching ", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                LoadData();
            } catch (Exception e) {
                // e is effectively final, so the anonymous Runnable can capture it. This toast
                // covers unchecked exceptions, because SQLException is already handled inside
                // LoadData.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Party_finwise.this, "error:"+e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                msg = e.toString();}

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // mylist is rebuilt from the parallel lists on every run, and it is the list the click
            // handler indexes into.
            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();
            // map1 stores the key names themselves as values, so adapter_title shows a single row
            // of labels.
            map1 = new HashMap<String, String>();
            {
                map1.put("PID", "PID");
                map1.put("TxtPartyView_Fileld", " TxtPartyView_Fileld");
                map1.put("TxtAmountView_Fileld", " TxtAmountView_Fileld");
                mylist_title.add(map1);
            }

            try {
                adapter_title = new SimpleAdapter(Party_finwise.this, mylist_title, R.layout.row_partysales, new String[]{"PID", "TxtPartyView_Fileld", "TxtAmountView_Fileld"},
                        new int[]{R.id.PID, R.id.TxtPartyView_Fileld, R.id.TxtAmountView_Fileld});
                LSTPartyFinView.setAdapter(adapter_title);
            }
            catch (Exception ex)
            { }
            // Each pass combines index i from all three lists into one map, using the keys that
            // the SimpleAdapter maps to R.id views.
            for (int i = 0; i < ListPID.size(); i++)
            {
                map2 = new HashMap<String, String>();
                map2.put("PID", ListPID.get(i) );
                map2.put("TxtPartyView_Fileld", ListTxtPartyView_Fileld.get(i));
                map2.put("TxtAmountView_Fileld", ListTxtAmountView_Fileld.get(i));
                mylist.add(map2);
            }
            try
            {
                // The from keys and to view IDs pair up by position inside row_partysales: PID to
                // R.id.PID, TxtPartyView_Fileld to R.id.TxtPartyView_Fileld, and
                // TxtAmountView_Fileld to R.id.TxtAmountView_Fileld.
                adapter = new SimpleAdapter(Party_finwise.this, mylist, R.layout.row_partysales, new String[]{"PID", "TxtPartyView_Fileld", "TxtAmountView_Fileld"},
                        new int[]{R.id.PID, R.id.TxtPartyView_Fileld, R.id.TxtAmountView_Fileld});
            }
            catch (Exception ex)
            {  }
            // With no result rows, mylist is empty and the list shows nothing, while the header
            // keeps its layout text.
            LSTPartyFinView.setAdapter(adapter);



        }

    }
}
