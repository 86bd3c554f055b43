/*
 * Shows a list of circulars, taken either from JSON array text passed in the launching Intent
 * under "jsonArray" or, when that is absent or fails to parse, from a POST to the empCirculars
 * endpoint. Both paths feed JSON text through getMatchList, which builds Custom_Circulars items
 * for a CustomCircularAdaptor. GetAllAsyncTask runs the request off the main thread and replaces
 * the adapter when the response arrives. Back navigation, from the header image or the system key,
 * restarts ManagementHome or TeacherHome as a fresh task, depending on the stored user type.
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

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomCircularAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Circulars;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgmtCircular extends AppCompatActivity {
    ListView listLeave;
    /**
     * Stays null when the extra is missing or unparseable, which is what makes onCreate start the
     * network fetch.
     */
    private JSONArray jsonobj;
    private ArrayList<Custom_Circulars> alCustom = new ArrayList<Custom_Circulars>();
    Custom_Circulars custom_circulars;
    private ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_circular);

        if (getIntent().hasExtra("jsonArray")) try {
            jsonobj=new JSONArray(getIntent().getStringExtra("jsonArray"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listLeave=(ListView)findViewById(R.id.list_circulars);
        alCustom = new ArrayList<Custom_Circulars>();

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "utype" of "admin" leads to ManagementHome and any other value to
                // TeacherHome; the flags clear the task so the home screen becomes the only
                // activity.
                Intent intent = new Intent(MgmtCircular.this, SPUser.getValue(MgmtCircular.this, "utype").equals("admin") ? ManagementHome.class : TeacherHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // When jsonobj is null the concatenation yields the text "null", which does not parse as
        // an array, so getMatchList returns the empty list made above and the screen stays blank
        // until the task finishes.
        listLeave.setAdapter(new CustomCircularAdaptor(MgmtCircular.this,getMatchList(""+jsonobj),2));
        if (jsonobj == null) {
            new GetAllAsyncTask().execute();
        }



    }
    /**
     * Fields status, date and title default to empty text when absent, while description and
     * attachment are set only when present, the attachment kept as the text of a nested object. On
     * a parse error the items added so far are still returned.
     */
    private ArrayList<Custom_Circulars> getMatchList(String jsonarr) {
        try {
            System.out.print("username="+jsonarr);
            JSONArray jsonArray = new JSONArray(jsonarr);
            alCustom = new ArrayList<Custom_Circulars>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);

                Custom_Circulars objlist = new Custom_Circulars();
                objlist.setStatus(jsonObj.optString("status"));
                objlist.setCdate(jsonObj.optString("date"));
                objlist.setTitle(jsonObj.optString("title"));
                if(jsonObj.has("description")){
                    objlist.setDesc(jsonObj.optString("description"));
                }
                if(jsonObj.has("attachment")){
                    objlist.setAttatchment(jsonObj.getJSONObject("attachment").toString());
                }
                alCustom.add(objlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * onPreExecute builds the form fields and shows a dialog on the main thread, doInBackground
     * performs the blocking POST, and onPostExecute closes the dialog and fills the list.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private JSONObject jsObject;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // Form fields un and pwd are read from the stored "un" and "p" values.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MgmtCircular.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MgmtCircular.this, "p")));
            progressDialog = new ProgressDialog(MgmtCircular.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only the host comes from storage ("burl"); the scheme and path are fixed.
            String url = "https://" + SPUrl.getValue(MgmtCircular.this, "burl") +"/gw/mob/empCirculars";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("Url",url);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // A null response means a network error, status 1 means success, any other status
            // shows the server's "err" text; a missing or non-array "data" is caught below and
            // leaves the list unchanged.
            try {
                if (response != null) {
                    JSONObject jsonParams = new JSONObject(response);
                    if (jsonParams.optInt("status") == 1) {
                        JSONArray jsonArray = jsonParams.getJSONArray("data");

                        // The array goes back to text because getMatchList takes a string.
                        listLeave.setAdapter(new CustomCircularAdaptor(MgmtCircular.this,getMatchList(""+jsonArray),2));


                    } else {
                        Toast.makeText(MgmtCircular.this, jsonParams.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MgmtCircular.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(MgmtCircular.this,SPUser.getValue(MgmtCircular.this, "utype").equals("admin") ? ManagementHome.class : TeacherHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }



}
