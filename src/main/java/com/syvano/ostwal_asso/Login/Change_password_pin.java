/*
 * Screen for changing the PIN: it shows the stored mobile number and takes the old PIN plus a new
 * PIN typed twice. onCreate reads the local DatabaseHelper row once, only to show that number. On
 * a button tap the fields are checked, then ChangePIN reads the local row again for the mobile
 * number and account id and calls USP_ChangePIN with all four values. A numeric first column in
 * the reply counts as success and shows a dialog that leads to MainActivity. Any other reply is
 * shown in a toast. The whole exchange runs on the UI thread.
 */
package com.syvano.ostwal_asso.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Change_password_pin extends AppCompatActivity {

    EditText TxtOldPin,TxtNewPin,TxtConfirmPin;
    Button BtnchangePIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_pin);

        TxtOldPin = findViewById(R.id.TxtOldPin);
        TxtNewPin = findViewById(R.id.TxtNewPin);
        TxtConfirmPin = findViewById(R.id.TxtConfirmPin);
        BtnchangePIN = findViewById(R.id.BtnchangePIN);

        // Used here only for the label under the heading; ChangePIN reads its own copy.
        String MobileAsID = "";

        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());

        Cursor res = MyDb.VerifyMobileNo();

        if (res.getCount() == 0) {

            Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
        } else {

            // With several rows the last one wins.
            while (res.moveToNext()) {

                MobileAsID = res.getString(0);


                String AccountID = res.getString(1);


            }

        }

        TextView TxtMobileNoOwn = (TextView) findViewById(R.id.TxtMobileNoOwn);
        // For example a stored 12345 shows as "( 12345 )"; with no row the label reads "(  )".
        TxtMobileNoOwn.setText("( "+MobileAsID+" )");

        BtnchangePIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Only the old PIN must be non-empty; two empty new-PIN fields count as matching.
              if(TxtOldPin.getText().toString().isEmpty()){

                  Toast.makeText(getBaseContext(),"Please add valid OLD PIN",Toast.LENGTH_LONG).show();
              }

              else if (TxtNewPin.getText().toString().equals(TxtConfirmPin.getText().toString())){

                  ChangePIN();

              }
              else {

                  Toast.makeText(getBaseContext(),"Input PIN not matched..!",Toast.LENGTH_LONG).show();
              }

            }
        });
    }

    /**
     * Reads the local row again so it has the account id, which onCreate does not keep.
     */
    void ChangePIN(){

        String MobileAsID = "";
        String AccountID = "";
        DatabaseHelper MyDb = new DatabaseHelper(getBaseContext());
        Cursor res = MyDb.VerifyMobileNo();

        if (res.getCount() == 0) {

            Toast.makeText(getBaseContext(), "Not found  ", Toast.LENGTH_LONG).show();
        } else {


            // The last row wins; with no rows both ids stay empty but the server call still
            // happens.
            while (res.moveToNext()) {

                MobileAsID = res.getString(0);

                AccountID = res.getString(1);


            }


        }

        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        ResultSet reset;
        try {

            Statement stmt = Connect.createStatement();


                // Single quotes in either PIN are doubled, e.g. 12'3 is sent as '12''3'.
                reset = stmt.executeQuery("USP_ChangePIN '" + MobileAsID + "','" + AccountID + "','"+TxtOldPin.getText().toString().replace("'", "''")+"','"+TxtNewPin.getText().toString().replace("'", "''")+"'");

                // Every returned row is handled, so several rows would give several dialogs or
                // toasts.
                while (reset.next()) {

                    String S = reset.getString(1);

                    try {
                        // Parsed only to test the reply: a number means the change went through;
                        // text throws and falls to the toast below.
                        int Query = Integer.parseInt(S);

                        // The activity itself is the context, since a dialog must be attached to a
                        // window.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("PIN Change Successfully")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent myintent = new Intent(getBaseContext(), MainActivity.class);
                                        startActivity(myintent);


                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } catch (NumberFormatException e) {

                        // The server's reply text is added to the message.
                        Toast.makeText(getBaseContext(), "Please try again your pin is not change." + S, Toast.LENGTH_LONG).show();



                        }




                }
                Connect.close();




        } catch (Exception e) {
            // a failed query, or no connection to the server (null)
            Toast.makeText(getBaseContext(), "Please try after some time..", Toast.LENGTH_LONG).show();
        }

    }

}
