/*
 * Shows one student leave request passed in through Intent extras and lets the signed-in user
 * approve or reject it with a remark. onCreate fills the text views from the extras and from
 * SPUser, then wires the two buttons to ApproveAsyncTask and RejectAsyncTask. Each task builds its
 * POST parameters on the UI thread in onPreExecute and sends them to the shared empAppRejStuLeave
 * endpoint in doInBackground. In onPostExecute it either returns to StudentLeave on status 1 or
 * shows the server's err text. The two tasks differ only in the lvStId value (2 or 3) and in
 * whether eid is sent.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

/***
 *  LeaveDetails shows a student's leave request.
 *  The reviewer can approve or reject the request with a remark.
 *
 */

public class LeaveDetails extends AppCompatActivity {

    TextView tvUsername, tvFdate, tvTdate, tvReason, tvDescs;
    /**
     * Both tasks read this field when they start, so the remark sent is whatever is typed at the
     * moment of the tap.
     */
    EditText etRemark;
    Button  btnApp, btnRej;
    ImageView imgBack;
    /**
     * Copies of the Intent extras; only lid leaves the screen, sent by both tasks as lvId to name
     * the request on the server.
     */
    String fromdate, ftodate, reasons, descs, lid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvFdate = (TextView) findViewById(R.id.tv_from);
        tvTdate = (TextView) findViewById(R.id.tv_to);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvDescs = (TextView) findViewById(R.id.tv_descs);
        btnApp = (Button) findViewById(R.id.btn_app);
        btnRej = (Button) findViewById(R.id.btn_rej);


        // The default argument turns a missing key into an empty string, so views show blank
        // rather than null. The extras Bundle itself must be present when the activity starts.
        fromdate = getIntent().getExtras().getString("fromdate", "");
        ftodate = getIntent().getExtras().getString("todate", "");
        reasons = getIntent().getExtras().getString("lereson", "");
        descs = getIntent().getExtras().getString("descs", "");
        lid = getIntent().getExtras().getString("lid", "");

        tvFdate.setText(fromdate);
        tvTdate.setText(ftodate);
        tvReason.setText(reasons);
        tvDescs.setText(descs);

        // The name shown is whatever SPUser holds under the key "aa" for this context.
        tvUsername.setText(SPUser.getValue(LeaveDetails.this, "aa"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LeaveDetails.this, StudentLeave.class);
                // NEW_TASK together with CLEAR_TASK drops the current task, so StudentLeave starts
                // as the only activity and Back from it does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The success path in the tasks passes these two animations in the opposite order.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });


        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each tap creates a new one and sends
                // its own request.
                new ApproveAsyncTask().execute();
            }
        });

        btnRej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RejectAsyncTask().execute();
            }
        });
    }
    /**
     * Replaces the default finish with the same cleared-task jump to StudentLeave that the back
     * image performs. System Back and the on-screen arrow therefore behave alike, and super is
     * never called.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(LeaveDetails.this, StudentLeave.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Rejects the request. Its fields belong to one run: they are filled in onPreExecute, sent in
     * doInBackground and read again in onPostExecute.
     */
    class RejectAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parameters are assembled here on the UI thread because they read the EditText,
            // which must not be touched from doInBackground.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(LeaveDetails.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(LeaveDetails.this, "p")));

            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(LeaveDetails.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(LeaveDetails.this, "ei")));
            urlParameter.add(new BasicNameValuePair("rem", etRemark.getText().toString()));
            // 3 is this task's status code; ApproveAsyncTask posts 2 to the same endpoint, so the
            // server tells the two apart only by this value.
            urlParameter.add(new BasicNameValuePair("lvStId", "3"));
            urlParameter.add(new BasicNameValuePair("lvId", lid));

            progressDialog = new ProgressDialog(LeaveDetails.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String urls = "https://" + SPUrl.getValue(LeaveDetails.this, "burl") + "/gw/mob/empAppRejStuLeave";

            // This runs off the UI thread. A null result is reported later as a network error.
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            Log.v("urls", "" + urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // parse exception.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    // optInt gives 0 when status is missing or not numeric, so such replies fall
                    // to the err branch. For example, {"status":1} succeeds, while
                    // {"status":0,"err":"x"} toasts x.
                    if (jsObject.optInt("status") == 1) {

                        Toast.makeText(LeaveDetails.this, "Success", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LeaveDetails.this, StudentLeave.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);


                    } else {
                        // optString returns an empty string when err is absent, which shows an
                        // empty toast.
                        Toast.makeText(LeaveDetails.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(LeaveDetails.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not a JSON object ends here. It is only printed, with no toast,
                // and the screen stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as RejectAsyncTask, but sends lvStId 2 and has no eid entry in its
     * parameters.
     */
    class ApproveAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(LeaveDetails.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(LeaveDetails.this, "p")));

            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(LeaveDetails.this, "user_id")));
            // The remark may be empty; nothing here checks it before sending.
            urlParameter.add(new BasicNameValuePair("rem", etRemark.getText().toString()));
            urlParameter.add(new BasicNameValuePair("lvStId", "2"));
            urlParameter.add(new BasicNameValuePair("lvId", lid));

            progressDialog = new ProgressDialog(LeaveDetails.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String urls = "https://" + SPUrl.getValue(LeaveDetails.this, "burl") + "/gw/mob/empAppRejStuLeave";

            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            Log.v("urls", "" + urls);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    // Success sends the user back to StudentLeave as a fresh task, exactly as a
                    // successful rejection does.
                    if (jsObject.optInt("status") == 1) {

                        Toast.makeText(LeaveDetails.this, "Success", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LeaveDetails.this, StudentLeave.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);


                    } else {
                        Toast.makeText(LeaveDetails.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(LeaveDetails.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
