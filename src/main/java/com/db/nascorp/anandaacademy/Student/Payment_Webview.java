/*
 * Runs the last step of a fee payment inside a WebView, choosing a flow from the "gateway" intent
 * extra. For "hdfc" it reads order fields from a JSON extra, fetches a key from the server with
 * Volley, then RenderView encrypts the amount and currency with that key and posts the order to
 * the gateway page, watching page loads to toast a status. For "RazorPay", "worldline" and "paytm"
 * an AsyncTask posts stored user values plus intent extras to a server path and, when the JSON
 * reply has status 1, renders its "data" HTML in the same WebView. The hdfc flow shares activity
 * fields in a fixed order: onCreate fills the order fields, the Volley callback fills vResponse,
 * RenderView fills encVal, and only then is the page posted.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.LoadingDialog;
import com.db.nascorp.anandaacademy.utility.RSAUtility;
import com.db.nascorp.anandaacademy.utility.ServiceUtility;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen for all gateways; which fields are used depends on the branch taken in onCreate,
 * and fields of the other branches stay null.
 */
public class Payment_Webview extends AppCompatActivity {
    /**
     * The one WebView every flow renders into; each flow sets its own settings on it before
     * loading.
     */
    WebView webview;
    /**
     * Order fields of the hdfc flow; read from the JSON extra in onCreate and sent later in
     * RenderView's post body.
     */
    String amount, currency,encRequest,access_code,merchant_id,order_id,redirect_url,cancel_url;
    /**
     * Parsed hdfc extra; kept as a field but only read inside onCreate.
     */
    private JSONObject jsonObject;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__webview);
        webview = (WebView)findViewById(R.id.webview);
        // Exactly one flow is started per onCreate; an unrecognised gateway value starts none and
        // leaves the WebView blank.
        if (getIntent().getStringExtra("gateway").equals("hdfc")){
            try {
                // optString returns "" for a missing key, so absent fields become empty strings
                // rather than null, which keeps the later URLEncoder calls from receiving null.
                jsonObject = new JSONObject(getIntent().getStringExtra("EXTRA_SESSION_ID"));
                amount = jsonObject.optString("amount");
                currency = jsonObject.optString("currency");
                encRequest = jsonObject.optString("encRequest");
                access_code = jsonObject.optString("access_code");
                merchant_id = jsonObject.optString("merchant_id");
                order_id = jsonObject.optString("order_id");
                redirect_url = jsonObject.optString("redirect_url");
                cancel_url = jsonObject.optString("cancel_url");
                Log.v("jgkjhg",amount+"\n"+currency+"\n"+encRequest+"\n"+access_code+"\n"+merchant_id+"\n"+
                        order_id+"\n"+redirect_url+"\n"+cancel_url);
                // Reached only when the JSON parsed; on JSONException the catch just logs, no
                // request is made and the screen stays empty.
                get_RSA_key(access_code,order_id);
            } catch (JSONException e) {
                Log.v("sadasdsa",""+e);
                e.printStackTrace();
            }
        }else if (getIntent().getStringExtra("gateway").equals("RazorPay")){
            new FeeAsyncTask().execute();
        }else if (getIntent().getStringExtra("gateway").equals("worldline")){
            new FeeAsyncTaskWroldLine().execute();
        }else if (getIntent().getStringExtra("gateway").equals("paytm")){
            new PayTmAsyncTask().execute();
        }
    }

    /**
     * Posts the access code and order id to the server's key endpoint; a non-empty reply without
     * the "!ERROR!" marker is kept in vResponse as the key and RenderView is started, otherwise an
     * alert is shown that closes the screen.
     */
    public void get_RSA_key(final String ac, final String od) {
        LoadingDialog.showLoadingDialog(Payment_Webview.this,"Loading...");
        String SubUrl = "/gw/mob/getRSAKey";
        // The host comes from the stored "burl" value; ac and od are appended to the query as they
        // are, without URL encoding.
        String loadurl = "https://"+ SPUrl.getValue(getApplicationContext(), "burl")+SubUrl+"?access_code="+ac+"&order_id="+od;
        Log.v("sadasd",loadurl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        // Both null and empty replies count as failure and go to show_alert, whose
                        // OK button finishes the activity.
                        if (response != null && !response.equals("")) {
                            // vResponse must be assigned before RenderView starts, since its
                            // background step reads it as the encryption key.
                            vResponse = response;
                            if (vResponse.contains("!ERROR!")) {
                                show_alert(vResponse);
                            } else {
                                // Initiate the payment
                                new RenderView().execute();
                            }
                        } else {
                            show_alert("No response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only hides the loading dialog; no alert is shown and the
                        // WebView stays blank.
                        LoadingDialog.cancelLoading();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", ac);
                params.put("order_id", od);
                return params;
            }
        };
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A fresh request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(Payment_Webview.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Every error alert is terminal: pressing OK finishes this activity.
     */
    public void show_alert(String message) {
        AlertDialog ad = new AlertDialog.Builder(Payment_Webview.this).create();
        ad.setTitle("Error!!!");
        if (message.contains("\n")) {
            // The Java literal is a backslash plus a newline, which as a regex matches a newline,
            // so "key\nerror" becomes "keyerror".
            message = message.replaceAll("\\\n", "");
        }
        ad.setMessage(message);
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            Payment_Webview.this.finish();
        });
        ad.show();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Payment_Webview.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    /**
     * Worldline flow: onPreExecute builds the form on the main thread, doInBackground posts it,
     * onPostExecute renders the returned HTML or a toast.
     */
    class FeeAsyncTaskWroldLine extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built fresh per run; a missing intent extra is added as a pair with a null value
            // rather than skipped.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Payment_Webview.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Payment_Webview.this, "p")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(Payment_Webview.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("orderId",getIntent().getStringExtra("orderId")));
            urlParameter.add(new BasicNameValuePair("transactionRefNo",getIntent().getStringExtra("transactionRefNo")));
            urlParameter.add(new BasicNameValuePair("rrn",getIntent().getStringExtra("rrn")));
            urlParameter.add(new BasicNameValuePair("statusCode",getIntent().getStringExtra("statusCode")));
            urlParameter.add(new BasicNameValuePair("statusDescription",getIntent().getStringExtra("statusDescription")));
            urlParameter.add(new BasicNameValuePair("transactionAmount",getIntent().getStringExtra("transactionAmount")));
            urlParameter.add(new BasicNameValuePair("requestDate",getIntent().getStringExtra("requestDate")));
            urlParameter.add(new BasicNameValuePair("authNStatus",getIntent().getStringExtra("authNStatus")));
            urlParameter.add(new BasicNameValuePair("authZstatus",getIntent().getStringExtra("authZstatus")));
            urlParameter.add(new BasicNameValuePair("captureStatus",getIntent().getStringExtra("captureStatus")));
            urlParameter.add(new BasicNameValuePair("pgRefCancelReqId",getIntent().getStringExtra("pgRefCancelReqId")));
            urlParameter.add(new BasicNameValuePair("refundAmount",getIntent().getStringExtra("refundAmount")));

            progressDialog = new ProgressDialog(Payment_Webview.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The path comes from the "WorldlinePayUrl" extra and is appended to the stored host.
            String SubUrl = getIntent().getStringExtra("WorldlinePayUrl");
            String url = "https://" + SPUrl.getValue(Payment_Webview.this, "burl") + SubUrl;
            // The reply is stored in the task field for onPostExecute; a null result is what the
            // main thread reports as a network error.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urls", url);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    // optInt gives 0 when "status" is absent, so a reply without it is handled as
                    // a failure.
                    if (jsonObject.optInt("status") == 1) {
                        String responseData = jsonObject.getString("data");
                        webview.requestFocus();
                        webview.getSettings().setLightTouchEnabled(true);
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.getSettings().setGeolocationEnabled(true);
                        webview.setSoundEffectsEnabled(true);
                        // Empty base and history URLs; the server's HTML string is rendered
                        // directly as UTF-8 text/html.
                        webview.loadDataWithBaseURL("",responseData, "text/html", "UTF-8","");
                    }else {
                        // If the failure reply has no "err" key, getString throws, the outer catch
                        // prints it, and no toast appears.
                        Toast.makeText(Payment_Webview.this, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Payment_Webview.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RazorPay flow; same three-step shape as the Worldline task, but the form depends on the
     * "Status" extra.
     */
    class FeeAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // "Success" sends user values plus the three razorpay_ extras; "Failure" sends user
            // values plus the error code and description under bracketed keys. Any other status
            // posts an empty form.
            if(getIntent().getStringExtra("Status").equals("Success")){
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Payment_Webview.this, "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Payment_Webview.this, "p")));
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(Payment_Webview.this, "si")));
                urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(Payment_Webview.this, "pi")));
                urlParameter.add(new BasicNameValuePair("razorpay_order_id",getIntent().getStringExtra("razorpay_order_id")));
                urlParameter.add(new BasicNameValuePair("razorpay_payment_id",getIntent().getStringExtra("razorpay_payment_id")));
                urlParameter.add(new BasicNameValuePair("razorpay_signature",getIntent().getStringExtra("razorpay_signature")));
            }else if(getIntent().getStringExtra("Status").equals("Failure")){
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Payment_Webview.this, "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Payment_Webview.this, "p")));
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(Payment_Webview.this, "si")));
                urlParameter.add(new BasicNameValuePair("error[code]",getIntent().getStringExtra("code")));
                urlParameter.add(new BasicNameValuePair("error[description]",getIntent().getStringExtra("description")));
            }
            progressDialog = new ProgressDialog(Payment_Webview.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The path comes from the "RazorPayUrl" extra.
            String SubUrl = getIntent().getStringExtra("RazorPayUrl");
            String url = "https://" + SPUrl.getValue(Payment_Webview.this, "burl") + SubUrl;
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urls", url);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    if (jsonObject.optInt("status") == 1) {
                        String responseData = jsonObject.getString("data");
                        // These settings are applied only when the reply succeeded, just before
                        // the page is loaded.
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.getSettings().setLoadWithOverviewMode(true);
                        webview.getSettings().setUseWideViewPort(true);
                        webview.getSettings().setAllowFileAccess(true);
                        webview.getSettings().setDomStorageEnabled(true);
                        webview.setScrollbarFadingEnabled(false);
                        webview.getSettings().setBuiltInZoomControls(true);
                        webview.getSettings().setSupportZoom(true);
                        WebSettings settings = webview.getSettings();
                        // ECLAIR is API level 5, so on any device this library runs on the check
                        // is true and the reflective block always executes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                            try {
                                Log.d("fgjhjhjh", "Enabling HTML5-Features");
                                // Each WebSettings method is looked up by name; one try covers all
                                // six, so the first lookup or invoke failure skips the remaining
                                // calls, yet the page below still loads.
                                Method m1 = WebSettings.class.getMethod("setDomStorageEnabled",
                                        Boolean.TYPE);
                                m1.invoke(settings, Boolean.TRUE);
                                Method m2 = WebSettings.class.getMethod("setDatabaseEnabled",
                                        Boolean.TYPE);
                                m2.invoke(settings, Boolean.TRUE);
                                Method m3 = WebSettings.class.getMethod("setDatabasePath",
                                        String.class);
                                m3.invoke(settings, "/data/data/" + getPackageName()
                                        + "/databases/");
                                Method m4 = WebSettings.class.getMethod(
                                        "setAppCacheMaxSize", Long.TYPE);
                                // 1024 * 1024 * 8 = 8388608 bytes, an 8 MiB limit; the int is
                                // widened to the long parameter by reflection.
                                m4.invoke(settings, 1024 * 1024 * 8);
                                Method m5 = WebSettings.class.getMethod("setAppCachePath",
                                        String.class);
                                m5.invoke(settings, "/data/data/" + getPackageName()
                                        + "/cache/");
                                Method m6 = WebSettings.class.getMethod("setAppCacheEnabled",
                                        Boolean.TYPE);
                                m6.invoke(settings, Boolean.TRUE);
                                Log.d("fjgggkj", "Enabled HTML5-Features");
                            } catch (NoSuchMethodException e) {
                                Log.e("ggughkhi", "Reflection fail", e);
                            } catch (InvocationTargetException e) {
                                Log.e("jhgukgkj", "Reflection fail", e);
                            } catch (IllegalAccessException e) {
                                Log.e("ygkjk", "Reflection fail", e);
                            }
                        }
                        // Loaded only after the settings above, so the returned page runs with
                        // script and DOM storage enabled.
                        webview.loadDataWithBaseURL("",responseData, "text/html", "UTF-8","");
                    }else {
                        Toast.makeText(Payment_Webview.this, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Payment_Webview.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paytm flow; same three-step shape, forwarding the gateway's response fields from the intent
     * to the server.
     */
    class PayTmAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Payment_Webview.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Payment_Webview.this, "p")));
            // Extra names are sent unchanged as form keys; missing extras become null values.
            urlParameter.add(new BasicNameValuePair("STATUS",getIntent().getStringExtra("STATUS")));
            urlParameter.add(new BasicNameValuePair("CHECKSUMHASH",getIntent().getStringExtra("CHECKSUMHASH")));
            urlParameter.add(new BasicNameValuePair("BANKNAME",getIntent().getStringExtra("BANKNAME")));
            urlParameter.add(new BasicNameValuePair("ORDERID",getIntent().getStringExtra("ORDERID")));
            urlParameter.add(new BasicNameValuePair("TXNAMOUNT",getIntent().getStringExtra("TXNAMOUNT")));
            urlParameter.add(new BasicNameValuePair("TXNDATE",getIntent().getStringExtra("TXNDATE")));
            urlParameter.add(new BasicNameValuePair("MID",getIntent().getStringExtra("MID")));
            urlParameter.add(new BasicNameValuePair("TXNID",getIntent().getStringExtra("TXNID")));
            urlParameter.add(new BasicNameValuePair("RESPCODE",getIntent().getStringExtra("RESPCODE")));
            urlParameter.add(new BasicNameValuePair("PAYMENTMODE",getIntent().getStringExtra("PAYMENTMODE")));
            urlParameter.add(new BasicNameValuePair("MERC_UNQ_REF",getIntent().getStringExtra("MERC_UNQ_REF")));
            urlParameter.add(new BasicNameValuePair("BANKTXNID",getIntent().getStringExtra("BANKTXNID")));
            urlParameter.add(new BasicNameValuePair("CURRENCY",getIntent().getStringExtra("CURRENCY")));
            urlParameter.add(new BasicNameValuePair("GATEWAYNAME",getIntent().getStringExtra("GATEWAYNAME")));
            urlParameter.add(new BasicNameValuePair("RESPMSG",getIntent().getStringExtra("RESPMSG")));
            progressDialog = new ProgressDialog(Payment_Webview.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The path comes from the "retUrl" extra.
            String SubUrl = getIntent().getStringExtra("retUrl");
            String url = "https://" + SPUrl.getValue(Payment_Webview.this, "burl") + SubUrl;
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urls", url);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    // Same success rule as the other tasks: only status 1 renders "data", else the
                    // "err" text is toasted.
                    if (jsonObject.optInt("status") == 1) {
                        String responseData = jsonObject.getString("data");
                        webview.requestFocus();
                        webview.getSettings().setLightTouchEnabled(true);
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.getSettings().setGeolocationEnabled(true);
                        webview.setSoundEffectsEnabled(true);
                        webview.loadDataWithBaseURL("",responseData, "text/html", "UTF-8","");
                    }else {
                        Toast.makeText(Payment_Webview.this, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Payment_Webview.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * RSA key text from get_RSA_key, or the error reply that show_alert displays when no encrypted
     * value was made.
     */
    String vResponse;
    /**
     * Encrypted amount and currency from RenderView; stays null when encryption was skipped.
     */
    String encVal;
    /**
     * Encrypts the payment values off the main thread, then on the main thread wires up the
     * WebView and posts the order to the gateway page.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(Payment_Webview.this,"Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Encryption runs only when the key text is non-empty and contains no "ERROR";
            // otherwise encVal remains null and onPostExecute shows the alert.
            if (!(ServiceUtility.chkNull(vResponse).equals(""))
                    && ServiceUtility.chkNull(vResponse).toString()
                    .indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", amount));
                vEncVal.append(ServiceUtility.addToPostParams("currency", currency));
                // The built string without its last character is encrypted with vResponse as the
                // key; for a 30-character string, characters 0 to 28 are encrypted.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
                Log.v("asdas",amount);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LoadingDialog.cancelLoading();
            // No encrypted value means nothing can be posted, so the key reply is shown as an
            // error and the screen closes on OK.
            if (encVal == null) {
                show_alert(vResponse);
                return;
            }

            final WebView webView = webview;
            // Script must be on for the injected status scraping in onPageFinished to run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // An instance of this class is registered as a JavaScript interface
            class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String html) {
                    String status = null;
                    // Checked in order Failure, Success, Aborted, so a page containing both
                    // "Failure" and "Success" is reported as declined.
                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                        Log.v("status",status);
                        Toast.makeText(Payment_Webview.this,"Transaction Declined!", Toast.LENGTH_LONG).show();
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                        Log.v("status",status);
                        Toast.makeText(Payment_Webview.this,"Transaction Successful!", Toast.LENGTH_LONG).show();
                    } else if (html.indexOf("Aborted") != -1) {
                        status = "Transaction Cancelled!";
                        Log.v("status",status);
                        Toast.makeText(Payment_Webview.this,"Transaction Cancelled!", Toast.LENGTH_LONG).show();
                    } else {
                        status = "Status Not Known!";
                        Log.v("status",status);
                        Toast.makeText(Payment_Webview.this,"Status Not Known!", Toast.LENGTH_LONG).show();
                    }
                    // Shows the status a second time as a short toast after the long one above.
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                }
            }
            // Registered before any load, under the name the injected script calls as
            // window.HTMLOUT.
            webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();
                    Log.v("mmmm", url);
                    // On the response handler page the whole html innerHTML, wrapped in head tags,
                    // is passed to processHTML.
                    if (url.indexOf("/ccavResponseHandler.jsp") != -1) {
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                    else if (url.equals(redirect_url)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript("(function(){return window.document.body.outerHTML})();", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Log.v("sadasd",s);
                                    if (s.contains("Success")){
                                        Toast.makeText(getApplicationContext(),"Transaction Successful", Toast.LENGTH_LONG).show();
                                    }else if (s.contains("Aborted")){
                                        Toast.makeText(getApplicationContext(),"Transaction Aborted", Toast.LENGTH_LONG).show();
                                    }else if (s.contains("Fail")){
                                        Toast.makeText(getApplicationContext(),"Transaction  Fail", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.v("PPPPPP",url);
                    LoadingDialog.showLoadingDialog(Payment_Webview.this,"Loading...");
                }
            });
            try {

                // Each value is URL-encoded as UTF-8; none can be null here because optString
                // yields "" and encVal was checked above.
                String postData = "access_code="
                        + URLEncoder.encode(access_code, "UTF-8") + "&"
                        + "merchant_id="
                        + URLEncoder.encode(merchant_id, "UTF-8") + "&"
                        + "order_id="
                        + URLEncoder.encode(order_id, "UTF-8") + "&"
                        + "redirect_url="
                        + URLEncoder.encode(redirect_url, "UTF-8") + "&"
                        + "cancel_url="
                        + URLEncoder.encode(cancel_url, "UTF-8") + "&"
                        + "enc_val=" + URLEncoder.encode(encVal, "UTF-8");
                // postUrl sends the bytes as a form POST; the encoded string is plain ASCII, so
                // the default charset of getBytes does not change it.
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
