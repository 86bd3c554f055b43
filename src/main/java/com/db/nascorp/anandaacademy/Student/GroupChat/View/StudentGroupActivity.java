/*
 * Loads the student's communication groups from the server and shows them as a vertical list.
 * onCreate sets up the RecyclerView and starts GroupsAsyncTask at once. The task's onPreExecute
 * gathers the stored login values and shows the activity-level progress dialog, doInBackground
 * posts them, and onPostExecute parses the reply on the main thread and installs the adapter. The
 * dialog field is shared between the task and onDestroy, and both back routes restart the home
 * screen as a fresh task.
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
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupListingAdapter;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupMainModel;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StudentGroupActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Created by GroupsAsyncTask.onPreExecute and dismissed when the request finishes and again in
     * onDestroy, so a dialog still showing when the screen is destroyed closes with it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_group);

        mRecyclerView = findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own
        // dimensions, so it can skip a full layout pass.
        mRecyclerView.setHasFixedSize(true);

        // Started here, so the request runs once each time the activity is created; a recreated
        // activity fetches again.
        new GroupsAsyncTask().execute();

        ImageView img_Back = findViewById(R.id.img_back);

        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentGroupActivity.this, StudentHome.class);
                // Clearing the task leaves StudentHome as the only activity, so this screen and
                // anything beneath it are discarded instead of stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Runs one POST for the group listing; its fields are per-request, and results are applied on
     * the main thread in onPostExecute.
     */
    class GroupsAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the main thread before doInBackground needs it, reading the stored values
            // through the activity context.
            urlParameter = new ArrayList<>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentGroupActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentGroupActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentGroupActivity.this, "si")));
            // Stored keys un, p, si and pi are sent as the parameters un, pwd, sid and pid.
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentGroupActivity.this, "pi")));

            progressDialog = new ProgressDialog(StudentGroupActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the stored "burl" value; spaces are then percent-encoded so a
            // value containing spaces still forms a request URL.
            String url = "https://" + SPUrl.getValue(StudentGroupActivity.this, "burl") + "/gw/mob/stuCommGroups";
            String urls = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urls", url);

            // Blocking call, allowed here because doInBackground runs off the main thread; a null
            // result is reported later as a network error.
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes on every outcome, including the parse failures
            // caught below.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    // optInt gives 0 when "status" is missing or not numeric, so such a reply
                    // takes the error branch and shows the "err" text, or an empty toast if that
                    // is absent.
                    if (jsonObject.optInt("status") == 1) {
                        // The reply is parsed again by Gson to map it straight onto
                        // GroupMainModel, whose getData list feeds the adapter.
                        JsonElement jsonElement = new JsonParser().parse(response);
                        Gson gson = new Gson();
                        GroupMainModel groupMainModel = gson.fromJson(jsonElement, GroupMainModel.class);

                        mRecyclerView.setAdapter(new GroupListingAdapter(StudentGroupActivity.this, groupMainModel.getData(), 2));
                    } else {
                        Toast.makeText(StudentGroupActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(StudentGroupActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse or mapping failure is only logged, leaving the list empty with no
                // message to the user.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of finishing, it starts StudentHome as a
        // new cleared task, the same as the back icon.
        Intent intent = new Intent(StudentGroupActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
