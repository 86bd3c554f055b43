/*
 * Shows a student's outstanding fees and starts online payment through whichever gateway the
 * server names. On creation FeeAsyncTask posts the saved login values to the stuFee endpoint and
 * fills in the due total, due date, detail list, optional month list and optional custom-amount
 * field. Picking a month runs it again for that month. The pay button runs ParamAsyncTask, after a
 * minimum-amount check when custom amounts are allowed; its response picks hdfc, worldline,
 * razorpay, paytm or, for anything else, Airpay. Each gateway's result returns through the
 * Razorpay listener, a Paytm callback or onActivityResult and is passed on to Payment_Webview or
 * PaymentSuccessActivity, while status, MonthId, custAmt, Amount and RazorPayUrl carry state
 * between these steps.
 */
package com.db.nascorp.anandaacademy.Student;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airpay.airpaysdk_simplifiedotp.AirpayActivity;
import com.airpay.airpaysdk_simplifiedotp.ResponseMessage;
import com.airpay.airpaysdk_simplifiedotp.Transaction;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFeeAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachers;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.worldline.in.ipg.PaymentStandard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.CRC32;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Razorpay result listener, so a checkout opened from RazorPay_Payment_Method
 * reports back to onPaymentSuccess or onPaymentError on this activity.
 */
public class PayOnline extends AppCompatActivity implements PaymentResultWithDataListener {

    EditText et_Amount,etMonth;
    Button btnPay;
    /**
     * Due line items from the latest successful stuFee response; the detail dialog reads them as
     * JSON text, and the field is null until the first load succeeds.
     */
    JSONArray jbarraydue;
    /**
     * Worldline return URL saved when that gateway is chosen and later passed to Payment_Webview
     * as WorldlinePayUrl.
     */
    private String BaseUrl;
    private ImageView imgBack;
    TextView tvAson, tvDuedate, tvTotaldue;
    private String Balance;
    RelativeLayout rlDetail,rlAmount;
    /**
     * Rl_data is the month picker row, hidden until a non-empty month list arrives; tapping
     * rlteacher opens the picker.
     */
    RelativeLayout Rl_data,rlteacher;
    ImageView img_month;

    /**
     * Month list from the stuFee response; it keeps the value from an earlier load if a later
     * response has no months key.
     */
    private JSONArray jsonArrayMonth;
    /**
     * Id of the picked month; both tasks send it as mId only while status is nonzero, so an old
     * value does nothing once Current Period is chosen again.
     */
    String MonthId;

    /**
     * CustomFee rows behind the detail dialog, rebuilt by getMatchList each time the dialog opens.
     */
    private ArrayList<CustomFee> alCustom = new ArrayList<CustomFee>();
    /**
     * Rows behind the month dialog; onItemClick indexes this list by position, so it must be the
     * same list the adapter was built from, which getMatchListff ensures by returning it.
     */
    ArrayList<CustomTeachersPojo> alCustom1 = new ArrayList<>();
    private String successUrl, first, last, address, city, state, country, pincode, order_id, amount, mer_id, Email, mobile, isocurrency;
    /**
     * Worldline result values copied from the returned intent; minCustAmt instead holds the
     * smallest custom amount from the fee response, as decimal text later parsed with
     * Integer.valueOf.
     */
    private String transactionRefNo, orderId, statusCode, statusDescription, requestDate, rrn, transactionAmount,
            authNStatus, authZstatus, captureStatus, pgRefCancelReqId, minCustAmt, refundAmount;
    /**
     * True when the server allows a user-chosen amount; the pay button then validates the entry
     * first and ParamAsyncTask sends it as amount.
     */
    Boolean custAmt = false;

    /**
     * Return URL shared by the Razorpay and Paytm flows and also attached to Worldline results;
     * starts empty.
     */
    private String RazorPayUrl = "";
    ResponseMessage resp;

