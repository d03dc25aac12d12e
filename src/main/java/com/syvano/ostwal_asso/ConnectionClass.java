package com.syvano.ostwal_asso;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the office's SQL Server. Every screen calls CONN() for each query, some of
 * them from the UI thread, so network access is permitted on the calling thread first. The system
 * properties "ostwal.db.driver" and "ostwal.db.url" replace the jTDS driver and URL. A connection
 * that fails gives null.
 */
public class ConnectionClass {
    String driver = System.getProperty("ostwal.db.driver", "net.sourceforge.jtds.jdbc.Driver");
    String url = System.getProperty("ostwal.db.url", "jdbc:jtds:sqlserver://localhost:1433");

    public Connection CONN() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Connection conn = null;
        try {
            Class.forName(driver);
            conn = DriverManager.getConnection(url);
        } catch (Exception e) {
            Log.e("ConnectionClass", "No connection to " + url, e);
        }
        return conn;
    }
}
