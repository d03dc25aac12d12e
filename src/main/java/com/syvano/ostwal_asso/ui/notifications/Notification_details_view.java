/*
 * Shows one notification's header, details and entry date. onCreate reads the notification id
 * passed in the intent and starts SyncData. SyncData's background step calls LoadData, which runs
 * a stored procedure and leaves the three values in this activity's strings. Its post-execute step
 * then copies those strings into the text views. The strings are written on the worker thread and
 * read only after doInBackground has returned.
 */
package com.syvano.ostwal_asso.ui.notifications;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.R;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Notification_details_view extends AppCompatActivity {

    /**
     * Filled by LoadData on the background thread; if the query fails or returns no rows they stay
     * empty strings, so the text views are set to empty text.
     */
    String NotID="",HeaderName="",EnterDate="",NotDetails="";
    TextView TxtHeaderName,TxtNotDetails,TxtEnterDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("NOTIFICATION");
        getSupportActionBar().setSubtitle("back to notification menu  ");

         // The starting intent must carry extras with a NotID string, which the notifications list
         // puts in when a row is clicked.
         NotID=getIntent().getExtras().getString("NotID");
        TxtHeaderName=(TextView)findViewById(R.id.TxtHeaderName);
        TxtNotDetails=(TextView)findViewById(R.id.TxtNotDetails);
        TxtEnterDate=(TextView)findViewById(R.id.TxtEnterDate);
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

    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Notification_details_view.this, "Searching", "Loading! Please Wait...", true);

        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                LoadData();
            } catch (Exception ex) {

            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            TxtHeaderName.setText(HeaderName);
            TxtNotDetails.setText(NotDetails);
            TxtEnterDate.setText(EnterDate);
        }
    }
    void LoadData(){
        try {
            ConnectionClass con = new ConnectionClass();
            Connection Connect = con.CONN();
            CallableStatement stmt = Connect.prepareCall("{call USP_GetNotificationDetails(?)}");
            stmt.setString(1, NotID);
            ResultSet reset = stmt.executeQuery();

            // With several rows only the last row's values remain; a null column becomes the text
            // "null" because of the string concatenation.
            while (reset.next()) {
              HeaderName=""+reset.getString(1);
              NotDetails=""+reset.getString(2);
             EnterDate=""+reset.getString(3);

            }
            Connect.close();

        }catch (SQLException er){


        }

    }
}
