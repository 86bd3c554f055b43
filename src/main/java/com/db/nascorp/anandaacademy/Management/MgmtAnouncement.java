/*
 * Shows a list of announcements for whichever role is stored under "anns" in SPUser: "3" opens the
 * management view, "2" the teacher view and "1" the student view. onCreate wires the back and add
 * buttons and starts NotiAsyncTask. That task builds the role's request parameters on the UI
 * thread and posts them to the role's announcements endpoint in the background. Its onPostExecute
 * then hands the "data" array to getMatchList and binds the result to the list through
 * AnouncementAdaptor. The role value is read again at every step rather than cached, and back
 * navigation always restarts the role's home screen as a fresh task.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgmtAnouncement extends AppCompatActivity {
    ListView listLeave;
    Custom_Announcement custom_circulars;
    private ImageView imgAdd;
    /**
     * Holds the rows last built by getMatchList, which replaces this list on each successful
     * parse; the adapter receives that same list instance.
     */
    private ArrayList<Custom_Announcement> alCustom = new ArrayList<>();
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_anouncement);

        listLeave=(ListView)findViewById(R.id.list_remark);
        alCustom=new ArrayList<>();

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView)findViewById(R.id.img_add);

        // The back arrow leads to the role's home screen; for any "anns" value other than "1", "2"
        // or "3" the click does nothing.
        imgBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("3"))
                {
                    Intent intent = new Intent(MgmtAnouncement.this, ManagementHome.class);
                    // NEW_TASK with CLEAR_TASK discards every activity in the current task, this
                    // one included, so the home screen starts alone and Back from it cannot return
                    // here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("2"))
                {
                    Intent intent = new Intent(MgmtAnouncement.this, TeacherHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("1"))
                {
                    Intent intent = new Intent(MgmtAnouncement.this, StudentHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        });

        // Only role "3" gets the add button; roles "2" and "1" hide it, and for any other value
        // the layout's own visibility is kept.
        if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("3"))
        {
            imgAdd.setVisibility(View.VISIBLE);
        }
        else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("2"))
        {
            imgAdd.setVisibility(View.GONE);
        }
        else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("1"))
        {
            imgAdd.setVisibility(View.GONE);
        }

        // AddAnnouncement is pushed on top without clearing the task, so returning from it comes
        // back to this screen; the list is fetched only from onCreate, so it is not reloaded on
        // that return unless the activity is recreated.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MgmtAnouncement.this, AddAnnouncement.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

            }
        });

        // The request runs asynchronously, so onCreate returns at once and the list stays empty
        // until onPostExecute sets its adapter.
        new NotiAsyncTask().execute();
    }
    /**
     * Turns a JSON array string into Custom_Announcement rows, reading title, desc, date, id and
     * status from each element; absent keys become "" or 0 through the opt getters. If the string
     * is not a JSON array, the exception is thrown before alCustom is replaced, so the previous
     * list is returned; on the first load that is the empty list made in onCreate.
     */
    private ArrayList<Custom_Announcement> getMatchList(String Response)
    {

        try
        {
            System.out.print("username="+Response);
            JSONArray jsonArray = new JSONArray(Response);
            alCustom = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Custom_Announcement custom= new Custom_Announcement();

                custom.setTitle(jsonObject.optString("title"));
                custom.setDesc(jsonObject.optString("desc"));
                custom.setDate(jsonObject.optString("date"));
                custom.setId(jsonObject.optInt("id"));
                custom.setStatus(jsonObject.optString("status"));

                alCustom.add(custom);

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Replaces the default Back behaviour without calling super, using the same role-based jump as
     * the back arrow; with an unrecognised role value Back does nothing and the screen stays open.
     */
    @Override
    public void onBackPressed(){
        if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("3"))
        {
            Intent intent = new Intent(MgmtAnouncement.this, ManagementHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("2"))
        {
            Intent intent = new Intent(MgmtAnouncement.this, TeacherHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        else if(SPUser.getValue(MgmtAnouncement.this,"anns").equals("1"))
        {
            Intent intent = new Intent(MgmtAnouncement.this, StudentHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Fetches the announcements once per creation: onPreExecute and onPostExecute run on the UI
     * thread and doInBackground on a worker thread, with the response field carrying the server
     * text between them.
     */
    private class NotiAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Every role sends the stored "un" and "p" values as un and pwd; role "2" adds eid
            // from "ei" and role "1" adds sid from "si". Any other role value leaves the parameter
            // list empty.
            urlParameter = new ArrayList<>();
            if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("3")) {
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MgmtAnouncement.this, "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MgmtAnouncement.this, "p")));
            } else if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("2")) {
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MgmtAnouncement.this, "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MgmtAnouncement.this, "p")));
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(MgmtAnouncement.this, "ei")));
            } else if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("1")) {
                urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MgmtAnouncement.this, "un")));
                urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MgmtAnouncement.this, "p")));
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(MgmtAnouncement.this, "si")));
            }

            // Shown once the parameters are ready and dismissed first thing in onPostExecute,
            // whatever the outcome.
            progressDialog = new ProgressDialog(MgmtAnouncement.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Each role posts to its own path under the host stored as "burl" in SPUrl, always
            // over https. If no branch matches, response stays null and onPostExecute reports a
            // network error.
            if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("3")) {
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(MgmtAnouncement.this, "burl") + "/gw/mob/admAnnouncements", urlParameter);

            } else if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("2")) {
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(MgmtAnouncement.this, "burl") + "/gw/mob/tchAnnouncements", urlParameter);

            } else if (SPUser.getValue(MgmtAnouncement.this, "anns").equals("1")) {
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(MgmtAnouncement.this, "burl") + "/gw/mob/stuAnnouncements", urlParameter);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try
            {
                // A null response, whether from a failed request or an unmatched role, ends in the
                // "Network error" toast.
                if(response!=null)
                {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject",""+jsonObject.toString());
                    // Only status 1 counts as success; any other value, including 0 when the key
                    // is missing, shows the server's "err" text, which is an empty toast if err is
                    // absent.
                    int status = jsonObject.optInt("status");
                    if (status==1)
                    {

                        // getJSONArray throws when "data" is missing or not an array; the outer
                        // catch then only logs it and the list keeps whatever adapter it already
                        // had.
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The array is turned back into text because getMatchList parses from a
                        // string; a data array of two objects, for example, becomes two rows in
                        // server order.
                        String jsonData=""+data;

                        listLeave.setAdapter(new AnouncementAdaptor(MgmtAnouncement.this, getMatchList(jsonData)));


                    }
                    else
                    {
                        String err = jsonObject.optString("err");
                        Toast.makeText(MgmtAnouncement.this,err, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(MgmtAnouncement.this,"Network error", Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception e)
            {
                // Any other parse failure is only printed; no message reaches the user.
                e.printStackTrace();
            }
        }
    }
}
