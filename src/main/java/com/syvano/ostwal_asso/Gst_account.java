/*
 * A menu screen of six buttons, each opening a different ledger screen. All six share one debounce
 * timestamp, so a tap within one second of any accepted tap, on any button, is ignored. The up
 * arrow in the action bar calls onBackPressed.
 */
package com.syvano.ostwal_asso;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ALLLedger.All_ledger;
import com.syvano.ostwal_asso.ALLLedger.Credtor_ledger;
import com.syvano.ostwal_asso.ALLLedger.Debtors_ledger;
import com.syvano.ostwal_asso.ALLLedger.Finacial_year_purchase;
import com.syvano.ostwal_asso.ALLLedger.Finyear_Filter;

public class Gst_account extends AppCompatActivity {
    /**
     * Shared by all six buttons. It starts at 0 and elapsedRealtime counts milliseconds since
     * boot, so the first tap passes unless it comes within the first second after boot.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gst_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back side");

        final Button BtnBank_Ledger = (Button) findViewById(R.id.BtnBank_Ledger);
        BtnBank_Ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Updated only on accepted taps, so ignored taps do not extend the one-second
                // window.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opens the bank ledger name list.
                Intent I = new Intent(getBaseContext(), Bank_ledger.class);
                startActivity(I);
            }
        });

        final Button BtnAll_Ledger = (Button) findViewById(R.id.BtnAll_Ledger);
        BtnAll_Ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Same shared check as above, so this button is also blocked right after a tap on
                // any other button.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opens the full ledger screen.
                Intent I = new Intent(getBaseContext(), All_ledger.class);
                startActivity(I);
            }
        });

        final Button BtnPurchase_Ledger = (Button) findViewById(R.id.BtnPurchase_Ledger);
        BtnPurchase_Ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opens the purchase ledger screen for a financial year.
                Intent I = new Intent(getBaseContext(), Finacial_year_purchase.class);
                startActivity(I);
            }
        });


        final Button BtnSales_Ledger = (Button) findViewById(R.id.BtnSales_Ledger);
        BtnSales_Ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The shared timestamp is set before the screen is started, so a quick second tap
                // during startup is ignored.
                mLastClickTime = SystemClock.elapsedRealtime();

                // The sales button opens Finyear_Filter, not a screen named for sales.
                Intent I = new Intent(getBaseContext(), Finyear_Filter.class);
                startActivity(I);
            }
        });

        final Button Btn_Debtor_ledger = (Button) findViewById(R.id.Btn_Debtor_ledger);
        Btn_Debtor_ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opens the debtors ledger.
                Intent I = new Intent(getBaseContext(), Debtors_ledger.class);
                startActivity(I);
            }
        });

        final Button Btn_Creditor_ledger = (Button) findViewById(R.id.Btn_Creditor_ledger);
        Btn_Creditor_ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Opens the creditors ledger.
                Intent I = new Intent(getBaseContext(), Credtor_ledger.class);
                startActivity(I);
            }
        });

         }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // onBackPressed is not overridden here, so the up arrow behaves like the system
                // back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
