/*
 * Lists the tax files stored for one financial year and opens the chosen one. A background task
 * reads the mobile number and account ID from the local database. It sends them, with the
 * FinYearName extra, to USP_GetITaxFileName. Header, path and date are collected into three
 * parallel lists. onPostExecute turns each index into a map shown through SimpleAdapter with
 * row_itax_filename. Tapping a row opens its path with ACTION_VIEW.
 */
package com.syvano.ostwal_asso.ITax;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class Itax_select_filename extends AppCompatActivity {
    ListAdapter adapter_title;
    ListAdapter adapter;
    ListView LstItaxFileName;
    ListView LstNotView;
    ArrayList<HashMap<String, String>> mylist_title ;
    /**
     * Built in onPostExecute; its order matches the rows shown, so a list position indexes it
     * directly.
     */
    ArrayList<HashMap<String, String>> mylist ;
    HashMap<String, String> map1;
    HashMap<String, String> map2;
    /**
     * The three lists are filled together in LoadData, so the same index always refers to the same
     * returned row.
     */
    ArrayList<String> listHeaderName = new ArrayList<String>();
    ArrayList<String> listFilePath = new ArrayList<String>();
    ArrayList<String> listEnterDate= new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itax_select_filename);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back to financial year menu  ");
        LstItaxFileName=(ListView)findViewById(R.id.LstItaxFileName);
        SyncData orderData = new SyncData();
        orderData.execute("");
        LstItaxFileName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to mylist because the final adapter is built from
                // mylist in the same order.
                HashMap<String, String> selectedItem = mylist.get(i);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedItem.get("TxtFilePath")));
                startActivity(browserIntent);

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
     * Runs on the worker thread; the last local row supplies both IDs, and if there is none, blank
     * IDs are sent to the procedure.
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
            PreparedStatement stmt = Connect.prepareStatement("EXEC USP_GetITaxFileName ?,?,?");
            // The FinYearName extra comes from the spinner value that ITax_Fin_Selection passes
            // in; getExtras() must not be null here.
            String FinYearName= this.getIntent().getExtras().getString("FinYearName");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            stmt.setString(3, FinYearName);
            ResultSet reset = stmt.executeQuery();
            while (reset.next()) {
                // Concatenating with "" stores a null column as the text "null", so the three
                // lists always keep equal lengths.
                listHeaderName.add(""+reset.getString(1));
                listFilePath.add(""+reset.getString(2));
                listEnterDate.add(""+reset.getString(3));
            }
            Connect.close();

        }catch(SQLException ex){ }
    }
    /**
     * Shows a modal progress dialog while LoadData runs off the UI thread, then builds and
     * attaches the list adapters on the UI thread.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Itax_select_filename.this, "Searching ",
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
            // A one-row title list with fixed labels is attached first; the same ListView gets the
            // file adapter at the end of this method.
            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();
            map1 = new HashMap<String, String>();
            map1.put("TxtHeaderName", "TxtHeaderName");
            map1.put("TxtFilePath", " TxtFilePath");
            map1.put("TxtEnterDate", " TxtEnterDate");
            mylist_title.add(map1);
            try {
                adapter_title = new SimpleAdapter(Itax_select_filename.this.getBaseContext(),
                        mylist_title, R.layout.row_itax_filename, new String[]{"TxtHeaderName", "TxtFilePath", "TxtEnterDate"}, new int[]{
                        R.id.TxtHeaderName,R.id.TxtFilePath,R.id.TxtEnterDate});
                LstItaxFileName.setAdapter(adapter_title);
            }catch (Exception ex){

            }
            // One map per returned row, with keys matching the from array, so header, path and
            // date each land in their own TextView.
            for( int i=0; i<listHeaderName.size(); i++){
                map2 = new HashMap<String, String>();
                map2.put("TxtHeaderName", listHeaderName.get(i));
                map2.put("TxtFilePath", listFilePath.get(i));
                map2.put("TxtEnterDate", listEnterDate.get(i));
                mylist.add(map2);
            }
            try{
                adapter = new SimpleAdapter(Itax_select_filename.this.getBaseContext(),
                        mylist, R.layout.row_itax_filename, new String[]{"TxtHeaderName", "TxtFilePath", "TxtEnterDate"}, new int[]{
                        R.id.TxtHeaderName,R.id.TxtFilePath,R.id.TxtEnterDate });
            }catch (Exception ex){}
            // Replaces the title adapter; when no rows came back, mylist is empty and the list
            // shows nothing.
            LstItaxFileName.setAdapter(adapter);
        }
    }
}
