/*
 * Shows the names and first address lines of members for one business type, which is passed in the
 * BusinessType extra. onCreate starts SyncData. Its background step calls LoadData, which reads
 * the stored mobile number from the local DatabaseHelper, puts the business type in the heading,
 * runs USP_KOE_DETAILS on the server and fills listName and listAddress_1 in step. onPostExecute
 * then pairs those two lists into row maps and hands them to a SimpleAdapter on the UI thread.
 */
package com.syvano.ostwal_asso.KnowEachOther;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class Know_each_other_view extends AppCompatActivity {

    ListView LstKOE_View;

    ArrayList<HashMap<String, String>> mylist, mylist_title;
    HashMap<String, String> map1, map2;
    ListAdapter adapter, adapter_title;
    /**
     * listName and listAddress_1 are filled together by LoadData on the worker thread, so index i
     * in one belongs to index i in the other; onPostExecute reads them only after that thread is
     * done.
     */
    ArrayList<String> listName = new ArrayList<String>();
    ArrayList<String> listAddress_1 = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.know_each_other_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back to Category menu  ");


        LstKOE_View = findViewById(R.id.LstKOE_View);

        // The load goes through SyncData because the JDBC query is network work, which Android
        // does not allow on the main thread.
        SyncData orderData = new SyncData();
        orderData.execute("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class SyncData extends AsyncTask<String, String, String> {

        /**
         * Returned as is unless LoadData throws, in which case it holds the exception text.
         */
        String msg = "done successfully";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            // The indeterminate dialog stays up until onPostExecute dismisses it.
            progress = ProgressDialog.show(Know_each_other_view.this, "Searching ", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                LoadData();
            } catch (Exception ex) {
                // Any exception, checked or unchecked, ends up here, and the lists keep whatever
                // rows were read before the failure.
                msg = ex.toString();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();


            mylist = new ArrayList<>();
            mylist_title = new ArrayList<>();

            map1 = new HashMap<>();
            // The header row uses the same keys as the data rows, so one row layout serves both.
            map1.put("TxtName", "TxtName");
            map1.put("TxtAddress_1", " TxtAddress_1");
            mylist_title.add(map1);
            try {
                adapter_title = new SimpleAdapter(getBaseContext(), mylist_title, R.layout.row_know_each_other_view, new String[]{"TxtName", "TxtAddress_1"}, new int[]{R.id.TxtName, R.id.TxtAddress_1});
                LstKOE_View.setAdapter(adapter_title);


            } catch (Exception ex) {

            }


            // Sizes match because LoadData adds to both lists for every result row; with no rows
            // the loop is skipped and the list stays empty.
            for (int i = 0; i < listName.size(); i++) {

                map2 = new HashMap<>();
                map2.put("TxtName", listName.get(i));
                map2.put("TxtAddress_1", listAddress_1.get(i));
                mylist.add(map2);


            }
            try {
                // Each key in the from array maps to the view id at the same position, e.g.
                // "TxtName" to R.id.TxtName.
                adapter = new SimpleAdapter(getBaseContext(), mylist, R.layout.row_know_each_other_view, new String[]{"TxtName", "TxtAddress_1"}, new int[]{R.id.TxtName, R.id.TxtAddress_1});

            } catch (Exception ex) {

            }

            // This replaces the header adapter set above, so only the data rows stay on screen.
            LstKOE_View.setAdapter(adapter);


        }


    }

    /**
     * Runs on the SyncData worker thread, so any view change goes through runOnUiThread.
     */
    void LoadData() {

        String MobileAsID = "";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        // The cursor holds the mobile number in column 0 and the account id in column 1.
        Cursor res = MyDb.VerifyMobileNo();

        if (res.getCount() == 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {


            // If there are several rows the last one wins; with no rows MobileAsID stays empty and
            // the query below still runs with it.
            while (res.moveToNext()) {

                MobileAsID = res.getString(0);

                String AccountID = res.getString(1);

            }


        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        ResultSet reset;
        try {

            Statement stmt = Connect.createStatement();

            // getExtras() must be present; Knoweachothercategory supplies BusinessType from the
            // text of the tapped row.
            final String BusinessType = getIntent().getExtras().getString("BusinessType");

            final TextView TxtHeadLable = (TextView) findViewById(R.id.TxtHeadLable);

            // Views may only be changed on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TxtHeadLable.setText(BusinessType);
                }
            });

            // Single quotes in the type are doubled, so mobile 12345 and type Doctor's give
            // USP_KOE_DETAILS '12345','Doctor''s'.
            reset = stmt.executeQuery("USP_KOE_DETAILS '" + MobileAsID + "','" + BusinessType.replace("'", "''") + "'");

            while (reset.next()) {
                // JDBC columns start at 1; the "" + prefix turns a SQL NULL into the text "null".
                listName.add("" + reset.getString(1));
                listAddress_1.add("" + reset.getString(2));

            }
            // Closed only after every row has been read, because a result set cannot be read once
            // its connection is closed.
            Connect.close();




        } catch (SQLException e) {

        }
    }
}
