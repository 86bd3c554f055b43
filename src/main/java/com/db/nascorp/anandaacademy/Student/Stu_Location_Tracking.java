/*
 * Opens the tracking page whose URL is stored in SPUser "url_data" in a full-screen WebView with
 * JavaScript on. Both the back arrow and the system back finish the screen.
 */
package com.db.nascorp.anandaacademy.Student;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

/** The school's vehicle-tracking page (SPUser "url_data", from getTrackUrl). */
public class Stu_Location_Tracking extends AppCompatActivity {
    WebView webView;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_location_tracking);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled so that the page's scripts run inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links inside the page load in this WebView instead of opening
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SPUser.getValue(Stu_Location_Tracking.this, "url_data"));
    }

    /**
     * Back finishes the activity instead of stepping back through WebView history, so it leaves
     * the screen even after links were followed.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
