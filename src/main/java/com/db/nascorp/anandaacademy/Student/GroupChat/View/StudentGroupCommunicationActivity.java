/*
 * Fetches and lists the messages of one communication group, chosen by the "GroupId" intent extra.
 * onCreate starts MessagesAsyncTask, which posts the stored login values plus the group id. On the
 * main thread it pulls the "data" array from the reply, turns it into CommunicationModel objects
 * through getMatchList, and installs the adapter. Back navigation, from the icon or the system
 * key, restarts StudentGroupActivity as a fresh task instead of returning through the back stack.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.CommunicationModel;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupCommunicationListingAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentGroupCommunicationActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    /**
     * Replaced by each getMatchList call, so it holds the most recently parsed message list.
     */
    private ArrayList<CommunicationModel> alCustom = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_group_communication);

        mRecyclerView = findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        new MessagesAsyncTask().execute();

        ImageView img_Back = findViewById(R.id.img_back);

        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentGroupCommunicationActivity.this, StudentGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }


    /**
     * Builds CommunicationModel items from a JSON array string, reading fields with opt getters so
     * a missing key gives "" or 0 instead of failing. On JSONException it stops and returns
     * alCustom as it stands at that point.
     */
    private ArrayList<CommunicationModel> getMatchList(String jsonString) {
        try {
            CommunicationModel message;
            System.out.print("username=" + jsonString);
            JSONArray jsons = new JSONArray(jsonString);
            // The new list is started only after the string parses, so an unparsable string
            // returns whatever alCustom held before, which is empty on the first call.
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject jobj1 = jsons.optJSONObject(i);

                message = new CommunicationModel();
                message.setDate(jobj1.optString("date"));
                message.setComId(jobj1.optInt("comId"));
                message.setTitle(jobj1.optString("title"));
                message.setDesc(jobj1.optString("desc"));
                message.setSms(jobj1.optString("sms"));
                message.setCreatedBy(jobj1.optString("createdBy"));

                // An attachment counts as absent when the key is missing or its string form is
                // empty; both cases store "".
                if (!jobj1.has("attachment") || jobj1.optString("attachment").length() == 0) {
                    message.setAttachment("");
                } else {
                    // A non-empty attachment must be a JSON object and is stored as its JSON text;
                    // any other value throws JSONException, which ends the loop and returns the
                    // messages added so far.
                    message.setAttachment(jobj1.getJSONObject("attachment").toString());
                }

                alCustom.add(message);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }


    /**
     * Runs one POST for a group's messages; unlike the group screen, it keeps its progress dialog
     * to itself.
     */
    class MessagesAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        /**
         * Local to the task, so each request owns its own dialog; it is dismissed only in
         * onPostExecute.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentGroupCommunicationActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentGroupCommunicationActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentGroupCommunicationActivity.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentGroupCommunicationActivity.this, "pi")));
            // Taken from the launching intent's "GroupId" extra, defaulting to 0 when the extra is
            // absent, and sent as text.
            urlParameter.add(new BasicNameValuePair("groupId", "" + (getIntent().getIntExtra("GroupId", 0))));

            progressDialog = new ProgressDialog(StudentGroupCommunicationActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = "https://" + SPUrl.getValue(StudentGroupCommunicationActivity.this, "burl") + "/gw/mob/stuCommGroupMsg";
            // Spaces in the stored host are percent-encoded before the request is built.
            String urls = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urllst", urls);
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes even when the reply turns out to be
            // invalid.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "status" reads as 0 and shows the server's "err"
                    // text instead of a list.
                    if (jsonObject.optInt("status") == 1) {
                        Log.v("jsonObject", "" + jsonObject);
                        // getJSONArray throws when "data" is missing or not an array; the catch
                        // below then only logs it and no adapter is set.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The array is turned back into text because getMatchList takes a string,
                        // which it parses again.
                        mRecyclerView.setAdapter(new GroupCommunicationListingAdapter(StudentGroupCommunicationActivity.this, getMatchList("" + jsonArray), 2));
                    } else {

                        Toast.makeText(StudentGroupCommunicationActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentGroupCommunicationActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentGroupCommunicationActivity.this, StudentGroupActivity.class);
        // Clearing the task makes the group list the only activity left, rather than stacking it
        // on this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
