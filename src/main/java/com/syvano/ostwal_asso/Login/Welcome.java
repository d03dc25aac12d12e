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
    String Version="11"; // current app version number

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    CheckInternet();
                    ChkServerConnectivity();
                    CheckAppVersion();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    void ChkServerConnectivity() {
        ConnectionClass connectionClass = new ConnectionClass();
        try {
            Connection con = connectionClass.CONN();
            if (con==null){
                Intent intent = new Intent(getBaseContext(), Server_updating_msg.class);
                startActivity(intent);
                this.finish();
            }
        }catch (Exception e){

        }
    }

    void CheckAppVersion(){
        try{
            ConnectionClass con=new ConnectionClass();
            Connection Connect=con.CONN();
            Statement stmt =con.CONN().createStatement();
            ResultSet reset=stmt.executeQuery("USP_GetVersionDetails");
            Connect.close();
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
        }catch (SQLException e){
            Intent intent = new Intent(getBaseContext(), Errorinternet.class);
            startActivity(intent);
        }
    }

    void CheckInternet(){
        ConnectivityManager connectionManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
        }else{
            Intent intent = new Intent(getBaseContext(), Errorinternet.class);
            startActivity(intent);
        }
    }



}
