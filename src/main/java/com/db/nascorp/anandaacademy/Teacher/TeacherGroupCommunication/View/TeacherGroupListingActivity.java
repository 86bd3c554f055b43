/*
 * Lists the communication groups for the signed-in user and lets the user leave to a home screen.
 * onCreate prepares the RecyclerView and starts the getData task. The task reads stored values in
 * onPreExecute on the UI thread, posts them to one of two server paths in doInBackground on a
 * worker thread, and in onPostExecute turns a status 1 reply into a GroupListingAdapter. The
 * stored "groupUspe" value decides both which path is called and which home screen back navigation
 * opens, so the two choices always agree.
 */
package com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View;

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
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupListingAdapter;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupMainModel;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TeacherGroupListingActivity extends AppCompatActivity {
    /**
     * Stays without an adapter until a status 1 reply arrives, so any failure leaves the list
     * empty.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_group);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(TeacherGroupListingActivity.this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The task runs once per onCreate, so a recreated activity fetches the list again.
        new getData().execute();

        ImageView imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" opens TeacherHome; any other stored value opens
                // ManagementHome. The flags start the home screen in a fresh task, which also
                // finishes this activity.
                if(SPUser.getValue(TeacherGroupListingActivity.this,"groupUspe").equals("1"))
                {
                    Intent intent=new Intent(TeacherGroupListingActivity.this, TeacherHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                }
                else {
                    Intent intent=new Intent(TeacherGroupListingActivity.this, ManagementHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Uses the same rule as the back arrow, so the system back key never returns to an earlier
        // screen in the stack; it always replaces the task with the matching home screen.
        if(SPUser.getValue(TeacherGroupListingActivity.this,"groupUspe").equals("1"))
        {
            Intent intent=new Intent(TeacherGroupListingActivity.this, TeacherHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        }
        else {
            Intent intent=new Intent(TeacherGroupListingActivity.this, ManagementHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        }

    }


    /// Data get from Server
    class getData extends AsyncTask<Void, Void, Void> {

        /**
         * Shown from onPreExecute and dismissed first in onPostExecute, so it closes on every
         * outcome.
         */
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();

            // Stored values are read on the UI thread before the request; the stored keys "un",
            // "p" and "ei" are sent as the form fields un, pwd and eid.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherGroupListingActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherGroupListingActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TeacherGroupListingActivity.this, "ei")));

            progressDialog = new ProgressDialog(TeacherGroupListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        protected Void doInBackground(Void... arg0) {

            String url;
            // "1" selects the empCommGroups path and anything else selects admCommGroups, both
            // under the host stored as "burl".
            if(SPUser.getValue(TeacherGroupListingActivity.this,"groupUspe").equals("1"))
            {
                url = "https://" + SPUrl.getValue(TeacherGroupListingActivity.this, "burl") + "/gw/mob/empCommGroups";
            }
            else {
                url = "https://" + SPUrl.getValue(TeacherGroupListingActivity.this, "burl") + "/gw/mob/admCommGroups";
            }
            // Spaces, for instance in the stored host, become %20 before posting; the log line
            // still prints the unencoded URL.
            String urlss = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urls", url);

            // A null response is how onPostExecute tells a failed request apart from a server
            // reply.
            response = CustomHttpClient.executeHttpPost(urlss, urlParameter);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    Log.v("jsonObject", jsObject + "");
                    // The body is parsed twice: once as a JSONObject to read status and err, then
                    // by Gson into GroupMainModel for the rows. A missing status reads as 0 and
                    // falls into the error branch.
                    if (jsObject.optInt("status") == 1) {
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = parser.parse(response);
                        Gson gson = new Gson();
                        GroupMainModel data = gson.fromJson(mJson, GroupMainModel.class);
                        // data.getData() supplies the rows; the trailing 1 is passed through to
                        // GroupListingAdapter unchanged.
                        mRecyclerView.setAdapter(new GroupListingAdapter(TeacherGroupListingActivity.this, data.getData(),1));

                    } else {
                        // Shows the server's own err text; optString gives an empty message when
                        // err is absent.
                        Toast.makeText(TeacherGroupListingActivity.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherGroupListingActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Malformed JSON ends here with only a stack trace, no toast, and the list left
                // empty.
                e.printStackTrace();
            }
        }
    }
}
