/*
 * Shows the full content of one message, chosen by the "message_id" extra that CommunicationAll
 * puts in the launching Intent. onCreate reads that id and starts GetAllAsyncTask. The task posts
 * the stored login values and the id to empReadInboxMsg. When it finishes, its "data" array goes
 * through getMatchList, which turns it into SingleInbox rows for SingAllAdaptor. Both the back
 * image and the system back button start CommunicationAll on a cleared task rather than returning
 * to an existing instance.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.SingleInbox;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CAllDetail extends AppCompatActivity {

    ListView listInbox;
    SingleInbox singleInbox;
    /**
     * getMatchList replaces this list each time it runs, so it only ever holds the rows of the
     * latest response.
     */
    private ArrayList<SingleInbox> alCustom = new ArrayList<>();
    ImageView imgBack;
    private String message_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        listInbox = (ListView)findViewById(R.id.list_inbox);
        imgBack = (ImageView)findViewById(R.id.img_back);
        alCustom = new ArrayList<>();
        // getExtras() must return a bundle, so this activity must be started with extras; the ""
        // default covers only a missing key.
        message_id = getIntent().getExtras().getString("message_id", "");

        new GetAllAsyncTask().execute();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CAllDetail.this, CommunicationAll.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so
                // CommunicationAll is recreated with counter 1 and reloads from its first page.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }
    /**
     * An inner class, not a static one, so it reads message_id and listInbox from the enclosing
     * activity and runs its pre- and post-steps on the UI thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;


        protected void onPreExecute() {
            super.onPreExecute();

            // The parameters are built here on the UI thread, so doInBackground only makes the
            // network call.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(CAllDetail.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(CAllDetail.this, "p")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(CAllDetail.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(CAllDetail.this, "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "admin"));
            urlParameter.add(new BasicNameValuePair("id", message_id));

            progressDialog = new ProgressDialog(CAllDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            // The scheme is always https; only the host part comes from the stored "burl" value.
            String fullUrl = "https://" + SPUrl.getValue(CAllDetail.this, "burl") + "/gw/mob/empReadInboxMsg";
            response = CustomHttpClient.executeHttpPost(fullUrl, urlParameter);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the response is bad
            // and the catch below takes over.
            progressDialog.dismiss();

            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "status" is absent, so a reply without it takes the
                    // error-toast branch.
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray statusarray = jsonObject.getJSONArray("data");
                        // The array is turned back into text here, and getMatchList parses that
                        // text again.
                        SingAllAdaptor singAllAdaptor = new SingAllAdaptor(CAllDetail.this, getMatchList("" + statusarray));
                        listInbox.setAdapter(singAllAdaptor);


                    } else {
                        Toast.makeText(CAllDetail.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CAllDetail.this, "Network error", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }



    /**
     * Builds a new list from the array text; if a JSONException occurs partway, the rows added
     * before it are still returned.
     */
    private ArrayList<SingleInbox> getMatchList(String jsonString) {
        try {
            System.out.print("username=" + jsonString);
            JSONArray jsonArray = new JSONArray(jsonString);
            alCustom = new ArrayList<>();


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                SingleInbox singleInbox = new SingleInbox();
                singleInbox.setMsg(jsonObject.optString("msg"));
                // The string "abc" marks a row with no attachments; otherwise the attachments
                // array is kept as JSON text for the adaptor to parse later.
                if (jsonObject.has("attachments")) {
                    JSONArray attacharray = jsonObject.getJSONArray("attachments");
                    singleInbox.set_attatchment("" + attacharray);
                } else {
                    singleInbox.set_attatchment("abc");

                }
                // optString gives "" for a missing key, so absent fields show as empty text rather
                // than null.
                singleInbox.setFrom(jsonObject.optString("from"));
                singleInbox.setSubject(jsonObject.optString("new_subject"));
                singleInbox.setMsg(jsonObject.optString("msg"));
                singleInbox.setTime(jsonObject.optString("sent_on"));


                alCustom.add(singleInbox);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }
    @Override
    public void onBackPressed() {
        // Does the same as the back image: it clears the task and restarts CommunicationAll.
        Intent intent = new Intent(CAllDetail.this, CommunicationAll.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
