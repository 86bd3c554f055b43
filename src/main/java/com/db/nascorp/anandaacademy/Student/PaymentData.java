/*
 * Displays an HTML string passed in by the launching intent under the "STRING_I_NEED" extra inside
 * a WebView. onCreate reads the extra, wires the back image, configures the WebView (JavaScript,
 * zoom, wide viewport, DOM storage, plus further storage settings applied by reflection), and then
 * renders the string as inline HTML. Both the back image and the system back key leave by starting
 * PayOnline in a cleared task rather than returning to the previous screen.
 */
package com.db.nascorp.anandaacademy.Student;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PaymentData extends AppCompatActivity {

    private ImageView imgBack;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_data);

         // Both branches read the same extra from the launching intent, and the savedInstanceState
         // check only changes how it is fetched. When the intent has no extras bundle, textValue
         // stays null.
         String textValue = "";
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                textValue= null;
            } else {
                textValue= extras.getString("STRING_I_NEED");
                Log.v("payment_id",textValue);
            }
        } else {
            textValue= getIntent().getStringExtra("STRING_I_NEED");
        }

        imgBack = findViewById(R.id.img_back);
        // Clearing the task before starting PayOnline replaces the whole back stack, so this
        // button never returns to an earlier screen in the task; onBackPressed does the same.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentData.this, PayOnline.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        String str_data = textValue;
        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setScrollbarFadingEnabled(false);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setSupportZoom(true);
        WebSettings webSettings = myWebView.getSettings();
        // Each setter is looked up by name and invoked through reflection inside one try block. If
        // any lookup or call fails, the exception is logged and every setter after it in the block
        // is skipped.
        Method m;
        if (Build.VERSION.SDK_INT >= 5) {
            try {
                Log.d("fgjhjhjh", "Enabling HTML5-Features");
                m = WebSettings.class.getMethod("setDomStorageEnabled", boolean.class);
                m.invoke(webSettings, true);

                m = WebSettings.class.getMethod("setDatabaseEnabled", boolean.class);
                m.invoke(webSettings, true);

                m = WebSettings.class.getMethod("setDatabasePath", String.class);
                m.invoke(webSettings, "/data/data/" + getPackageName() + "/databases/");

                m = WebSettings.class.getMethod("setAppCacheMaxSize", long.class);
                // 1024 * 1024 * 8 evaluates to the int 8388608 (8 MiB). It is boxed as an Integer,
                // and reflection widens it to the long parameter.
                m.invoke(webSettings, 1024 * 1024 * 8);

                m = WebSettings.class.getMethod("setAppCachePath", String.class);
                m.invoke(webSettings, "/data/data/" + getPackageName() + "/cache/");

                m = WebSettings.class.getMethod("setAppCacheEnabled", boolean.class);
                m.invoke(webSettings, true);

                Log.d("fjgggkj", "Enabled HTML5-Features");
            } catch (NoSuchMethodException e) {
                Log.e("ggughkhi", "Reflection fail", e);
            } catch (InvocationTargetException e) {
                Log.e("jhgukgkj", "Reflection fail", e);
            } catch (IllegalAccessException e) {
                Log.e("ygkjk", "Reflection fail", e);
            }
        }
        // Empty strings for the base URL and history URL load the markup as standalone text/html
        // in UTF-8 rather than as a page from a site.
        myWebView.loadDataWithBaseURL("",str_data,"text/html", "UTF-8","");
        Log.v("gffhfjh",str_data);
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PaymentData.this, PayOnline.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

}
