/*
 * Lets the user pick a financial year and confirm a password before the year's tax files are
 * opened. On start, a background task reads the mobile number and account ID from the local
 * database and calls USP_GetFinIDForITax on the remote database. It puts the returned years into
 * the spinner through the shared adpt field. When the button is pressed, NextStep sends the mobile
 * number and typed password to USP_VerifyITRAccount. If the reply is numeric and a year is
 * selected, it starts Itax_select_filename with that year.
 */
package com.syvano.ostwal_asso.ITax;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

public class ITax_Fin_Selection extends AppCompatActivity {
    Spinner spinnerFinForITReturn;
    /**
     * Built by LoadData on the worker thread and read in onPostExecute; it stays null when the
     * query throws an SQLException.
     */
    ArrayAdapter<String> adpt;
    EditText TxtItrPassword;
    TextView LblTRError;


    ListView LstITaxFinSelection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itax_fin_selection);
        spinnerFinForITReturn=(Spinner)findViewById(R.id.spinnerFinForITReturn);
        TxtItrPassword=(EditText)findViewById(R.id.TxtItrPassword);
        LblTRError=(TextView)findViewById(R.id.LblTRError);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("HOME");
        getSupportActionBar().setSubtitle("back to home menu  ");
        // The button is usable before this task ends; until then the spinner has no selected item,
        // so NextStep will not navigate.
        SyncData orderData = new SyncData();
        orderData.execute("");
        final Button btnLoginITR=(Button) findViewById(R.id.btnLoginITR);
        btnLoginITR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextStep();

            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true; }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs the password check synchronously from the click, using the mobile number from the local
     * cursor; if the cursor is empty MobileAsID stays "" and is still sent to the procedure.
     */
    void NextStep(){
        String MobileAsID="";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();
        if(res.getCount() == 0){
            Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
        } else {
            // Only the last row's value survives the loop, so with several local rows the last one
            // is used.
            while (res.moveToNext()){
                MobileAsID=res.getString(0);
            }
        }
        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_VerifyITRAccount ?,?");
            stmt.setString(1, MobileAsID.toString());
            stmt.setString(2, TxtItrPassword.getText().toString());
            ResultSet reset = stmt.executeQuery();
            String FlagData="0";
            while (reset.next()) {
                FlagData="1";
                // the account is valid only when the returned value is numeric
                boolean IsNumberPassword = true;
                try {
                    Double.parseDouble(reset.getString(1));
                } catch (NumberFormatException NFE) {
                    IsNumberPassword = false;
                }
                // with no financial year to choose there is no file list to open
                if(IsNumberPassword==true && spinnerFinForITReturn.getSelectedItem() != null){
                    Intent intent = new Intent(getBaseContext(), Itax_select_filename.class);
                    intent.putExtra("FinYearName", spinnerFinForITReturn.getSelectedItem().toString());
                    startActivity(intent);
                }else if(IsNumberPassword==false) {
                    Toast.makeText(this, "Invalid Password. Please try again..",  Toast.LENGTH_LONG).show();

                }
            }
            Connect.close();
            // FlagData keeps the literal "0" only when the procedure returned no rows, and that
            // case gets the same message as a wrong password.
            if(FlagData=="0"){
                Toast.makeText(this, "Invalid Password. Please try again..",  Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            // a failed query, or no connection to the server (null)
            Toast.makeText(this, "Invalid Password. Please try again..",  Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a modal progress dialog, runs LoadData off the UI thread, then dismisses the dialog
     * and attaches whatever adapter LoadData produced.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(ITax_Fin_Selection.this, "Searching ",
                    "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... params) {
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
            // adpt is still null when the load failed
            if (adpt == null) {
                Toast.makeText(ITax_Fin_Selection.this, "Please try after some time..", Toast.LENGTH_LONG).show();
            }
            spinnerFinForITReturn.setAdapter(adpt);
        }
    }
    /**
     * Sends the last local row's mobile number and account ID to USP_GetFinIDForITax and keeps the
     * first column of each row. It runs on the worker thread, so its toast goes through
     * runOnUiThread.
     */
    void LoadData(){
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();
        if(res.getCount() == 0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            while (res.moveToNext()){
                MobileAsID=res.getString(0);
                AccountID=res.getString(1);
            }
        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();
        try {
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetFinIDForITax ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset = stmt.executeQuery();
            ArrayList<String> list = new ArrayList<String>();
            while (reset.next()) {
                // Concatenating with "" turns a null column into the text "null" instead of a null
                // list entry.
                list.add(""+reset.getString(1));
            }
            Connect.close();
            // An empty result still yields a non-null adapter with no items, so onPostExecute
            // shows no warning in that case.
            adpt = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, list);
        }catch(SQLException ex){ }
    }
}
