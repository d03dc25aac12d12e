/*
 * Login screen that checks a mobile number and password against the server. onCreate fills in the
 * number stored on the phone. A login tap, once past a one-second debounce, starts SyncData, whose
 * worker thread runs insertLocalLoginData. A numeric first column from USP_VerifyAccount means
 * success: the row is saved locally and the screen goes on to Query_display or MainActivity,
 * depending on column 4. With no rows at all, a second procedure is tried, and each row it returns
 * opens Payment_error.
 */
package com.syvano.ostwal_asso.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.Query_display;
import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Signup extends  AppCompatActivity  {
    TextView TxtLbl;
    EditText TxtMobile,TxtPassword;
    Button BtnLogin;

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; starting at 0 lets the first
     * tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        TxtLbl= (TextView) findViewById(R.id.TxtLbl);
        TxtMobile= (EditText) findViewById(R.id.TxtMobile);
        TxtPassword= (EditText) findViewById(R.id.TxtPassword);
        BtnLogin= (Button) findViewById(R.id.BtnLogin);

        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // Taps at 5000 and 5600 ms give a 600 ms gap, so the second is ignored; a tap at
                // 6100 ms is accepted.
                mLastClickTime = SystemClock.elapsedRealtime();

                SyncData orderData = new SyncData();
                orderData.execute("");
            }

        });

        LoadPreviewDataIfAvailable();
    }

    /**
     * Reads the device's ANDROID_ID setting and shows it in a long toast.
     */
    void rnd(){

        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Toast.makeText(getBaseContext(),"ID :  "+androidID,Toast.LENGTH_LONG).show();
    }



    /**
     * Does nothing when no row is stored; otherwise the last stored mobile number fills the field.
     */
    void LoadPreviewDataIfAvailable(){

        String MobileAsID = "";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());

        Cursor res = MyDb.VerifyMobileNo();

        if (res.getCount() != 0) {

            while (res.moveToNext()) {

                MobileAsID = res.getString(0);

            }

            TxtMobile.setText(MobileAsID);

            // Focus moves to the password, since the number is already filled in.
            TxtPassword.requestFocus();

        }
    }

    void insertLocalLoginData() {

        DatabaseHelper MyDb = new DatabaseHelper(Signup.this);

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        ResultSet reset;
        try {

            Statement stmt = con.CONN().createStatement();

            // Both inputs have single quotes doubled, e.g. password a'b is sent as 'a''b'.
            reset = stmt.executeQuery("USP_VerifyAccount '"+TxtMobile.getText().toString().replace("'", "''")+"','"+TxtPassword.getText().toString().replace("'", "''")+"'");
            Connect.close();

            // Stays "0" only when the verify call returns no rows.
            String FlagData="0";

            while (reset.next()) {


                FlagData="1";

                boolean isItNumeric = true;

                try {
                    // Numeric test only; "12" or "1.5" passes, while a text reply throws and marks
                    // the password invalid.
                    Double D = Double.valueOf(Double.parseDouble(reset.getString(1)));
                } catch (NumberFormatException nfe) {
                    isItNumeric = false;
                }

                if (isItNumeric) {

                    // Note the order: column 2 is passed first, then column 1, then column 3.
                    MyDb.InserDataAppUserData(reset.getString(2),reset.getString(1),reset.getString(3));

                    // Column 4 must also parse; if it does not, the NumberFormatException is not
                    // caught here and is swallowed in doInBackground.
                    Double Query = Double.parseDouble(reset.getString(4));

                    // For example "3" leads to Query_display, while "0" or a negative value leads
                    // to MainActivity.
                    if (Query>0) {

                        Intent myintent = new Intent(getBaseContext(), Query_display.class);
                        startActivity(myintent);
                        // Finishing removes the login screen, so Back does not return to it.
                        finish();
                    }
                    else {
                        Intent myintent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(myintent);
                        finish();
                    }

                } else {

                    TxtLbl.setText("Invalid Password. Please try again..  ");

                }
            }

            // This compares references, which works here because FlagData only ever holds the
            // literals "0" or "1", and Java interns string literals.
            if(FlagData=="0"){

                stmt = con.CONN().createStatement();

                // Same inputs, used only to see whether the account has a payment record.
                ResultSet resetPayment = stmt.executeQuery("USP_GetLoginPasswordForPayment '"+TxtMobile.getText().toString().replace("'", "''")+"','"+TxtPassword.getText().toString().replace("'", "''")+"'");
                Connect.close();

                while (resetPayment.next()) {

                    // One Payment_error screen is started for each returned row.
                    Intent myintent = new Intent(getBaseContext(), Payment_error.class);
                    startActivity(myintent);

                }

                TxtLbl.setText("Invalid Password. Please try again..");
            }
        } catch (SQLException e) {

            TxtLbl.setText("Invalid Password. Please try again..");
        }
    }


    private class SyncData extends AsyncTask<String, String, String> {

        /**
         * Never changed, since doInBackground ignores the exception it catches.
         */
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(Signup.this, "Searching", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {

            try
            {
                // Runtime failures, such as a missing connection or an unparseable column 4, end
                // here silently.
                insertLocalLoginData();
            }
            catch (Exception ex){

            }

            return msg ;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();
            // Runs after every attempt, including a successful one, after which the screen has
            // already been finished.
            TxtLbl.setText("Invalid Password. Please try again..");
        }



    }

}
