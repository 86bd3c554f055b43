/*
 * Fetches a fee receipt as HTML and shows it in a WebView. onCreate starts ReceiptAsyncTask at
 * once. The task posts the stored login values, "pi" and the "Id" extra to stuFeeReceipt, and on
 * status 1 loads the returned "data" string into the WebView. Back always restarts StudentFee as a
 * fresh task instead of returning down the stack.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {
    WebView webview;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webview = findViewById(R.id.webview);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // No content is shown until this request completes.
        new ReceiptAsyncTask().execute();
    }

    class ReceiptAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(WebviewActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(WebviewActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(WebviewActivity.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(WebviewActivity.this, "pi")));
            // The receipt id comes from the "Id" extra as given; if the extra is missing, the
            // value is null.
            urlParameter.add(new BasicNameValuePair("id", getIntent().getStringExtra("Id")));

            progressDialog = new ProgressDialog(WebviewActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The URL is built in the background thread from the stored "burl" host.
            String urls = "https://" + SPUrl.getValue(WebviewActivity.this, "burl") + "/gw/mob/stuFeeReceipt";
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            Log.v("urls", "" + urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        // Zoom controls are turned on only once a receipt arrives.
                        webview.getSettings().setBuiltInZoomControls(true);
                        // The receipt is the "data" string itself, rendered as UTF-8 HTML. If
                        // "data" is absent, getString throws into the catch below, and the view
                        // stays blank with no message.
                        webview.loadDataWithBaseURL("",jsonObject.getString("data"), "text/html", "UTF-8","");
                    } else {
                        // A non-1 status shows the server's "err" text. A null response gets the
                        // generic network message.
                        Toast.makeText(WebviewActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WebviewActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK empties the current task, so StudentFee becomes its
        // only activity.
        Intent intent = new Intent(WebviewActivity.this, StudentFee.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
