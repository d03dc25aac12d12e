/*
 * Lets the user pick a date range for the ledger passed in as LedgerName and opens
 * All_ledger_webview for it. Three buttons all send the same four extras (Types, SDate, EDate,
 * LedgerName). The dates come from the typed fields, from fixed values with Types "ALL", or from a
 * financial year looked up by name. onCreate fills the year spinner through SyncData, which runs
 * LoadFinancialYear off the UI thread and binds spinnerArray in onPostExecute. The date fields
 * accept only whole numbers in their range through InputFilterMinMax, and the buttons share
 * mLastClickTime so that a click on any of them within one second of the last is dropped.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Dynamic_filter_all_ledger extends AppCompatActivity {
    EditText TxtENDDD, TxtENDMM, TxtENDYYYY, TxtStartDD, TxtStartMM, TxtStartYYYY;
    TextView TxtLedgerName;
    Button BtnDatewise, BtnLederFinwise, BtnAllLedger;
    Spinner SpinerFinYear;
    /**
     * Holds SystemClock.elapsedRealtime(), which does not jump when the wall clock is changed; the
     * starting 0 lets the first click through.
     */
    private long mLastClickTime = 0;
    /**
     * Filled on the worker thread by LoadFinancialYear and given to the spinner only in
     * onPostExecute, which AsyncTask runs after doInBackground has finished.
     */
    List<String> spinnerArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_filter_all_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");
        TxtLedgerName = (TextView) findViewById(R.id.TxtLedgerName);
        TxtENDDD = (EditText) findViewById(R.id.TxtENDDD);
        // The filter checks the whole text as it will be after the edit: typing 4 after 3 in a day
        // field gives 34, which is rejected.
        TxtENDDD.setFilters(new InputFilter[]{new InputFilterMinMax("1", "31")});

        TxtENDMM = (EditText) findViewById(R.id.TxtENDMM);
        TxtENDMM.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});

        TxtENDYYYY = (EditText) findViewById(R.id.TxtENDYYYY);
        // With a minimum of 1, a leading 0 is always rejected, while 2, 20, 202 and 2024 each pass
        // as the year is typed digit by digit.
        TxtENDYYYY.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});

        TxtStartDD = (EditText) findViewById(R.id.TxtStartDD);
        TxtStartDD.setFilters(new InputFilter[]{new InputFilterMinMax("1", "31")});

        TxtStartMM = (EditText) findViewById(R.id.TxtStartMM);
        TxtStartMM.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});

        TxtStartYYYY = (EditText) findViewById(R.id.TxtStartYYYY);
        TxtStartYYYY.setFilters(new InputFilter[]{new InputFilterMinMax("1", "9999")});


        SpinerFinYear = (Spinner) findViewById(R.id.SpinerFinYear);
        BtnDatewise = (Button) findViewById(R.id.BtnDatewise);
        BtnLederFinwise = (Button) findViewById(R.id.BtnLederFinwise);
        BtnAllLedger = (Button) findViewById(R.id.BtnAllLedger);
        // Expects the LedgerName extra, which Debtors_ledger sets when it starts this screen.
        String Ledger = getIntent().getExtras().getString("LedgerName");

        TxtLedgerName.setText(Ledger.toString());


        BtnDatewise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore clicks arriving within a second of the previous one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                String dtStart = "";
                String dtEnd = "";
                // Fields are joined as typed, with no padding: 2024, 4 and 1 give "2024-4-1", and
                // empty fields give "--".
                dtStart = TxtStartYYYY.getText() + "-" + TxtStartMM.getText() + "-" + TxtStartDD.getText();
                dtEnd = TxtENDYYYY.getText() + "-" + TxtENDMM.getText() + "-" + TxtENDDD.getText();


                Intent AllLedgerIntent = new Intent(getBaseContext(), All_ledger_webview.class);
                AllLedgerIntent.putExtra("Types", "DateWise");
                AllLedgerIntent.putExtra("SDate", dtStart + " 00:00:00.000");
                AllLedgerIntent.putExtra("EDate", dtEnd + " 00:00:00.000");
                AllLedgerIntent.putExtra("LedgerName", TxtLedgerName.getText().toString());
                startActivity(AllLedgerIntent);
            }
        });
        BtnAllLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent AllLedgerIntent = new Intent(getBaseContext(), All_ledger_webview.class);
                AllLedgerIntent.putExtra("Types", "ALL");
                // Both dates are the same constant, so only Types tells this request apart from
                // the date-wise ones.
                AllLedgerIntent.putExtra("SDate", "1990-01-01 00:00:00.000");
                AllLedgerIntent.putExtra("EDate", "1990-01-01 00:00:00.000");
                AllLedgerIntent.putExtra("LedgerName", TxtLedgerName.getText().toString());
                startActivity(AllLedgerIntent);
            }
        });
        BtnLederFinwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Runs the lookup inside the click handler, on the UI thread, unlike
                // LoadFinancialYear.
                GetDateFromFinYEar();

            }
        });
        // Started after the listeners are set. Until onPostExecute binds the adapter the spinner
        // has no selection, so the financial-year button returns early.
        SyncData orderData = new SyncData();
        orderData.execute("");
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
     * If the procedure returns several rows, the last row's dates are used. If it returns none,
     * both extras become " 00:00:00.000". With no year to select, or on SQLException, nothing is
     * opened.
     */
    void GetDateFromFinYEar() {
        String SDate = "";
        String EDate = "";
        if (SpinerFinYear.getSelectedItem() == null) {
            return;
        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            // The spinner text is the year's name; the procedure returns that year's start and end
            // dates in columns 1 and 2.
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetFincialDateFromName ?");
            stmt.setString(1, SpinerFinYear.getSelectedItem().toString());

            ResultSet reset = stmt.executeQuery();

            while (reset.next()) {
                SDate = reset.getString(1);
                EDate = reset.getString(2);
            }
            Connect.close();
            Intent AllLedgerIntent = new Intent(getBaseContext(), All_ledger_webview.class);
            AllLedgerIntent.putExtra("Types", "DateWise");
            AllLedgerIntent.putExtra("SDate", SDate + " 00:00:00.000");
            AllLedgerIntent.putExtra("EDate", EDate + " 00:00:00.000");
            AllLedgerIntent.putExtra("LedgerName", TxtLedgerName.getText().toString());
            startActivity(AllLedgerIntent);
        } catch (Exception e)

        {
            // a failed query, or no connection to the server (null)
            Toast.makeText(getBaseContext(), "Please try after some time..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the worker thread. The procedure name is the whole query text of a plain Statement.
     * On SQLException the spinner still gets the names read so far. A null connection throws
     * NullPointerException, which doInBackground catches.
     */
    void LoadFinancialYear() {

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            Statement stmt = Connect.createStatement();

            ResultSet reset = stmt.executeQuery("USP_GetFinancialName");

            while (reset.next()) {

                // spinnerArray is never cleared here, so loading again would add the names a
                // second time.
                spinnerArray.add(reset.getString(1));
            }
            Connect.close();

        } catch (SQLException e)

        {
        }

    }

    /**
     * Same pattern as the other ledger screens: a modal progress dialog while LoadFinancialYear
     * runs, then the spinner is bound on the UI thread; the returned message is not used.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {


            progress = ProgressDialog.show(Dynamic_filter_all_ledger.this, "Searching ",
                    "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                LoadFinancialYear();
            } catch (Exception ex) {
                msg = ex.toString();
            }

            return msg;


        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();

            // Binds whatever spinnerArray holds, which is empty after a failed load.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpinerFinYear.setAdapter(adapter);

        }
    }

    /**
     * Follows InputFilter's contract: returning null keeps the typed characters, returning ""
     * drops them.
     */
    public class InputFilterMinMax implements InputFilter {
        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Bounds are parsed with Integer.parseInt, so non-numeric bounds throw
         * NumberFormatException when the filter is built.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate value is the text as it will be after the edit: the new characters
                // replace dest's dstart to dend.
                int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()));
                // Text that does not parse, such as pasted letters, throws and falls through to
                // the rejection.
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // A deletion has an empty source, so returning "" still lets it through; only
            // insertions can be blocked. Deleting the 3 from "31" leaves "1".
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Bounds may come in either order and both ends are inclusive: (1, 12, 12) and (12, 1,
            // 5) are both true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
