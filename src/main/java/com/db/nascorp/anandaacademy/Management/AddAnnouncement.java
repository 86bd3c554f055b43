/*
 * Screen where a user types a title and a description and posts them as an announcement. onCreate
 * wires the views and records the day once. Tapping send starts SendAsyncTask. It gathers the form
 * fields and stored credentials on the UI thread, posts them through CustomHttpClient in the
 * background, then reads the JSON reply. The back arrow, the back key and a successful post all
 * restart MgmtAnouncement as the only activity in a fresh task.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddAnnouncement extends AppCompatActivity {

    Button btnSend;
    private ImageView imgBack;
    /**
     * Day stamp sent as "dt" in the pattern dd-MM-yyyy. It is fixed when the screen is created, so
     * a screen left open past midnight still sends the earlier day.
     */
    private String formattedDate;
    EditText etTitle,etDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_announcement);

        btnSend = findViewById(R.id.btn_send);
        etTitle = findViewById(R.id.et_teachers);
        etDesc = findViewById(R.id.et_message);


        imgBack = (ImageView) findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AddAnnouncement.this, MgmtAnouncement.class);
                // NEW_TASK together with CLEAR_TASK discards the current task, so this screen is
                // gone afterwards without a call to finish().
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task object is made per tap because an AsyncTask instance can be
                // executed only once.
                new SendAsyncTask().execute();
            }
        });

    }

    /**
     * super is not called. Leaving works by starting MgmtAnouncement with a cleared task instead
     * of the default finish.
     */
    @Override
    public void onBackPressed() {

        Intent it = new Intent(this, MgmtAnouncement.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    class SendAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private JSONObject jsObject;
        private ProgressDialog progressDialog ;
        private ArrayList<NameValuePair> urlParameter;

        /**
         * Runs on the UI thread, so the EditText text and stored values are read here, before
         * doInBackground, which must not touch views.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The order of adds here is the order of the fields in the form body.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un" ,SPUser.getValue(AddAnnouncement.this, SPUser.UNAME)));
            urlParameter.add(new BasicNameValuePair("pwd" ,SPUser.getValue(AddAnnouncement.this, SPUser.PASSWORD)));
            urlParameter.add(new BasicNameValuePair("title" ,etTitle.getText().toString()));
            urlParameter.add(new BasicNameValuePair("desc" ,etDesc.getText().toString()));
            urlParameter.add(new BasicNameValuePair("uid" ,SPUser.getValue(AddAnnouncement.this, SPUser.USER_ID)));
            urlParameter.add(new BasicNameValuePair("eid" ,SPUser.getValue(AddAnnouncement.this, SPUser.EMPLOYEEID)));
            urlParameter.add(new BasicNameValuePair("dt" ,formattedDate));

            // the password is kept out of the log
            StringBuilder logParams = new StringBuilder();
            for (NameValuePair pair : urlParameter) {
                if (!"pwd".equals(pair.getName())) logParams.append(pair).append(' ');
            }
            Log.v("urlParameter",""+logParams);
            progressDialog = new ProgressDialog(AddAnnouncement.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Built from the stored Base_url host; spaces become %20 because the host is
            // concatenated without encoding.
            String url = "https://"+SPUrl.getValue(AddAnnouncement.this,SPUrl.Base_url)+"/gw/mob/admAddAnnouncement";
            // Blocks this worker thread until the reply arrives. A null result means something
            // inside CustomHttpClient threw.
            response = CustomHttpClient.executeHttpPost(url.replaceAll(" ", "%20").replace(" ", "%20"), urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {

                if(response != null) {
                    jsObject = new JSONObject(response);

                    // optInt gives 0 when "status" is missing or not a number, so only an explicit
                    // 1 counts as success; e.g. {"status":0,"err":"x"} shows the toast "x".
                    if (jsObject.optInt("status") == 1){
                        Toast.makeText(AddAnnouncement.this, "Successfully Post", Toast.LENGTH_SHORT).show();

                        Intent it = new Intent(AddAnnouncement.this, MgmtAnouncement.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(it);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
                    else {
                        Toast.makeText(AddAnnouncement.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Reached whenever CustomHttpClient returned null, which covers any failure,
                    // not only a lost connection.
                    Toast.makeText(AddAnnouncement.this, "Network error", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e){
                // A reply that is not a JSON object lands here and shows no message.
                e.printStackTrace();
            }

        }
    }

}
