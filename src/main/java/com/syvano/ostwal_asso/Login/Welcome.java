/*
 * A splash screen that waits one second on a background thread, then checks in turn for a network
 * connection, a reachable database server and a matching app version, and then closes itself. A
 * failed network or server check opens an error screen (Errorinternet or Server_updating_msg) and
 * finishes the activity, and the isFinishing tests stop the later checks from running. A matching
 * version opens Signup, and any other version opens Updateapp with the download link taken from
 * the database.
 */
package com.syvano.ostwal_asso.Login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Welcome extends AppCompatActivity {
    /**
     * Compared as a string with the first column from USP_GetVersionDetails; any difference, such
     * as "11" against "12", sends the user to the update screen.
     */
    String Version="11"; // current app version number

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Keeps the splash visible for at least one second before any check runs.
                    sleep(1000);
                    CheckInternet();
                    // an error screen already opened ends the checks
                    if (!isFinishing()) ChkServerConnectivity();
                    if (!isFinishing()) CheckAppVersion();
                    // Closes the splash whatever the outcome, because one of the checks has
                    // already started the next screen.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Opens a connection and closes it at once, only to prove that the server answers. A null from
     * CONN means no connection, so the server-updating screen is shown. Exceptions are swallowed,
     * so a throw here still lets the version check run.
     */
    void ChkServerConnectivity() {
        ConnectionClass connectionClass = new ConnectionClass();
        try {
            Connection con = connectionClass.CONN();
            if (con==null){
                Intent intent = new Intent(getBaseContext(), Server_updating_msg.class);
                startActivity(intent);
                this.finish();
            } else {
                con.close();
            }
        }catch (Exception e){

        }
    }

    /**
     * Reads every row of the version query and starts a screen for each one. On an SQLException it
     * opens the no-internet screen but does not finish here; run() finishes the splash afterwards.
     */
    void CheckAppVersion(){
        try{
            ConnectionClass con=new ConnectionClass();
            Connection Connect=con.CONN();
            Statement stmt =Connect.createStatement();
            // The procedure name is sent as the query text, so the server runs it with no
            // arguments; column 1 is the version and column 2 is the update link.
            ResultSet reset=stmt.executeQuery("USP_GetVersionDetails");
            while(reset.next()){
                String SqlAppVersion=reset.getString(1);
                if(Version.equals(SqlAppVersion)){
                    Intent intent = new Intent(getBaseContext(), Signup.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getBaseContext(), Updateapp.class);
                    intent.putExtra("UpdateLink", reset.getString(2));
                    startActivity(intent);
                    finish();
                }
            }
            Connect.close();
        }catch (SQLException e){
            Intent intent = new Intent(getBaseContext(), Errorinternet.class);
            startActivity(intent);
        }
    }

    /**
     * Only the mobile and Wi-Fi networks are counted, so a device that is connected only through
     * another transport still gets the error screen.
     */
    void CheckInternet(){
        ConnectivityManager connectionManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio (or without Wi-Fi) has no info for that network
        NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The empty then-branch means "connected, carry on" and only the else does any work.
        // Because && binds tighter than ||, each network is null-checked before its state is read.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
        }else{
            Intent intent = new Intent(getBaseContext(), Errorinternet.class);
            startActivity(intent);
            finish();
        }
    }



}
