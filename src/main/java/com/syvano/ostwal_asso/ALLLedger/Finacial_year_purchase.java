/*
 * Lists financial-year names from the server and opens Month_selection_pur for the one tapped.
 * SyncData shows a progress dialog, runs LoadData on a worker thread, and onPostExecute binds the
 * adapter that LoadData left in adpt. LoadData first reads the local mobile record and shows a
 * toast when there is none. It then runs USP_GetFinFilterSelection and wraps column 1 of each row
 * in an ArrayAdapter. The click handler reads the tapped row's text, so it relies on each row
 * being a single TextView.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Finacial_year_purchase extends AppCompatActivity {
    ListView LstFinYearPur;
    /**
     * Built on the worker thread and attached in onPostExecute; it stays null if the query failed
     * or no connection was made.
     */
    ArrayAdapter<String> adpt;
    String SelFinName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finacial_year_purchase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        LstFinYearPur=(ListView) findViewById(R.id.LstFinYearPur);
        SyncData orderData = new SyncData();
        orderData.execute("");

        LstFinYearPur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast holds because simple_expandable_list_item_1 rows are a single TextView;
                // the name passed on is the text shown, which is the same string stored in list.
                TextView txt = (TextView) view;
                SelFinName=txt.getText().toString();
                Intent selFinIntnet=new Intent(getBaseContext(),Month_selection_pur.class);
                selFinIntnet.putExtra("FinYear",SelFinName.toString());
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
    void LoadData() {
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();

        // Only a toast: the server query below takes no parameters, so it runs whether or not a
        // local record exists.
        if (res.getCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            while (res.moveToNext()) {
                String  MobileAsID = res.getString(0);
                String     AccountID = res.getString(1);
            }
        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            Statement stmt = Connect.createStatement();

            // The stored procedure name is sent as the whole statement text.
            ResultSet reset = stmt.executeQuery("USP_GetFinFilterSelection ");
            ArrayList<String> list = new ArrayList<String>();
            while (reset.next()) {
                // Prefixing with "" turns a SQL NULL into the text "null".
                list.add(""+reset.getString(1));
            }
            Connect.close();
            // this is the activity, since LoadData is an activity method. The adapter is only
            // built here and is attached to the view later, on the UI thread.
            adpt = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list);
        } catch (SQLException e)

        {
        }
    }
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(Finacial_year_purchase.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                LoadData();
            } catch (Exception ex) {
                // Exceptions other than SQLException, such as a NullPointerException from a null
                // connection, end up here, and adpt stays null.
                msg = ex.toString();
            }

            return msg;


        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();


            // adpt is still null when the query threw: this says so, and the list stays empty.
            if (adpt == null) {
                Toast.makeText(Finacial_year_purchase.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            // With adpt null, setAdapter(null) leaves the list empty.
            LstFinYearPur.setAdapter(adpt);

        }
    }
}
