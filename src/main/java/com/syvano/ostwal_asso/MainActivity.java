/*
 * Shows the home screen. Five menu buttons each open their own activity through OpenOnClick, and
 * three tab buttons swap a fragment into FrameMain through ShowFragment. The menu buttons share
 * one tap throttle; the tab buttons have none.
 */
package com.syvano.ostwal_asso;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syvano.ostwal_asso.ITax.ITax_Fin_Selection;
import com.syvano.ostwal_asso.KnowEachOther.Knoweachothercategory;
import com.syvano.ostwal_asso.Login.Change_itr_password;
import com.syvano.ostwal_asso.Login.Change_password_pin;
import com.syvano.ostwal_asso.ui.main.Tab1;
import com.syvano.ostwal_asso.ui.main.Tab2;
import com.syvano.ostwal_asso.ui.notifications.NotificationsFragment;

/**
 * Home screen after login: one button per menu screen, and a frame that shows the new cash
 * voucher, cash voucher list or notices fragment, notices first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared by the menu buttons, as in Gst_account: a tap within 1000 ms of the last accepted one
     * is dropped.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        OpenOnClick(R.id.BtnGst_account, Gst_account.class);
        OpenOnClick(R.id.BtnITax, ITax_Fin_Selection.class);
        OpenOnClick(R.id.BtnKnowEachOther, Knoweachothercategory.class);
        OpenOnClick(R.id.BtnChangePin, Change_password_pin.class);
        OpenOnClick(R.id.BtnChangeItrPin, Change_itr_password.class);

        // One listener serves all three tab buttons. Any id other than the first two, which here
        // can only be BtnNotices, shows the notices fragment. Each tap creates a new fragment
        // instance.
        View.OnClickListener TabClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.BtnNewVoucher) {
                    ShowFragment(new Tab1());
                } else if (v.getId() == R.id.BtnVouchers) {
                    ShowFragment(new Tab2());
                } else {
                    ShowFragment(new NotificationsFragment());
                }
            }
        };
        findViewById(R.id.BtnNewVoucher).setOnClickListener(TabClick);
        findViewById(R.id.BtnVouchers).setOnClickListener(TabClick);
        findViewById(R.id.BtnNotices).setOnClickListener(TabClick);

        // On recreation the fragment manager brings back the fragment that was showing, so a fresh
        // notices fragment is added only on first creation.
        if (savedInstanceState == null) {
            ShowFragment(new NotificationsFragment());
        }
    }

    /**
     * Binds one menu button to one target activity. All five bindings share mLastClickTime, so a
     * tap on BtnITax 500 ms after an accepted tap on BtnGst_account is also dropped.
     */
    void OpenOnClick(int ButtonID, final Class<?> Screen) {
        Button Btn = (Button) findViewById(ButtonID);
        Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The time is recorded only for accepted taps, so a burst of rejected taps cannot
                // keep pushing the window forward.
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent I = new Intent(getBaseContext(), Screen);
                startActivity(I);
            }
        });
    }

    /**
     * replace removes whatever fragment is in FrameMain before adding the new one. commit is
     * asynchronous, so the change appears after the current main-thread work finishes.
     */
    void ShowFragment(Fragment Tab) {
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameMain, Tab).commit();
    }
}
