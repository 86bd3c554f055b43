/*
 * Takes a payment gateway's result values from intent extras, posts them to the server together
 * with stored user values, and renders the HTML the server sends back. onCreate copies the extras
 * into fields and then starts ParamAsyncTask. That task builds the form parameters on the UI
 * thread in onPreExecute, performs the POST on a worker thread, and in onPostExecute either loads
 * the returned "data" into the WebView or shows a toast. The fields must be filled before execute,
 * because onPreExecute runs during that call and reads them. Three buttons and the back key either
 * reopen PayOnline or close the screen.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentSuccessActivity extends AppCompatActivity {

    String payment_id;

    Button btn_payment_success;

    private String str_data;

    /**
     * These hold the gateway result values copied from the launching intent's extras of the same
     * names. Each is null when its extra is absent and is forwarded unchanged in the POST.
     */
    private String TRANSACTIONID;
    private String APTRANSACTIONID;
    private String AMOUNT;
    private String TRANSACTIONSTATUS;
    private String MESSAGE;
    private String ap_SecureHash;
    private String TOKEN;
    private String CARDTYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A VmPolicy built with no detect or penalty options replaces the process-wide VM policy
        // with one that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_payment_success);

        btn_payment_success = (Button) findViewById(R.id.btn_payment_success);

        Intent intent = getIntent();
        TRANSACTIONID = intent.getStringExtra("TRANSACTIONID");
        APTRANSACTIONID = intent.getStringExtra("APTRANSACTIONID");
        AMOUNT = intent.getStringExtra("AMOUNT");
        TRANSACTIONSTATUS = intent.getStringExtra("TRANSACTIONSTATUS");
        MESSAGE = intent.getStringExtra("MESSAGE");
        ap_SecureHash = intent.getStringExtra("ap_SecureHash");
        TOKEN = intent.getStringExtra("TOKEN");
        CARDTYPE = intent.getStringExtra("CARDTYPE");
        System.out.println("Success and Failure response to merchant app... "+ payment_id);


        // The task is started only after the extras have been copied, because onPreExecute reads
        // these fields as soon as execute is called.
        ParamAsyncTask asyncTask = new ParamAsyncTask();
        asyncTask.execute();

        btn_payment_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentSuccessActivity.this, PayOnline.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        // Retry finishes this screen and then starts PayOnline without task flags, so PayOnline is
        // pushed onto the back stack that remains instead of replacing it.
        Button filter=(Button)findViewById(R.id.btn_retry);
        filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),PayOnline.class);
                PaymentSuccessActivity.this.finish();
                startActivity(i);
            }
        });

        // Cancel only finishes this activity, returning to whatever lies beneath it. The other
        // exits open PayOnline instead.
        Button cancel=(Button)findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PaymentSuccessActivity.this, PayOnline.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    /**
     * Performs one POST. Parameters are assembled on the UI thread, the request runs on a worker
     * thread, and the result is handled back on the UI thread. The response field is the only
     * value passed from doInBackground to onPostExecute.
     */
    private class ParamAsyncTask extends AsyncTask<Void,Void,Void>
    {
        private ProgressDialog progressDialog;
        private String response;
        private JSONObject jsObject;

        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first three pairs come from SPUser under the keys "un", "p" and "user_id" and
            // are sent as "un", "pwd" and "uid". The eight gateway values follow, named exactly
            // like the intent extras they came from.
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(PaymentSuccessActivity.this,"un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(PaymentSuccessActivity.this,"p")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(PaymentSuccessActivity.this,"user_id")));
            urlParameter.add(new BasicNameValuePair("TRANSACTIONID", TRANSACTIONID));
            urlParameter.add(new BasicNameValuePair("APTRANSACTIONID", APTRANSACTIONID));
            urlParameter.add(new BasicNameValuePair("AMOUNT", AMOUNT));
            urlParameter.add(new BasicNameValuePair("TRANSACTIONSTATUS", TRANSACTIONSTATUS));
            urlParameter.add(new BasicNameValuePair("MESSAGE", MESSAGE));
            urlParameter.add(new BasicNameValuePair("ap_SecureHash", ap_SecureHash));
            urlParameter.add(new BasicNameValuePair("TOKEN", TOKEN));
            urlParameter.add(new BasicNameValuePair("CARDTYPE", CARDTYPE));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String urls = "https://" + SPUrl.getValue(PaymentSuccessActivity.this,"burl") + "/gw/mobPGResp/airpay";
            urls = urls.replaceAll(" ","%20").replace(" ","%20");
            // This blocking call runs on the worker thread. A null result makes onPostExecute show
            // "Network error".
            response = CustomHttpClient.executeHttpPost(urls, (ArrayList<NameValuePair>) urlParameter);
            Log.v("urls",urls);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // There are three outcomes. A null response shows "Network error". Status 1
                // renders "data". Any other status, including a missing one that optInt reads as
                // 0, shows the server's "err" text. A malformed body or a missing "data" or "err"
                // key throws, is caught below and is only logged, so nothing is shown.
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);

                    int status = jObject.optInt("status");

                    if( status == 1){
                        str_data = jObject.getString("data");
                        // This configures the WebView the same way PaymentData does. The
                        // reflective setters share one try block, so the first failure skips the
                        // rest.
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
                                // 1024 * 1024 * 8 = 8388608 bytes. It is passed as a boxed int and
                                // widened to long by reflection.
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
                        // Empty base and history URLs load the server's markup as standalone UTF-8
                        // HTML.
                        myWebView.loadDataWithBaseURL("",str_data,"text/html", "UTF-8","");

                    } else {
                        Toast.makeText(PaymentSuccessActivity.this, jObject.getString("err"), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(PaymentSuccessActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e)
            {
                Log.v("sdfsd",""+e);
                e.printStackTrace();
            }
        }
    }

}
