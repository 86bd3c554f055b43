/*
 * Loads the student attendance rows for one attendance id, which arrives as att_id in the
 * launching intent, shows them through MyRecyclerViewAdapter, and posts the edited remarks and
 * statuses back to the server. onCreate wires the views and starts GetAllAsyncTask, and
 * getMatchList turns that task's reply into UpdateAtt rows for a new adapter. The submit button
 * starts UpdateAsyncTask, which reads the edits from static lists held by MyRecyclerViewAdapter
 * rather than from this activity. Both tasks build POST parameters from stored login values on the
 * UI thread, call the server in the background, and handle the reply back on the UI thread. The
 * back image, system back and a successful update all restart AttendanceSection with a cleared
 * task.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAttendance extends AppCompatActivity {

    private static final String TAG = "RecyclerViewExample";
    /**
     * Holds the rows most recently parsed by getMatchList. Because that method returns this field,
     * it is also the result when parsing fails.
     */
    private ArrayList<UpdateAtt> alCustom = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyRecyclerViewAdapter adapter;
    UpdateAtt updateAtt;
    Button btnSubmit;
    String att_id;
    ImageView imgBack;
    ListView listLeave;


    private HashMap<String, String> map;
    private JSONObject json1;
    private JSONArray jsonremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_attendance);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Read once here and sent as attId by GetAllAsyncTask. It defaults to an empty string when
        // the key is absent, but getExtras() is null when the intent has no extras at all, so the
        // launcher must supply them.
        att_id=getIntent().getExtras().getString("att_id","");
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(UpdateAttendance.this, AttendanceSection.class);
                // NEW_TASK with CLEAR_TASK removes this activity and everything beneath it, so
                // going back does not stack another AttendanceSection on top of an older one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh task. Its payload is built in onPreExecute from the
                // adapter's static lists as they stand at that moment.
                new UpdateAsyncTask().execute();
            }
        });
        // The adapter is attached only when this task's reply reaches onPostExecute. Until then
        // the list has no adapter.
        new GetAllAsyncTask().execute();
    }

    /**
     * Parses a JSON array string into UpdateAtt rows, taking the status fields from the nested
     * status object and the student fields from the nested student object. Missing plain keys
     * become empty strings through optString. A missing status or student object throws, which
     * ends the loop and returns only the rows already added: for three elements where the second
     * lacks student, one row comes back.
     */
    private ArrayList<UpdateAtt> getMatchList(String response) {


        try {
            System.out.print("username=" + response);
            JSONArray jsonArray = new JSONArray(response);

            // Reset before the loop so rows from an earlier call are not mixed in. If the input is
            // not an array, the constructor above throws first and the previous list is returned
            // unchanged.
            alCustom = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                UpdateAtt updateAtt = new UpdateAtt();

                updateAtt.setSerid(jsonObject.optString("id"));
                updateAtt.setRemark(jsonObject.optString("remarks"));

                JSONObject jsonst=jsonObject.getJSONObject("status");
                updateAtt.setStatusid(jsonst.optString("id"));
                updateAtt.setStatusname(jsonst.optString("name"));
                JSONObject jsonstu=jsonObject.getJSONObject("student");
                updateAtt.setSid(jsonstu.optString("sid"));
                updateAtt.setInitial(jsonstu.optString("initials"));
                updateAtt.setEnrollno(jsonstu.optString("enrollmentNo"));
                updateAtt.setSName(jsonstu.optString("name"));
                updateAtt.setPid(jsonstu.optString("pid"));



                alCustom.add(updateAtt);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Fetches the rows for att_id and attaches a new adapter built from them.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();

            // Values come from SPUser under the keys un, p and ei. They are gathered here on the
            // UI thread so that doInBackground only makes the network call.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(UpdateAttendance.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(UpdateAttendance.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(UpdateAttendance.this, "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            urlParameter.add(new BasicNameValuePair("attId",att_id));
            progressDialog = new ProgressDialog(UpdateAttendance.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String args = "empViewStuAttn";
            String apiURl = "https://" + SPUrl.getValue(UpdateAttendance.this, "burl") + "/gw/mob/" + args;

             // onPostExecute treats a null response as a network error.
             response = CustomHttpClient.executeHttpPost(apiURl, urlParameter);
            Log.v("vfvg", apiURl);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes even when the reply is malformed and
            // the catch below runs.
            progressDialog.dismiss();

            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    // optInt yields 0 when status is absent or not numeric, so such replies take
                    // the error branch. That branch shows err, or an empty string if err is
                    // missing.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject j1 = jsonObject.getJSONObject("data");

                       JSONArray jar = j1.getJSONArray("attendance");



                        // The array is turned back into text with ""+jar and reparsed by
                        // getMatchList. A missing data or attendance key throws before this line
                        // and only prints a stack trace, so no adapter is set.
                        mRecyclerView.setAdapter(new MyRecyclerViewAdapter(UpdateAttendance.this,getMatchList(""+jar)));



                    } else {
                        Toast.makeText(UpdateAttendance.this, jsonObject.optString("err"),Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(UpdateAttendance.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }




        }
    }
    /**
     * Sends every row's remark, status id and row id to the server in a single request.
     */
    private class UpdateAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            try {
                jsonremark = new JSONArray();

                // One entry per row, taken from the adapter's shared edit lists
                for (int i=0; i<MyRecyclerViewAdapter.remarktxt.size(); i++) {
                    // The loop runs to remarktxt's size and uses the same index for
                    // selectedspinner and rowid, so those lists must be at least as long.
                    // Otherwise get throws IndexOutOfBoundsException, which the JSONException
                    // catch does not handle.
                    JSONObject jo = new JSONObject();

                    jo.put("remarks",MyRecyclerViewAdapter.remarktxt.get(i));
                    jo.put("status_id",MyRecyclerViewAdapter.selectedspinner.get(i));
                    jo.put("id",MyRecyclerViewAdapter.rowid.get(i));



                    jsonremark.put(jo);





                }



            }catch (JSONException e){

            }

            Log.v("hgkhjg",jsonremark.toString());
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(UpdateAttendance.this,"un")));
            urlParameter.add(new BasicNameValuePair("pwd",SPUser.getValue(UpdateAttendance.this,"p")));
            urlParameter.add(new BasicNameValuePair("type","update"));

            // The whole array goes as one form field: a JSON array with one object per row, each
            // holding remarks, status_id and id. Unlike the fetch, this request sends no eid or
            // ut.
            urlParameter.add(new BasicNameValuePair("data", jsonremark.toString()));

            progressDialog = new ProgressDialog(UpdateAttendance.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }



        @Override
        protected Void doInBackground(Void... params) {
            String args = "empUpdateStuAttn";
            String apiURl = "https://" + SPUrl.getValue(UpdateAttendance.this, "burl") + "/gw/mob/" + args;

            // Posts to empUpdateStuAttn on the same burl host that the fetch uses.
            response = CustomHttpClient.executeHttpPost(apiURl, urlParameter);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                Log.v("jhgjhgj",response);

                // Only status 1 counts as success. On success AttendanceSection is restarted with
                // a cleared task, so this screen is not kept to return to.
                if (jsonObject.optInt("status") == 1){
                    Toast.makeText(UpdateAttendance.this, "ok",Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(UpdateAttendance.this, AttendanceSection.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                }else {

                    Toast.makeText(UpdateAttendance.this,jsonObject.optString("err"),Toast.LENGTH_SHORT).show();
                }
            }else {

                Toast.makeText(UpdateAttendance.this, "Network error",Toast.LENGTH_SHORT).show();
            } }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent i=new Intent(UpdateAttendance.this, AttendanceSection.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
