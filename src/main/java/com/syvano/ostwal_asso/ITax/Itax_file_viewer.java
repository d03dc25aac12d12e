/*
 * Shows the document whose URL arrives in the FilePath extra. Load puts the URL into the WebView
 * with JavaScript on and keeps clicked links inside the WebView. A progress dialog stays up until
 * loading reaches 100, and the same URL is also handed to an external viewer through ACTION_VIEW.
 * The refresh button repeats Load, ignoring clicks less than a second apart. The download button
 * sends the WebView's page to the system print service.
 */
package com.syvano.ostwal_asso.ITax;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.syvano.ostwal_asso.ConnectionClass;
import com.syvano.ostwal_asso.R;

import java.sql.Connection;

public class Itax_file_viewer extends AppCompatActivity {
    /**
     * Set from the launching intent in onCreate before the first Load; both the WebView and the
     * external intent use it.
     */
    String FilePath="";
    ConnectionClass con = new ConnectionClass();
    Connection Connect = con.CONN();
    /**
     * Elapsed-realtime stamp of the last accepted refresh; starting at 0 lets the first click
     * through, since time since boot is normally well over 1000 ms.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itax_file_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("BACK");
        getSupportActionBar().setSubtitle("back to file menu  ");
        // The launching intent must carry extras; getExtras() returning null would throw here
        // before the screen is set up.
        FilePath= this.getIntent().getExtras().getString("FilePath");
        Button BtnRefresh=(Button)findViewById(R.id.BtnPDFRefreshCerti);
        BtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Load();
            }
        });
        final WebView web_view_Itax=(WebView)findViewById(R.id.web_view_Itax);
        Button BtnITAXDownload=(Button)findViewById(R.id.BtnITAXDownload);
        BtnITAXDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createWebPrintJob(web_view_Itax);
            }
        });

        Load();

    }
    /**
     * The print manager and adapter are obtained only on KitKat (API 19) and later, so on older
     * versions the button does nothing. The job is named after the app plus " Print Test".
     */
    private void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) this
                    .getSystemService(Context.PRINT_SERVICE);
        }
        // Get a print adapter instance
        PrintDocumentAdapter printAdapter=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter();
        }
        String jobName = getString(R.string.app_name) + " Print Test";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Guarded by the same version check that set printManager and printAdapter, so neither
            // is null when this runs.
            printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build());
        }
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true; }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each call, including every refresh, reloads FilePath into the WebView and also starts an
     * external viewer for it.
     */
    void Load( ){
        ProgressDialog progress=ProgressDialog.show(this, "Searching..",
                "Loading! Please Wait...", true);
        progress.dismiss();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(true);
        WebView web_view=(WebView)findViewById(R.id.web_view_Itax);
        web_view.requestFocus();
        web_view.getSettings().setJavaScriptEnabled(true);

        web_view.loadUrl(FilePath);
        // The clients are attached after loadUrl; returning true after view.loadUrl keeps followed
        // links in this WebView rather than handing them to another app.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // For example, a report of 40 shows the dialog and a report of 100 dismisses it.
                if(progress < 100){
                    progressDialog.show();
                }
                if(progress == 100) {
                    progressDialog.dismiss();
                }

            }
        });
        // If no installed app handles this URI, startActivity throws ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FilePath));
        startActivity(browserIntent);


    }

}
