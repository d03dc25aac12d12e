/*
 * Lists the business categories that the server returns for the stored mobile number, and opens
 * Know_each_other_view for the one tapped. onCreate starts SyncData and attaches the click
 * listener. LoadData runs on the worker thread, calls USP_GetKEOGroupList and builds adpt from the
 * first column of each row. onPostExecute attaches adpt on the UI thread, or shows a retry toast
 * when it was never built.
 */
package com.syvano.ostwal_asso.KnowEachOther;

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

public class Knoweachothercategory extends AppCompatActivity {

    ListView LstBusinessCategory;
    /**
     * Written by LoadData on the worker thread and read in onPostExecute; it stays null when the
     * query throws.
     */
    ArrayAdapter<String> adpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.knoweachothercategory);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("HOME");
        getSupportActionBar().setSubtitle("back to home menu  ");

        LstBusinessCategory = findViewById(R.id.LstBusinessCategory);


        SyncData orderData = new SyncData();
        orderData.execute("");

        LstBusinessCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The cast holds because each row comes from
                // android.R.layout.simple_expandable_list_item_1, whose root is a TextView.
                TextView txt = (TextView) view;

                Intent myintent = new Intent(getBaseContext(), Know_each_other_view.class);
                // The shown category text becomes both the heading and the query value in the next
                // screen.
                myintent.putExtra("BusinessType", txt.getText().toString());
                startActivity(myintent);
            }
        });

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

        String msg = "done successfully";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(Knoweachothercategory.this, "Searching ", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                LoadData();
            } catch (Exception ex) {
                // Catches failures that LoadData lets through, such as a runtime exception from a
                // missing connection.
                msg = ex.toString();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();

            // adpt is still null when the load failed
            if (adpt == null) {
                Toast.makeText(Knoweachothercategory.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            // With a null adapter the list is simply left empty.
            LstBusinessCategory.setAdapter(adpt);

        }


    }

    void LoadData() {

        String MobileAsID = "";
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


            // The last cursor row wins; with no rows MobileAsID stays empty and is still sent to
            // the server.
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

            reset = stmt.executeQuery("USP_GetKEOGroupList '" + MobileAsID + "'");

            ArrayList<String> list = new ArrayList<String>();

            while (reset.next()) {
                // Only column 1 is used; a SQL NULL becomes the text "null".
                list.add("" + reset.getString(1));

            }
            // Safe to close here because every row has already been copied into list.
            Connect.close();

            // The adapter is built on the worker thread but attached only in onPostExecute, on the
            // UI thread.
            adpt = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list);


        } catch (SQLException e) {

        }
    }
}
