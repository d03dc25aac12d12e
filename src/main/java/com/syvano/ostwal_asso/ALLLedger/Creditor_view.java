/*
 * Shows the creditor_view layout and nothing else; it keeps no state and adds no behaviour of its
 * own.
 */
package com.syvano.ostwal_asso.ALLLedger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.R;

public class Creditor_view extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditor_view);
    }
}
