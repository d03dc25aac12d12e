/*
 * A fragment that lists the user's cash expense vouchers. A SyncData AsyncTask fetches rows in the
 * background through LoadData into six parallel string lists. Back on the UI thread it turns them
 * into maps for a SimpleAdapter on the list view. It runs on creation, on Refresh and after a
 * delete that the server answers with rows. A tap opens Cash_vou_view for that voucher's ID, and a
 * long press asks for confirmation before DeleteCashVoucher removes the voucher on the server.
 */
package com.syvano.ostwal_asso.ui.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Tab2 extends Fragment {
    ListView LstCashExpenseList;
    /**
     * The rows currently shown, rebuilt in onPostExecute. The click handlers index into it by
     * position, so it has to match the last adapter that was set.
     */
    ArrayList<HashMap<String, String>> mylist;
    ArrayList<HashMap<String, String>> mylist_title;
    HashMap<String, String> map1;
    HashMap<String, String> map2;
    ListAdapter adapter;
    ListAdapter adapter_title;

    /**
     * Parallel lists in which index i across all six is one voucher; LoadData clears and refills
     * them, and onPostExecute reads them up to the size of listAmount.
     */
    ArrayList<String> listDocDate = new ArrayList<String>();
    ArrayList<String> listPaidTo = new ArrayList<String>();
    ArrayList<String> listPaidFor = new ArrayList<String>();
    ArrayList<String> listAmount = new ArrayList<String>();
    ArrayList<String> listRemark = new ArrayList<String>();
    ArrayList<String> listVouID = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab2, container, false);

        LstCashExpenseList=(ListView)root.findViewById(R.id.LstCashExpenseList);//id for listview from your xml

        SyncData orderData = new SyncData();
        // The string argument is ignored by doInBackground.
        orderData.execute("");
        Button BtnRefresh = (Button) root.findViewById(R.id.BtnRefresh);
        BtnRefresh.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        SyncData orderData = new SyncData();
                        orderData.execute("");
                    }
                }
        );
        //--------------------------------------------------------------->List Item Click event
        LstCashExpenseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The position maps straight into mylist because the adapter that ends up on the
                // list is built from mylist and has no title row.
                HashMap<String, String> selectedItem = mylist.get(position);
                Intent intent = new Intent(getContext(), Cash_vou_view.class);
                // The voucher ID comes from the "TxtVouID" key, which is filled from the sixth
                // column of the list query.
                intent.putExtra("Cash_Vou_ID", selectedItem.get("TxtVouID"));
                startActivity(intent);
            }
        });
        LstCashExpenseList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                final HashMap<String, String> selectedItem = mylist.get(pos);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Do you want to DELETE this record.. ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DeleteCashVoucher(selectedItem.get("TxtVouID"));
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.setTitle("Delete Cash Voucher");
                alert.show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });//--------------------->End List Item long click event
        return root;
    }

    /**
     * Runs on the UI thread from the dialog. For each row returned by USP_DeleteCashVoucher it
     * shows a toast and starts a reload, so a reply with no rows gives no feedback and no refresh.
     */
    void DeleteCashVoucher(String ID){
        try{
            ConnectionClass con=new ConnectionClass();
            Connection Connect=con.CONN();
            PreparedStatement stmt =Connect.prepareStatement("USP_DeleteCashVoucher ?");
            stmt.setString(1, ID);
            ResultSet reset=stmt.executeQuery();
            while(reset.next()){
                Toast.makeText(getContext(),"Record Deleted Successfully",Toast.LENGTH_LONG).show();
                SyncData orderData = new SyncData();
                orderData.execute("");
            }
            Connect.close();
        }catch (Exception e){
            // a failed query, or no connection to the server (null)
            Toast.makeText(getContext(),"please try after some time..",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Called only from doInBackground, which is why the toast for a missing local registration is
     * posted to the UI thread. The lists are written here and read by onPostExecute after this
     * returns.
     */
    void LoadData(){
        String MobileAsID="";
        String AccountID="";
        DatabaseHelper MyDb=new DatabaseHelper(getContext());
        Cursor res= MyDb.VerifyMobileNo();
        // With no local rows the IDs stay empty and the query still runs with them; with several
        // rows, the last row's values are used.
        if(res.getCount()==0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(),"Not found  ",Toast.LENGTH_LONG).show();
                }
            });
        }else{
            while(res.moveToNext()) {
                MobileAsID = (res.getString(0));
                AccountID = (res.getString(1));
            }
        }
        ConnectionClass con=new ConnectionClass();
        Connection Connect=con.CONN();
        try{
            PreparedStatement stmt =Connect.prepareStatement("USP_GetICashExpensesList ?,?");
            stmt.setString(1, MobileAsID);
            stmt.setString(2, AccountID);
            ResultSet reset=stmt.executeQuery();
            // The lists are cleared only after the query succeeds, so when it fails the previous
            // rows are kept and shown again.
            listDocDate.clear();
            listPaidTo.clear();
            listPaidFor.clear();
            listAmount.clear();
            listRemark.clear();
            listVouID.clear();
            while(reset.next()){
                // Concatenating with "" turns an SQL NULL into the text "null" instead of a null
                // entry.
                listDocDate.add("" + reset.getString(1));
                listPaidTo.add("" + reset.getString(2));
                listPaidFor.add("" + reset.getString(3));
                listAmount.add("" + reset.getString(4));
                listRemark.add("" + reset.getString(5));
                listVouID.add("" + reset.getString(6));
            }
            Connect.close();
        }catch (SQLException e){
        }
    }
    //------------------------------------------------------------------------------>Listview showing in Background
    private class SyncData extends AsyncTask<String, String, String> {
        ProgressDialog progress;
        /**
         * Returned from doInBackground and passed on to onPostExecute, which does not read it; an
         * exception replaces it with the exception's text.
         */
        String msg = "done successfully";
        @Override
        protected void onPreExecute() {
            // Shows an indeterminate progress dialog over the screen until onPostExecute dismisses
            // it.
            progress = ProgressDialog.show(getContext(), "Searching ", "Loading! Please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                LoadData();
            }catch (Exception ex){
                msg = ex.toString();
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();
            //------------------------------------------------------------>Title Row Create
            map1 = new HashMap<String, String>();
            map1.put("TxtDocDate", "TxtDocDate");
            map1.put("TxtPaidTo", " TxtPaidTo");
            map1.put("TxtPaidFor", " TxtPaidFor");
            map1.put("TxtAmount", " TxtAmount");
            map1.put("TxtRemark", " TxtRemark");
            map1.put("TxtVouID", " TxtVouID");
            mylist_title.add(map1);

            try {
                adapter_title= new SimpleAdapter(getContext(), mylist_title, R.layout.row_cash_expenses,
                        new String[]{"TxtDocDate","TxtPaidTo","TxtPaidFor","TxtAmount","TxtRemark","TxtVouID"} , new int[]{ R.id.TxtDocDate,R.id.TxtPaidTo,R.id.TxtPaidFor,R.id.TxtAmount,R.id.TxtRemark,R.id.TxtVouID});
                LstCashExpenseList.setAdapter(adapter_title);
            } catch (Exception ex) {
            }

            //-------------------------------------------------------------------------------------------------------------
            for (int i = 0; i < listAmount.size(); i++) {
                // one row per loaded voucher
                map2 = new HashMap<String, String>();
                map2.put("TxtDocDate",listDocDate.get(i));
                map2.put("TxtPaidTo", listPaidTo.get(i));
                map2.put("TxtPaidFor", listPaidFor.get(i));
                map2.put("TxtAmount", listAmount.get(i));
                map2.put("TxtRemark", listRemark.get(i));
                map2.put("TxtVouID", listVouID.get(i));
                mylist.add(map2);
            }
            try {
                adapter= new SimpleAdapter(getContext(), mylist, R.layout.row_cash_expenses,
                        new String[]{"TxtDocDate","TxtPaidTo","TxtPaidFor","TxtAmount","TxtRemark","TxtVouID"} , new int[]{ R.id.TxtDocDate,R.id.TxtPaidTo,R.id.TxtPaidFor,R.id.TxtAmount,R.id.TxtRemark,R.id.TxtVouID});
            } catch (Exception ex) {}
            // Replaces whatever adapter was set before, so the list shows exactly the rows in
            // mylist, matching the positions that the click handlers use.
            LstCashExpenseList.setAdapter(adapter);//listview adapter
        }
    }
}
