/*
 * Keeps the saved user record (mobile number, account ID and web link) in a local SQLite table
 * that other screens read before querying the server. InserDataAppUserData replaces any existing
 * rows, and VerifyMobileNo returns all rows.
 */
package com.syvano.ostwal_asso;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // This is schema version 4. Upgrading from an older version runs onUpgrade, which drops
        // the table and loses the saved record.
        super(context, "Ostwal_DB.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CreateClientM="Create table AppUserMaster(MobileNo VARCHAR(100)," +
                "AccountID VARCHAR(100)," +
                "WebLink varchar(500))";
        db.execSQL(CreateClientM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String CreateClientM="DROP TABLE IF EXISTS AppUserMaster";
        db.execSQL(CreateClientM);
        onCreate(db);
    }

    public boolean InserDataAppUserData(String MobileNo,String AccountID,String Web)
    {
        // Deleting first keeps at most one row. If the insert then fails, the table is left empty.
        this.getWritableDatabase().execSQL("delete from AppUserMaster");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("MobileNo",MobileNo);
        contentValues.put("AccountID",AccountID);
        contentValues.put("WebLink",Web);
        long result = db.insert("AppUserMaster", null, contentValues);
        // SQLiteDatabase.insert returns -1 on error.
        if (result == - 1) {
            return false;
        }
        else {
            return true;
        }
    }

    public Cursor VerifyMobileNo()
    {
        // Returns an open cursor over every row, and the callers read it through to its last row.
        Cursor res = this.getWritableDatabase().rawQuery("Select MobileNo,AccountID,WebLink from AppUserMaster", null);
        return res;
    }

}
