/*
 * Shows the payment_error layout; the code wires no views, reads no extras and loads no data.
 */
package com.syvano.ostwal_asso.Login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.R;

public class Payment_error extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_error);
    }
}
