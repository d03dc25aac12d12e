/*
 * Activity that only inflates the partydetails_view layout in onCreate; it loads no data and
 * handles no input itself.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.R;

public class Party_details_purview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.partydetails_view);


    }
}
