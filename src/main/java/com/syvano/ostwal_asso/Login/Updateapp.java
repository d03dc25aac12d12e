/*
 * Shows the update screen and, when its button is pressed, opens the link passed in the
 * "UpdateLink" extra with an app that handles ACTION_VIEW for that URI. A tap that comes within
 * one second of the last accepted tap is ignored, so rapid taps open the link only once.
 */
package com.syvano.ostwal_asso.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.R;

public class Updateapp extends AppCompatActivity {

    /**
     * Time of the last accepted click on the elapsed-realtime clock; it starts at 0, so the first
     * click passes once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateapp);

        Button BtnUpdateVersion=(Button)findViewById(R.id.BtnUpdateVersion);
        BtnUpdateVersion.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
//*********************Click type one time ***********
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The link comes from Welcome.CheckAppVersion, which fills this extra from
                        // the second column of the version query.
                        String str = getIntent().getExtras().getString("UpdateLink");
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                        startActivity(i);
                    }
                }
        );
    }
}
