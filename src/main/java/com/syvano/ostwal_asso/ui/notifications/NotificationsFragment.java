/*
 * Lists the notifications for the mobile number stored on the device and opens a details screen
 * for the one tapped. onCreateView starts SyncData, whose background step calls LoadData. LoadData
 * reads the number from the local database, runs a stored procedure and fills four parallel lists.
 * SyncData's post-execute step turns those lists into row maps and binds them to the ListView
 * through a SimpleAdapter. The click listener reads the NotID of the tapped row from the same
 * mylist and passes it to Notification_details_view.
 */
package com.syvano.ostwal_asso.ui.notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.DatabaseHelper;
import com.syvano.ostwal_asso.R;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;

    ListView LstNotView;

    /**
     * Parallel lists: index i in each holds one column of the same result row. They must stay the
     * same length, because onPostExecute's loop indexes all four up to listHeader's size.
     */
    ArrayList<String> listHeader = new ArrayList<String>();
    ArrayList<String> listEnterDate = new ArrayList<String>();
    ArrayList<String> listNoteDetails = new ArrayList<String>();
    ArrayList<String> listNotID = new ArrayList<String>();

    ArrayList<HashMap<String, String>> mylist;
    HashMap<String, String> map1, map2;
    ArrayList<HashMap<String, String>> mylist_title;
    ListAdapter adapter, adapter_title;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);


        LstNotView = (ListView) root.findViewById(R.id.LSTNot);

        SyncData orderData = new SyncData();
        orderData.execute("");


        LstNotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position matches mylist because the adapter set last is built from mylist in the
                // same order.
                HashMap<String, String> selectedItem = mylist.get(position);

                final Intent inte = new Intent(getContext(), Notification_details_view.class);

                inte.putExtra("NotID", selectedItem.get("TxtNotID"));
                startActivity(inte);

            }
        });
        return root;
    }

    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "done successfully";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(getContext(), "Searching ", "Loading! Please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                LoadData();
            } catch (Exception ex) {
                msg = ex.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            progress.dismiss();

            mylist = new ArrayList<HashMap<String, String>>();
            mylist_title = new ArrayList<HashMap<String, String>>();


            // map1 is a single row whose values are the key names themselves. Its adapter is set
            // on the list and then replaced by the data adapter set at the end of this method, so
            // the list ends up showing mylist.
            map1 = new HashMap<String, String>();
            map1.put("TxtHeader", "TxtHeader");
            map1.put("TxtNote", " TxtNote");
            map1.put("TxtEnterDate", " TxtEnterDate");
            map1.put("TxtNotID", " TxtNotID");

            mylist_title.add(map1);
            try {
                adapter_title = new SimpleAdapter(getContext(), mylist_title, R.layout.row_notification_list, new String[]{"TxtHeader", "TxtNote", "TxtEnterDate","TxtNotID"},
                        new int[]{R.id.TxtHeader, R.id.TxtNote, R.id.TxtEnterDate,R.id.TxtNotID});


                LstNotView.setAdapter(adapter_title);
            } catch (Exception ex) {

            }


            // Builds one map per result row with the same four keys the adapters map onto the row
            // layout's text views; for example, row 0 takes listHeader.get(0),
            // listNoteDetails.get(0), listEnterDate.get(0) and listNotID.get(0).
            for (int i = 0; i < listHeader.size(); i++) {
                map2 = new HashMap<String, String>();
                map2.put("TxtHeader", listHeader.get(i));
                map2.put("TxtNote", listNoteDetails.get(i));
                map2.put("TxtEnterDate", listEnterDate.get(i));
                map2.put("TxtNotID", listNotID.get(i));
                mylist.add(map2);
            }


            try{
            adapter = new SimpleAdapter(getContext(), mylist, R.layout.row_notification_list, new String[]{"TxtHeader", "TxtNote", "TxtEnterDate","TxtNotID"},
                    new int[]{R.id.TxtHeader, R.id.TxtNote, R.id.TxtEnterDate,R.id.TxtNotID});

            }catch(Exception e)
            {}

            LstNotView.setAdapter(adapter);

        }
    }

    void LoadData() {

        String MobileAsID = "";
        // Reads the stored mobile number. When the cursor has several rows, the last row's first
        // column is kept. When it has none, a toast is shown and the query still runs with an
        // empty string.
        DatabaseHelper MyDb = new DatabaseHelper(getContext());

        Cursor res = MyDb.VerifyMobileNo();
        if (res.getCount() == 0) {
            // LoadData runs inside doInBackground, so toasts are posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "Not found  ", Toast.LENGTH_LONG).show();
                }
            });

        } else {

            while (res.moveToNext()) {

                MobileAsID = res.getString(0);

            }

        }


        ConnectionClass con = new ConnectionClass();
        Connection Connect = con.CONN();

        try {


            CallableStatement stmt = Connect.prepareCall("{call USP_GetNotificationHeaderList(?)}");
            stmt.setString(1, MobileAsID);
            ResultSet reset = stmt.executeQuery();
            // a view made again for this fragment loads again: start from empty lists
            listHeader.clear();
            listNoteDetails.clear();
            listEnterDate.clear();
            listNotID.clear();

            while (reset.next()) {

                listHeader.add("" + reset.getString(1));
                listNoteDetails.add("" + reset.getString(2));
                listEnterDate.add("" + reset.getString(3));
                listNotID.add("" + reset.getString(4));


            }
            Connect.close();


        } catch (SQLException er) {

            // Query failures show a retry toast. The lists keep whatever they held at the point of
            // failure, and onPostExecute still rebuilds the list from them.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "Please try after some time..", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
