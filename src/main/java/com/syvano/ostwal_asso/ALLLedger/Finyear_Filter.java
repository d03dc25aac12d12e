/*
 * Shows a list of financial-year names fetched from a remote database and, when one is tapped,
 * opens Month_selection with that name as the "FinYear" extra. onCreate starts SyncData, whose
 * doInBackground calls LoadData off the UI thread. LoadData runs the stored procedure and leaves
 * an ArrayAdapter in the adpt field. onPostExecute then binds that adapter to the list on the UI
 * thread. adpt is the only state handed from the background load to the UI step.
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

public class Finyear_Filter extends AppCompatActivity {
    ListView LstFinYear;
    /**
     * adpt is written by LoadData on the background thread and read in onPostExecute; SelFinName
     * holds the text of the most recently tapped row.
     */
    ArrayAdapter<String> adpt;String SelFinName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.finyear_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        LstFinYear = (ListView) findViewById(R.id.LstFinYear);

        // The load runs in an AsyncTask so the database work stays off the UI thread; the click
        // listener can be attached afterwards because rows only appear once onPostExecute sets the
        // adapter.
        SyncData orderData = new SyncData();
        orderData.execute("");

        LstFinYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The cast works because each row of simple_expandable_list_item_1 is a single
                // TextView, and its text is the financial-year name passed on.
                final TextView txt = (TextView)view;
                SelFinName=txt.getText().toString();
                Intent intent = new Intent(getBaseContext(), Month_selection.class);
                intent.putExtra("FinYear",SelFinName.toString());
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on the SyncData background thread. It checks the local mobile-number record and, if
     * there is none, posts a toast through runOnUiThread. It then queries the remote database and
     * builds adpt from column 1 of each result row.
     */
    void LoadData() {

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
                res.getString(0);
                res.getString(1);
            }
        }
        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            Statement stmt = Connect.createStatement();
            // The procedure is called with no parameters, so the locally read record takes no part
            // in this query.
            ResultSet reset = stmt.executeQuery("USP_GetFinFilterSelection ");
            ArrayList<String> list = new ArrayList<String>();
            while (reset.next()) {
                // Concatenating with the empty string turns a null column into the text "null"
                // rather than adding a null element.
                list.add(""+reset.getString(1));
            }
            Connect.close();
            // The adapter is only built here; it is set on LstFinYear later in onPostExecute, once
            // control is back on the UI thread.
            adpt = new ArrayAdapter<String>(this,
                    android.R.layout.simple_expandable_list_item_1, list);

        } catch (SQLException e) {
        }
    }
    private class SyncData extends AsyncTask<String, String, String> {
        ProgressDialog progress;
        /**
         * msg keeps this default unless doInBackground catches an exception, in which case it
         * holds the exception text; onPostExecute receives it but decides only from adpt.
         */
        String msg = "done successfully";

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and stays up until onPostExecute dismisses it.
            progress = ProgressDialog.show(Finyear_Filter.this,
                    "Searching ", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // An unchecked exception from LoadData lands here before adpt is assigned, so
                // onPostExecute still sees it as null.
                LoadData();
            } catch (Exception e) {
                msg = e.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // The list is bound only after LoadData has finished building adpt, so the adapter is
            // never swapped while the list is showing it.
            // adpt is still null when the load failed
            if (adpt == null) {
                Toast.makeText(Finyear_Filter.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            LstFinYear.setAdapter(adpt);

        }

    }
}
