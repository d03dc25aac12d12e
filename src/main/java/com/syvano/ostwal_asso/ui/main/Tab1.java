/*
 * A fragment form for entering a cash expense voucher: payee, a category from a fixed spinner
 * list, amount and remark. Saving first checks that the amount parses as a number, then reads the
 * user's mobile and account IDs from the local DatabaseHelper. It then calls USP_InsertCashVoucher
 * on the server through ConnectionClass, on the UI thread. A numeric first column in the reply
 * counts as success and clears the form; anything else, or any exception, shows a retry message.
 */
package com.syvano.ostwal_asso.ui.main;

import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class Tab1 extends Fragment {
    EditText TxtPadiTo,TxtAmount,TxtRemark;
    Spinner spinner;
    /**
     * Time of the last accepted Save click; a second tap within 1000 ms is dropped, so a double
     * tap does not insert the voucher twice.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab1, container, false);
        TxtPadiTo=(EditText)root.findViewById(R.id.TxtPadiTo);
        TxtAmount=(EditText)root.findViewById(R.id.TxtAmount);
        TxtRemark=(EditText)root.findViewById(R.id.TxtRemark);

        spinner=(Spinner) root.findViewById(R.id.SpinnerPaidFor);
        ArrayList<String> arrayList=new ArrayList<>();
        // Position 0 is the placeholder that the form returns to after a successful save; the save
        // path sends whatever item is selected, including this one.
        arrayList.add("-- Select --");
        arrayList.add("COMPUTER EXPENSES");
        arrayList.add("DAILY WAGES");
        arrayList.add("FOOD EXPENSES");
        arrayList.add("FRIEGHT EXPENSES");
        arrayList.add("LOADING UNLOADING EXPENSES");
        arrayList.add("OFFICE / SHOP EXPENSES");
        arrayList.add("PETROL EXPENSES");
        arrayList.add("PRINTING & STATIONERY EXP");
        arrayList.add("STAFF SALARY");
        arrayList.add("STAFF WELFARE EXPENSES");
        arrayList.add("TEA EXPENSES");
        arrayList.add("TRAVELLING EXPENSES");
        arrayList.add("VEHICLE REPAIR EXPENSES");
        arrayList.add("OTHER SPECIFY  PURPOSE(MANDATORY)");
        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_expandable_list_item_1,arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        Button BtnSave=(Button)root.findViewById(R.id.BtnSave);
        BtnSave.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        //*********************Click type one time ***********
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // Only a parse test: "12.50" and "12" pass, while "" and "12,5" fail.
                        // Double.parseDouble also accepts forms such as "1e3" or "NaN", and these
                        // are then sent as typed text.
                        boolean withDecimal = true;
                        try {
                            Double.parseDouble(TxtAmount.getText().toString());
                        } catch (NumberFormatException nfe) {
                            withDecimal = false;
                        }
                        if(withDecimal==true) {
                            InsertData();
                        }else {
                            Toast.makeText(getContext(), "Invalid Amount", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        return root;
    }

    /**
     * Sends the voucher to the server and reports the outcome with toasts. It runs on the main
     * thread, so the screen waits for the database round trip.
     */
    void InsertData(){
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb=new DatabaseHelper(getContext());
        // When VerifyMobileNo returns several rows, the last row's columns win. When it returns
        // none, a toast is shown and both IDs stay empty strings, yet the insert below still runs.
        Cursor res= MyDb.VerifyMobileNo();
        if(res.getCount()==0) {
            Toast.makeText(getContext(),"Not found  ",Toast.LENGTH_LONG).show();
        }else{
            while(res.moveToNext()) {
                MobileAsID = (res.getString(0));
                AccountID = (res.getString(1));
            }
        }
        ConnectionClass con=new ConnectionClass();
        Connection Connect=con.CONN();
        try{
            // Every value, the amount included, is bound as a string, in the order mobile ID,
            // account ID, paid to, category, amount and remark.
            PreparedStatement stmt =Connect.prepareStatement("USP_InsertCashVoucher ?,?,?,?,?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            stmt.setString(3, TxtPadiTo.getText().toString());
            stmt.setString(4, spinner.getSelectedItem().toString());
            stmt.setString(5, TxtAmount.getText().toString());
            stmt.setString(6, TxtRemark.getText().toString());
            ResultSet reset=stmt.executeQuery();
            // The procedure's first column is read as a result code. Any value that parses as a
            // double, such as "1", means success and resets the form to the placeholder.
            // Non-numeric text means failure, and a null value throws, which ends in the outer
            // catch with the same retry message.
            while(reset.next()){
                boolean withDecimal = true;
                try {
                    Double.parseDouble(reset.getString(1));
                } catch (NumberFormatException nfe) {
                    withDecimal = false;
                }
                if(withDecimal==true) {
                    Toast.makeText(getContext(), "Done.." ,Toast.LENGTH_LONG).show();
                    TxtPadiTo.setText("");
                    TxtAmount.setText("");
                    TxtRemark.setText("");
                    spinner.setSelection(0);
                }else{
                    Toast.makeText(getContext(), "Please try after some time.." ,Toast.LENGTH_LONG).show();
                }
            }
            Connect.close();
        }catch (Exception e){
            // a failed query, or no connection to the server (null)
            Toast.makeText(getContext(), "Please try after some time.." ,Toast.LENGTH_LONG).show();
        }
    }
}
