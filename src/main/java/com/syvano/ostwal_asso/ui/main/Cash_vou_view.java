/*
 * Loads one cash voucher in an AsyncTask and fills five text views with it. onCreate reads the
 * voucher id, binds the views and starts SyncData. Its background step calls LoadData, which reads
 * the stored login from the local database, runs the expense-list procedure on the server and
 * copies the matching row into the string fields. onPostExecute, back on the main thread,
 * dismisses the progress dialog and copies those fields into the views.
 */
package com.syvano.ostwal_asso.ui.main;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Shows one cash voucher of the stored login, picked by the "Cash_Vou_ID" extra from the same list
 * that Tab2 shows.
 */
public class Cash_vou_view extends AppCompatActivity {

    /**
     * Written by LoadData on the worker thread and read in onPostExecute. They start empty, so a
     * voucher that is not found, or a failed load, shows blank fields.
     */
    String VouID="",DocDate="",PaidTo="",PaidFor="",Amount="",Remark="";
    TextView TxtDocDate,TxtPaidTo,TxtPaidFor,TxtAmount,TxtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_vou_view);

        VouID=getIntent().getExtras().getString("Cash_Vou_ID");
        TxtDocDate=(TextView)findViewById(R.id.TxtDocDate);
        TxtPaidTo=(TextView)findViewById(R.id.TxtPaidTo);
        TxtPaidFor=(TextView)findViewById(R.id.TxtPaidFor);
        TxtAmount=(TextView)findViewById(R.id.TxtAmount);
        TxtRemark=(TextView)findViewById(R.id.TxtRemark);
        SyncData orderData = new SyncData();
        orderData.execute("");
    }

    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Cash_vou_view.this, "Searching", "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception raised while loading ends here, including the one thrown when
                // CONN() returns null and prepareStatement is called on it. The string fields then
                // keep their empty starting values.
                LoadData();
            } catch (Exception ex) {
                msg = ex.toString();
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            TxtDocDate.setText(DocDate);
            TxtPaidTo.setText(PaidTo);
            TxtPaidFor.setText(PaidFor);
            TxtAmount.setText(Amount);
            TxtRemark.setText(Remark);
        }
    }

    void LoadData(){
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb=new DatabaseHelper(getBaseContext());
        Cursor res= MyDb.VerifyMobileNo();
        // Keeps the last row's values, so with several stored logins the last one is used; with
        // none, both parameters are empty strings.
        while(res.moveToNext()) {
            MobileAsID = res.getString(0);
            AccountID = res.getString(1);
        }
        ConnectionClass con=new ConnectionClass();
        Connection Connect=con.CONN();
        try{
            // The procedure is called with the login's two ids and yields a list of rows. The loop
            // below picks out the row whose id matches VouID.
            PreparedStatement stmt =Connect.prepareStatement("USP_GetICashExpensesList ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset=stmt.executeQuery();
            while(reset.next()){
                // Column 6 is the voucher id that Tab2 passed on.
                if(VouID.equals(reset.getString(6))) {
                    // Prefixing with "" turns a null column into the text "null". If several rows
                    // carry the id, the last one wins.
                    DocDate = "" + reset.getString(1);
                    PaidTo = "" + reset.getString(2);
                    PaidFor = "" + reset.getString(3);
                    Amount = "" + reset.getString(4);
                    Remark = "" + reset.getString(5);
                }
            }
            Connect.close();
        }catch (SQLException e){
        }
    }
}