    private String addField1, addField2, addField3, addField4, addField5, addField6, addField7, addField8, addField9, addField10;
    /**
     * Airpay transactions read from the DATA extra; only the first entry is ever used.
     */
    ArrayList<Transaction> transactionList;
    /**
     * Custom amount text accepted by method() and sent by the next ParamAsyncTask.
     */
    private String Amount;
    /**
     * 0 means Current Period, with no mId sent; picking any other month sets 10, and any nonzero
     * value makes both tasks add MonthId.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online);
        // READ_SMS and RECEIVE_SMS are requested together only when READ_SMS is missing; fee
        // loading goes on at once without waiting for the user's answer.
        final int REQUEST_SMS = 101;
        final String READ_SMS = Manifest.permission.READ_SMS;
        final String RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
        int hasSMSPermission = ContextCompat.checkSelfPermission(PayOnline.this, READ_SMS);
        if (hasSMSPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_SMS, RECEIVE_SMS}, REQUEST_SMS);
        }
        // Keeps the keyboard hidden on entry so it does not cover the fee summary before the
        // amount field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rlteacher = findViewById(R.id.rlteacher);
        Rl_data = findViewById(R.id.Rl_data);
        rlAmount = findViewById(R.id.rlAmount);
        et_Amount = findViewById(R.id.et_Amount);
        etMonth = findViewById(R.id.etMonth);
        rlDetail = findViewById(R.id.rl_detail);
        tvAson = findViewById(R.id.tvAson);
        tvDuedate = findViewById(R.id.tvduedate);
        tvTotaldue = findViewById(R.id.tvTotaldue);
        imgBack = findViewById(R.id.img_back);
        img_month = findViewById(R.id.img_month);
        btnPay = findViewById(R.id.btn_pay);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With custom amounts, method() checks the entry before posting; otherwise the
                // request goes straight out with no amount parameter.
                if (custAmt){
                    method();
                }else {
                    new ParamAsyncTask().execute();
                }
            }
        });

        // The month field, its icon and the month row all open the same picker.
        etMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTheMonthMethod();
            }
        });

        img_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTheMonthMethod();
            }
        });

        rlteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTheMonthMethod();
            }
        });

        // Loads the current period's dues at start; status is still 0, so no mId is sent.
        new FeeAsyncTask().execute();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayOnline.this, StudentHome.class);
                // StudentHome becomes the root of a fresh task, clearing this screen and
                // everything beneath it; onBackPressed does the same.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PayOnline.this);
                dialog.setContentView(R.layout.fee_due_dialog);
                ListView list_dialog = (ListView) dialog.findViewById(R.id.listfee);
                // jbarraydue goes in as JSON text and is parsed again. Before the first load it is
                // null, the text "null" fails to parse, and getMatchList returns its previous,
                // initially empty, list.
                CustomFeeAdaptor cat = new CustomFeeAdaptor(PayOnline.this, getMatchList("" + jbarraydue));
                list_dialog.setAdapter(cat);
                Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shows the month picker built from jsonArrayMonth and reloads dues for the row the user taps.
     */
    private void CallTheMonthMethod() {
        final Dialog dialog = new Dialog(PayOnline.this);
        dialog.setContentView(R.layout.custom_teacher);
        setFinishOnTouchOutside(true);
        final ListView list_dialo = (ListView) dialog.findViewById(R.id.list_teachers);
        CustomTeachers cat = new CustomTeachers(PayOnline.this, getMatchListff("" + jsonArrayMonth));
        list_dialo.setAdapter(cat);
        list_dialo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the inserted Current Period entry, so status returns to 0 and mId is
                // left out; any other row sets status 10 so its id is sent. Example: months [A, B]
                // give rows [Current Period, A, B], and tapping row 2 sends B's id.
                if (i == 0) {
                    status = 0;
                    etMonth.setText(alCustom1.get(i).getTname());
                    MonthId = alCustom1.get(i).getStid();
                    // Both branches reload dues before closing, so the totals and custom-amount
                    // settings match the chosen period.
                    new FeeAsyncTask().execute();
                    dialog.dismiss();
                }else {
                    status = 10;
                    etMonth.setText(alCustom1.get(i).getTname());
                    MonthId = alCustom1.get(i).getStid();
                    new FeeAsyncTask().execute();
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * Builds picker rows from month JSON text. Current Period, with an empty id, is inserted
     * before the first month, which pushes every month down one position. An empty array gives no
     * rows at all, not even Current Period, and text that does not parse returns the previous
     * alCustom1 unchanged.
     */
    private ArrayList<CustomTeachersPojo> getMatchListff(String s) {
        try {
            System.out.print("username" + "=" + s);
            JSONArray jsonObject = new JSONArray(s);
            alCustom1 = new ArrayList<>();
            for (int i = 0; i < jsonObject.length(); i++) {
                if (i == 0) {
                    CustomTeachersPojo bean = new CustomTeachersPojo();
                    bean.setTname("Current Period");
                    bean.setStid("");
                    alCustom1.add(bean);
                    JSONObject jsonObject1 = jsonObject.optJSONObject(i);
                    CustomTeachersPojo bean1 = new CustomTeachersPojo();
                    bean1.setTname(jsonObject1.optString("name"));
                    bean1.setStid(jsonObject1.optString("id"));
                    alCustom1.add(bean1);
                } else {
                    JSONObject jsonObject1 = jsonObject.optJSONObject(i);
                    CustomTeachersPojo bean = new CustomTeachersPojo();
                    bean.setTname(jsonObject1.optString("name"));
                    bean.setStid(jsonObject1.optString("id"));
                    alCustom1.add(bean);
                }
            }
        } catch (JSONException ex) {
            Log.v("asdaw", "" + ex);
            ex.printStackTrace();
        }
        return alCustom1;
    }

    /**
     * Checks a custom amount against minCustAmt as whole numbers. With a minimum of 500, an entry
     * of 450 shows the minimum toast, and 500 or more is stored in Amount and posted.
     */
    private void method() {
        // An empty field stops here, before any number is parsed.
        if (et_Amount.getText().toString().length() == 0){
            Toast.makeText(PayOnline.this, "Please enter amount", Toast.LENGTH_LONG).show();
        }else {
            if (Integer.valueOf(minCustAmt) <= Integer.valueOf(et_Amount.getText().toString())){
                Amount = et_Amount.getText().toString();
                new ParamAsyncTask().execute();
            }else {
                Toast.makeText(PayOnline.this, "The minimum amount to be paid is " + minCustAmt, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns due-detail JSON text into CustomFee rows holding amount, component and period as
     * strings; optString turns missing keys into empty strings, and text that does not parse
     * returns the previous alCustom list.
     */
    private ArrayList<CustomFee> getMatchList(String s) {
        try {
            System.out.print("username" + "=" + s);
            JSONArray jsonObject = new JSONArray(s);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject jsonObject1 = jsonObject.optJSONObject(i);
                CustomFee bean = new CustomFee();
                bean.setAmount(jsonObject1.optString("amount"));
                bean.setComponent(jsonObject1.optString("component"));
                bean.setPeriod(jsonObject1.optString("period"));
                alCustom.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Razorpay success: passes the order id, payment id and signature, with RazorPayUrl, to
     * Payment_Webview marked Success.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        Intent ik = new Intent(PayOnline.this, Payment_Webview.class);
        ik.putExtra("razorpay_order_id", paymentData.getOrderId());
        ik.putExtra("razorpay_payment_id", paymentData.getPaymentId());
        ik.putExtra("razorpay_signature", paymentData.getSignature());
        ik.putExtra("RazorPayUrl", RazorPayUrl);
        ik.putExtra("gateway", "RazorPay");
        ik.putExtra("Status", "Success");
        startActivity(ik);
    }

    /**
     * Razorpay failure: passes the error code as text and the description, with RazorPayUrl, to
     * Payment_Webview marked Failure.
     */
    @Override
    public void onPaymentError(int i, String description, PaymentData paymentData) {
        Log.v("asdasdsadF", i + " " + description + " " + paymentData.getSignature() + " " + paymentData.getOrderId() + " " + paymentData.getPaymentId() + " ");
        Intent ik = new Intent(PayOnline.this, Payment_Webview.class);
        ik.putExtra("gateway", "RazorPay");
        ik.putExtra("code", "" + i);
        ik.putExtra("description", description);
        ik.putExtra("RazorPayUrl", RazorPayUrl);
        ik.putExtra("Status", "Failure");
        startActivity(ik);
    }

    /**
     * Opens Razorpay checkout from the server's param object. key sets the key id; stuName, desc,
     * currency, amount and orderId fill the options; email and phone prefill the form. Any JSON or
     * checkout error shows a toast and no checkout opens.
     */
    private void RazorPay_Payment_Method(String responses) {
        final Checkout co = new Checkout();
        try {
            JSONObject jsonObject = new JSONObject(responses);
            JSONObject options = new JSONObject();
            co.setKeyID(jsonObject.optString("key"));
            options.put("name", jsonObject.optString("stuName"));
            options.put("description", jsonObject.optString("desc"));
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", jsonObject.optString("currency"));
            // amount is passed through as the server's text; nothing here converts units.
            options.put("amount", jsonObject.optString("amount"));
            options.put("order_id", jsonObject.optString("orderId"));
            JSONObject preFill = new JSONObject();
            preFill.put("email", jsonObject.optString("email"));
            preFill.put("contact", jsonObject.optString("phone"));
            options.put("prefill", preFill);
            Log.v("options", "" + options.toString() + "\n\n" + preFill.toString());
            co.open(PayOnline.this, options);
        } catch (Exception e) {
            Log.v("dsafasd", "" + e.toString());
            Toast.makeText(PayOnline.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for payment parameters and starts the gateway it names. Each click makes a
     * new instance, and onPreExecute reads custAmt, Amount, status and MonthId as they are at that
     * moment.
     */
    private class ParamAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // Login values come from SPUser under the keys un, p, si and pi; both tasks send the
            // same four.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(PayOnline.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(PayOnline.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(PayOnline.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(PayOnline.this, "pi")));
            // amount is added only when custom amounts are on; method() has just set Amount.
            if (custAmt){
                urlParameter.add(new BasicNameValuePair("amount", Amount + ""));
            }
            // mId follows the month picker and is left out for Current Period.
            if (status != 0){
                urlParameter.add(new BasicNameValuePair("mId", MonthId + ""));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Posts the form to the stuPayOnlineFee path on the saved burl host; a null result is
            // reported as a network error in onPostExecute.
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(PayOnline.this, "burl")+"/gw/mob/stuPayOnlineFee", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    Log.v("dsfsdf", "" + object);
                    if (object.optInt("status") == 1) {
                        JSONObject result = object.optJSONObject("data");
                        JSONObject object1 = result.optJSONObject("param");
                        // A status-1 response makes the pay button clickable again.
                        btnPay.setClickable(true);
                        // gateway picks the flow. hdfc, worldline, razorpay and paytm must match
                        // exactly, case included; any other value, or none, falls through to the
                        // Airpay branch.
                        if (object1.optString("gateway").equals("hdfc")) {
                            // hdfc hands the whole param object, as JSON text, to Payment_Webview.
                            Intent todo = new Intent(PayOnline.this, Payment_Webview.class);
                            todo.putExtra("EXTRA_SESSION_ID", object1.toString());
                            todo.putExtra("gateway", "hdfc");
                            startActivity(todo);
                        } else if (object1.optString("gateway").equals("worldline")) {
                            // returnUrl is kept in BaseUrl because the PaymentStandard result
                            // comes back later, in onActivityResult under request code 1.
                            BaseUrl = object1.optString("returnUrl");
                            Log.v("dsfsdfsd", "" + object1);
                            Intent intent = new Intent(PayOnline.this, PaymentStandard.class);
                            intent.putExtra("mid", object1.optString("mId"));
                            intent.putExtra("key", object1.optString("key"));
                            intent.putExtra("orderId", object1.optString("orderId"));
                            intent.putExtra("transactionAmount", object1.optString("amount"));
                            intent.putExtra("transactionCurrency", object1.optString("currency"));
                            intent.putExtra("transactionType", object1.optString("type"));
                            intent.putExtra("transactionDescription", object1.optString("desc"));
                            intent.putExtra("addlField_1", object1.optString("addField1"));
                            intent.putExtra("addlField_2", object1.optString("addField2"));
                            intent.putExtra("addlField_3", object1.optString("addField3"));
                            // Only the first three additional fields come from the server; fields
                            // 4 to 8 are sent blank.
                            intent.putExtra("addlField_4", "");
                            intent.putExtra("addlField_5", "");
                            intent.putExtra("addlField_6", "");
                            intent.putExtra("addlField_7", "");
                            intent.putExtra("addlField_8", "");
                            startActivityForResult(intent, 1);
                        } else if (object1.optString("gateway").equals("razorpay")) {
                            // retUrl is stored in RazorPayUrl, which onPaymentSuccess and
                            // onPaymentError pass on.
                            RazorPay_Payment_Method("" + object1);
                            RazorPayUrl = object1.optString("retUrl");
                        } else if (object1.optString("gateway").equals("paytm")) {
                            // For paytm the return URL is read from data rather than from param,
                            // and both Paytm result paths reuse it.
                            RazorPayUrl = result.optString("returnUrl");
                            // orderId, mid, trToken, txnAmount and callbackUrl from param build
                            // the PaytmOrder.
                            PaytmOrder paytmOrder = new PaytmOrder(object1.optString("orderId"), object1.optString("mid"), object1.optString("trToken"), object1.optString("txnAmount"), object1.optString("callbackUrl"));
                            // onTransactionResponse passes each named result key, plus the return
                            // URL, to Payment_Webview; the other callbacks only log or do nothing,
                            // so a cancel or error leaves the user on this screen.
                            TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
                                @Override
                                public void onTransactionResponse(Bundle bundle) {
                                    Intent ik = new Intent(PayOnline.this, Payment_Webview.class);
                                    ik.putExtra("STATUS", (String) bundle.get("STATUS"));
                                    ik.putExtra("CHECKSUMHASH", (String) bundle.get("CHECKSUMHASH"));
                                    ik.putExtra("BANKNAME", (String) bundle.get("BANKNAME"));
                                    ik.putExtra("ORDERID", (String) bundle.get("ORDERID"));
                                    ik.putExtra("TXNAMOUNT", (String) bundle.get("TXNAMOUNT"));
                                    ik.putExtra("TXNDATE", (String) bundle.get("TXNDATE"));
                                    ik.putExtra("MID", (String) bundle.get("MID"));
                                    ik.putExtra("TXNID", (String) bundle.get("TXNID"));
                                    ik.putExtra("RESPCODE", (String) bundle.get("RESPCODE"));
                                    ik.putExtra("PAYMENTMODE", (String) bundle.get("PAYMENTMODE"));
                                    ik.putExtra("MERC_UNQ_REF", (String) bundle.get("MERC_UNQ_REF"));
                                    ik.putExtra("BANKTXNID", (String) bundle.get("BANKTXNID"));
                                    ik.putExtra("CURRENCY", (String) bundle.get("CURRENCY"));
                                    ik.putExtra("GATEWAYNAME", (String) bundle.get("GATEWAYNAME"));
                                    ik.putExtra("RESPMSG", (String) bundle.get("RESPMSG"));
                                    ik.putExtra("gateway", "paytm");
                                    ik.putExtra("retUrl", RazorPayUrl);
                                    startActivity(ik);
                                }

                                @Override
                                public void onErrorProceed(String s) {
                                    Log.v("sadsaError", s);
                                }

                                @Override
                                public void clientAuthenticationFailed(String s) {
                                    Log.v("sadsaAuthentication", s);
                                }

                                @Override
                                public void someUIErrorOccurred(String s) {
                                    Log.v("sadsaUIErrorOcc", s);
                                }

                                @Override
                                public void onErrorLoadingWebPage(int i, String s, String s1) {
                                    Log.v("sadsaErrorLoading", s + " " + i + " " + s1);
                                }

                                @Override
                                public void onTransactionCancel(String s, Bundle bundle) {
                                    Log.v("sadsaErrorLoading", s + " " + new Gson().toJson(bundle));
                                }

                                @Override
                                public void networkNotAvailable() {
                                }

                                @Override
                                public void onBackPressedCancelTransaction() {
                                }
                            });
                            // Briefly relax disk-write checks, then restore the original policy
                            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
                            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().build());
                            StrictMode.setThreadPolicy(oldPolicy);
                            // host is joined to the page path with no separator added, so it needs
                            // a trailing slash.
                            transactionManager.setShowPaymentUrl(object1.optString("host") + "theia/api/v1/showPaymentPage");
                            // Request code 1000 sends a result that comes back as an activity
                            // result to the Paytm branch of onActivityResult.
                            transactionManager.startTransaction(PayOnline.this, 1000);
                        } else {
                            // Any other gateway is treated as Airpay: buyer and order values are
                            // copied into fields for Pay_the_fee to read.
                            JSONObject jsonObject = object.getJSONObject("data").getJSONObject("param");
                            mer_id = jsonObject.optString("mercid");
                            Email = jsonObject.optString("buyerEmail");
                            mobile = jsonObject.optString("buyerPhone");
                            first = jsonObject.optString("buyerFirstName");
                            last = jsonObject.optString("buyerLastName");
                            address = jsonObject.optString("buyerAddress");
                            city = jsonObject.optString("buyerCity");
                            state = jsonObject.optString("buyerState");
                            country = jsonObject.optString("buyerCountry");
                            pincode = jsonObject.optString("buyerPinCode");
                            order_id = jsonObject.optString("orderid");
                            amount = jsonObject.optString("amount");
                            successUrl = jsonObject.optString("successUrl");
                            isocurrency = jsonObject.optString("isocurrency");
                            Pay_the_fee();
                        }
                    } else {
                        // Any status other than 1 makes the pay button stop taking clicks, and no
                        // message is shown.
                        btnPay.setClickable(false);
                    }
                } else {
                    Toast.makeText(PayOnline.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("sads", "" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads dues for the current period or, when status is nonzero, for MonthId, then refreshes
     * the summary views and the custom-amount settings.
     */
    class FeeAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(PayOnline.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(PayOnline.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(PayOnline.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(PayOnline.this, "pi")));
            if (status != 0){
                // The same month rule as ParamAsyncTask: mId is sent only when a month other than
                // Current Period was picked.
                urlParameter.add(new BasicNameValuePair("mId", MonthId));
            }
            // The progress dialog stays up until onPostExecute dismisses it, which happens first
            // there so error paths close it too.
            progressDialog = new ProgressDialog(PayOnline.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Builds the stuFee URL over https from the saved burl host.
            String url = "https://" + SPUrl.getValue(PayOnline.this, "burl") + "/gw/mob/stuFee";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urls",url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("sadas", "" + jsonObject);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // paid must be present although its value is not used: getJSONObject
                        // throws when it is missing, which skips the rest of the update through
                        // the catch below.
                        data.getJSONObject("paid");
                        JSONObject due = data.getJSONObject("due");
                        jbarraydue = due.getJSONArray("details");
                        // months is optional; when it is absent, jsonArrayMonth keeps its earlier
                        // value.
                        if (data.has("months")){
                            jsonArrayMonth = data.getJSONArray("months");
                        }
                        // The month row is shown only for a non-empty list and is never hidden
                        // again here.
                        if (jsonArrayMonth != null && jsonArrayMonth.length() > 0){
                            Rl_data.setVisibility(View.VISIBLE);
                        }
                        // total, dueDate and asOn are required; a missing one throws and leaves
                        // the later views unchanged.
                        Balance = due.getString("total");
                        tvTotaldue.setText(due.getString("total"));
                        tvDuedate.setText("Due Date : " + due.getString("dueDate"));
                        tvAson.setText("As on : " + data.getString("asOn"));
                        // custAmt and minCustAmt change only when their keys are present, so
                        // values from an earlier load carry over.
                        if (data.has("custAmt")){
                            custAmt = data.optBoolean("custAmt");
                        }
                        if (data.has("minCustAmt")){
                            minCustAmt = data.optString("minCustAmt");
                        }
                        // Once shown, the amount row stays visible on later loads.
                        if (custAmt){
                            rlAmount.setVisibility(View.VISIBLE);
                            et_Amount.setHint("Please enter the amount ( Minimum " + minCustAmt + " )");
                        }
                    }else {
                        // The server's err text is shown as it is.
                        Toast.makeText(PayOnline.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PayOnline.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts AirpayActivity with the buyer and order fields saved by ParamAsyncTask, under request
     * code 120 so the result comes back to onActivityResult. CURRENCY is a fixed value,
     * ISOCURRENCY comes from the server, and LASTNAME is sent empty.
     */
    private void Pay_the_fee() {
        Intent intent = new Intent(PayOnline.this, AirpayActivity.class);
        Bundle bundle = new Bundle();
        // The same username text is appended when the response hash is rebuilt in
        // onActivityResult, so the two values must stay identical.
        bundle.putString("USERNAME", "YOUR_AIRPAY_USERNAME");
        bundle.putString("PASSWORD", "YOUR_AIRPAY_PASSWORD");
        bundle.putString("SECRET", "YOUR_AIRPAY_SECRET");
        bundle.putString("MERCHANT_ID", mer_id);
        bundle.putString("EMAIL", Email);
        bundle.putString("PHONE", mobile);
        bundle.putString("FIRSTNAME", first);
        bundle.putString("LASTNAME", "");
        bundle.putString("ADDRESS", address);
        bundle.putString("CITY", city);
        bundle.putString("STATE", state);
        bundle.putString("COUNTRY", country);
        bundle.putString("PIN_CODE", pincode);
        bundle.putString("ORDER_ID", order_id);
        bundle.putString("AMOUNT", amount);
        bundle.putString("CURRENCY", "356");
        bundle.putString("ISOCURRENCY", isocurrency);
        bundle.putString("CHMOD", "");
        bundle.putString("CUSTOMVAR", "air payment");
        bundle.putString("TXNSUBTYPE", "Fee Deposite");
        bundle.putString("WALLET", "0");
        bundle.putString("SUCCESS_URL", successUrl);
        bundle.putParcelable("RESPONSEMESSAGE", (Parcelable) resp);
        intent.putExtras(bundle);
        startActivityForResult(intent, 120);

    }

    /**
     * Handles results from Airpay (120), Worldline PaymentStandard (1) and Paytm (1000); any other
     * request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 120) {
            try {
                // A null data intent throws here and is caught below, so the Airpay branch then
                // only logs.
                Bundle bundle = data.getExtras();
                transactionList = new ArrayList<Transaction>();
                transactionList = (ArrayList<Transaction>) bundle.getSerializable("DATA");

                if (transactionList != null) {
                    Toast.makeText(PayOnline.this, transactionList.get(0).getSTATUS() + "\n" + transactionList.get(0).getSTATUSMSG(), Toast.LENGTH_LONG).show();
                    // Recompute the CRC32 secure hash to verify the Airpay response
                    String myCal = transactionList.get(0).getMERCHANTTRANSACTIONID() + ":" + transactionList.get(0).getTRANSACTIONID() + ":" + transactionList.get(0).getTRANSACTIONAMT() + ":" + transactionList.get(0).getTRANSACTIONSTATUS() + ":" + transactionList.get(0).getSTATUSMSG() + ":" + mer_id + ":" + "YOUR_AIRPAY_USERNAME";
                    // CRC32 runs over the joined string's bytes in the platform default charset.
                    // getValue is an unsigned 32-bit number, so the text is a decimal from 0 to
                    // 4294967295; for example, a checksum with every bit set prints as 4294967295.
                    CRC32 crcOBJ = new CRC32();
                    crcOBJ.update(myCal.getBytes());
                    String strResult = "" + crcOBJ.getValue();

                    Log.e("Verified Hash ==", "Verified Hash= " + strResult);

                    // SECUREHASH is matched ignoring case. Only a match opens
                    // PaymentSuccessActivity; a mismatch just logs and leaves the user on this
                    // screen.
                    if (strResult.equalsIgnoreCase(transactionList.get(0).getSECUREHASH())) {
                        Intent intent = new Intent(PayOnline.this, PaymentSuccessActivity.class);
                        intent.putExtra("TRANSACTIONID", transactionList.get(0).getMERCHANTTRANSACTIONID());
                        intent.putExtra("APTRANSACTIONID", transactionList.get(0).getTRANSACTIONID());
                        intent.putExtra("AMOUNT", transactionList.get(0).getTRANSACTIONAMT());
                        intent.putExtra("TRANSACTIONSTATUS", transactionList.get(0).getSTATUS());
                        intent.putExtra("MESSAGE", transactionList.get(0).getSTATUSMSG());
                        intent.putExtra("ap_SecureHash", transactionList.get(0).getSECUREHASH());
                        // TOKEN reuses the Airpay transaction id.
                        intent.putExtra("TOKEN", transactionList.get(0).getTRANSACTIONID());
                        intent.putExtra("CARDTYPE", transactionList.get(0).getTXN_MODE());
                        startActivity(intent);
                        Log.e("Airpay Secure ->", " Secure hash matched");
                    } else {
                        Log.e("Airpay Secure ->", " Secure hash mismatched");
                    }

                    // Logs every extra key and value from the first transaction's map; the
                    // PRI_ACC_NO_START line repeats on each pass.
                    Iterator<String> keySetIterator = transactionList.get(0).getMyMap().keySet().iterator();

                    while (keySetIterator.hasNext()) {

                        String key = keySetIterator.next();
                        Log.e("EXTRA-->>", "KEY: " + key + " VALUE: " + transactionList.get(0).getMyMap().get(key));

                        Log.e("Extra Param -->", "=" + transactionList.get(0).getMyMap().get("PRI_ACC_NO_START"));
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.v("", "Error Message --- >>> " + ex.getMessage());
            }
        } else if (requestCode == 1) {
            // Worldline results are handled only on RESULT_OK; a cancel or any other result code
            // does nothing.
            if (resultCode == RESULT_OK) {
                orderId = data.getStringExtra("orderId");
                transactionRefNo = data.getStringExtra("PgMeTrnRefNo");
                rrn = data.getStringExtra("RRN");
                statusCode = data.getStringExtra("statusCode");
                statusDescription = data.getStringExtra("statusDescription");
                transactionAmount = data.getStringExtra("transactionAmount");
                requestDate = data.getStringExtra("TrnReqDate");
                authNStatus = data.getStringExtra("authNStatus");
                authZstatus = data.getStringExtra("authZStatus");
                captureStatus = data.getStringExtra("captureStatus");
                pgRefCancelReqId = data.getStringExtra("PgRefCancelReqId");
                refundAmount = data.getStringExtra("RefundAmt");
                addField1 = data.getStringExtra("addlField_1");
                addField2 = data.getStringExtra("addlField_2");
                addField3 = data.getStringExtra("addlField_3");
                addField4 = data.getStringExtra("addlField_4");
                addField5 = data.getStringExtra("addlField_5");
                addField6 = data.getStringExtra("addlField_6");
                addField7 = data.getStringExtra("addlField_7");
                addField8 = data.getStringExtra("addlField_8");
                addField9 = data.getStringExtra("addField_9");
                addField10 = data.getStringExtra("addField_10");

                // Only part of the returned values is passed on; the additional fields are saved
                // in fields but not sent to Payment_Webview.
                Intent ik = new Intent(PayOnline.this, Payment_Webview.class);
                ik.putExtra("gateway", "worldline");
                ik.putExtra("WorldlinePayUrl", BaseUrl);
                ik.putExtra("orderId", orderId);
                ik.putExtra("transactionRefNo", transactionRefNo);
                ik.putExtra("RazorPayUrl", RazorPayUrl);
                ik.putExtra("rrn", rrn);
                ik.putExtra("statusCode", statusCode);
                ik.putExtra("statusDescription", statusDescription);
                ik.putExtra("transactionAmount", transactionAmount);
                ik.putExtra("requestDate", requestDate);
                ik.putExtra("authNStatus", authNStatus);
                ik.putExtra("authZstatus", authZstatus);
                ik.putExtra("captureStatus", captureStatus);
                ik.putExtra("pgRefCancelReqId", pgRefCancelReqId);
                ik.putExtra("refundAmount", refundAmount);
                startActivity(ik);
            }
        } else if (requestCode == 1000) {
            Intent ik = new Intent(PayOnline.this, Payment_Webview.class);
            ik.putExtra("STATUS", data.getStringExtra("STATUS"));
            ik.putExtra("CHECKSUMHASH", data.getStringExtra("CHECKSUMHASH"));
            ik.putExtra("BANKNAME", data.getStringExtra("BANKNAME"));
            ik.putExtra("ORDERID", data.getStringExtra("ORDERID"));
            ik.putExtra("TXNAMOUNT", data.getStringExtra("TXNAMOUNT"));
            ik.putExtra("TXNDATE", data.getStringExtra("TXNDATE"));
            ik.putExtra("MID", data.getStringExtra("MID"));
            ik.putExtra("TXNID", data.getStringExtra("TXNID"));
            ik.putExtra("RESPCODE", data.getStringExtra("RESPCODE"));
            ik.putExtra("PAYMENTMODE", data.getStringExtra("PAYMENTMODE"));
            ik.putExtra("MERC_UNQ_REF", data.getStringExtra("MERC_UNQ_REF"));
            ik.putExtra("BANKTXNID", data.getStringExtra("BANKTXNID"));
            ik.putExtra("CURRENCY", data.getStringExtra("CURRENCY"));

            ik.putExtra("GATEWAYNAME", data.getStringExtra("GATEWAYNAME"));
            ik.putExtra("RESPMSG", data.getStringExtra("RESPMSG"));
            ik.putExtra("gateway", "paytm");
            ik.putExtra("retUrl", RazorPayUrl);
            startActivity(ik);
            // The toast shows the SDK's message and its raw response joined together.
            Toast.makeText(this, data.getStringExtra("nativeSdkForMerchantMessage")
                    + data.getStringExtra("response"), Toast.LENGTH_SHORT).show();
            Log.v("bundle1", data.getStringExtra("nativeSdkForMerchantMessage")
                    + data.getStringExtra("response"));
        }
    }

    /**
     * Replaces the default back action: super is not called, and StudentHome restarts as the root
     * of a new task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PayOnline.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
