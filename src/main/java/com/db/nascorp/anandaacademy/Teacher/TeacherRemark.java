/*
 * Shows a paged list of remarks fetched from the server's empRemarks endpoint, for either a
 * teacher or an admin depending on the stored "remt" value. onCreate wires up the list and the
 * back arrow, then starts the first GetAllAsyncTask. Scrolling to the end of the list starts
 * another task. Each task posts the credentials and the current page cursor, and back on the UI
 * thread getMatchList appends the parsed remarks to the shared alCustom list, over which a new
 * adapter is set. counter and status carry paging state between tasks: counter is the next cursor
 * to request, and status becomes non-empty once the server reports no further pages.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Remark;
import com.db.nascorp.anandaacademy.AdaptorClasses.TeacherRemarkAdaptor;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherRemark extends AppCompatActivity {

    ListView listLeave;
    /**
     * Cursor sent with the next request. It starts at 1, and after each successful page it becomes
     * the server's returned cursor plus one, so a reply cursor of 2 makes the next request ask for
     * 3. Its value of 1 also marks the first reply in onPostExecute.
     */
    int counter = 1;
    private TeacherRemarkAdaptor teacherRemarkAdaptor;
    private JSONArray jsonArray;
    ImageView imgBack;
    Custom_Remark custom_remark;
    /**
     * Accumulates remarks across all pages. getMatchList only adds to it, so each new adapter also
     * shows earlier pages.
     */
    private ArrayList<Custom_Remark> alCustom;
    /**
     * Empty while more pages may exist. It is set to "data" when a later page arrives with hn
     * false, and after that, reaching the end of the list only shows a toast.
     */
    private String status="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_remark);
        listLeave = (ListView)findViewById(R.id.list_remark);
        alCustom = new ArrayList<>();

        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list comes to rest at its last item
                if (scrollState == SCROLL_STATE_IDLE && listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() - listLeave.getFooterViewsCount() >= (listLeave.getCount() - 1)) {
                    // The end test subtracts header and footer counts from the last visible
                    // position, so with 20 rows and neither, it fires once position 19 is on
                    // screen after scrolling stops.
                    if(status.isEmpty()){
                        new GetAllAsyncTask().execute();
                    }else{
                        Toast.makeText(TeacherRemark.this, "No more record found", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view,  int firstVisibleItem,  int visibleItemCount, int  totalItemCount) {

            }
        });

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When "remt" is "1" this returns to TeacherHome, and any other value goes to
                // ManagementHome. The clear-task flags leave the chosen home screen as the only
                // activity, so pressing back there cannot come back here.
                if (SPUser.getValue(TeacherRemark.this, "remt").equals("1")){
                    Intent intent = new Intent(TeacherRemark.this, TeacherHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }else {
                    Intent intent = new Intent(TeacherRemark.this, ManagementHome.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        });

        new GetAllAsyncTask().execute();
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Parses a JSON array string of remark objects into Custom_Remark items and appends them to
     * alCustom, returning that shared list rather than a new one. optString gives an empty string
     * for any missing key. On a JSONException the items added before the failure stay in the list.
     */
    private ArrayList<Custom_Remark> getMatchList(final String str) {
        try {
            System.out.print("username=" + str);
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i <= jsonArray.length()-1; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("asdasd",jsonObject+"");

                Custom_Remark custom_remark = new Custom_Remark();
                custom_remark.setId(jsonObject.optString("id"));
                custom_remark.setGivenBy(jsonObject.optString("givenBy"));
                custom_remark.setCategary(jsonObject.optString("category"));
                custom_remark.setEnrollno(jsonObject.optString("enrollmentNo"));
                custom_remark.setSName(jsonObject.optString("studentName"));
                custom_remark.setClasse(jsonObject.optString("class"));
                custom_remark.setRemark(jsonObject.optString("remarks"));
                custom_remark.setDate(jsonObject.optString("date"));
                custom_remark.setType(jsonObject.optString("type"));
                custom_remark.setSection(jsonObject.optString("section"));

                // The attachment is kept as the JSON text of its object. Without the key, the
                // fixed string "abc" is stored so the field is never null. getJSONObject throws if
                // the key holds something other than an object, which ends the loop through the
                // catch.
                if(jsonObject.has("attachment")) {
                    custom_remark.setAttatch(jsonObject.getJSONObject("attachment").toString());
                }else{
                    custom_remark.setAttatch("abc");
                }

                alCustom.add(custom_remark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onBackPressed() {
        if (SPUser.getValue(this, "remt").equals("1")) {
            Intent intent = new Intent(TeacherRemark.this, TeacherHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }else{
            Intent intent = new Intent(TeacherRemark.this, ManagementHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Fetches one page. Parameters are built on the UI thread, the post runs in the background,
     * and the list is updated back on the UI thread. A new instance is needed for every page
     * because an AsyncTask runs only once.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private JSONObject jsObject;
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        protected void onPreExecute() {
            super.onPreExecute();
            this.urlParameter = new ArrayList();
            // Both branches send the same fields in the same order and differ only in ut. counter
            // is read here at start, so changes made by this task's reply affect only the next
            // request.
            if (SPUser.getValue(TeacherRemark.this, "remt").equals("1")) {
                this.urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherRemark.this, "un")));
                this.urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherRemark.this, "p")));
                this.urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TeacherRemark.this, "ei")));
                this.urlParameter.add(new BasicNameValuePair("cursor", counter+""));
                this.urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            }else{
                this.urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherRemark.this, "un")));
                this.urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherRemark.this, "p")));
                this.urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TeacherRemark.this, "ei")));
                this.urlParameter.add(new BasicNameValuePair("cursor", counter+""));
                this.urlParameter.add(new BasicNameValuePair("ut", "admin"));
            }
            progressDialog = new ProgressDialog(TeacherRemark.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            if (SPUser.getValue(TeacherRemark.this, "remt").equals("1")) {
                // If executeHttpPost returns null, response stays null, which onPostExecute
                // reports as a network error.
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(TeacherRemark.this, "burl") + "/gw/mob/empRemarks", urlParameter);
            }else{
                response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(TeacherRemark.this, "burl") +"/gw/mob/empRemarks", urlParameter);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject responseObject = new JSONObject(response);
                    Log.v("jsonObject", responseObject + "");
                    // Any status other than 1 shows the server's err text and leaves counter,
                    // status and the list unchanged, so the next scroll to the end asks for the
                    // same cursor again.
                    if (responseObject.optInt("status") == 1) {
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        jsonArray = dataObject.getJSONArray("remarks");
                        teacherRemarkAdaptor = new TeacherRemarkAdaptor(TeacherRemark.this,getMatchList(jsonArray + ""));

                        // On the first page hn is not read, so status stays empty and reaching the
                        // end always requests a second page.
                        if(counter==1){
                            listLeave.setAdapter(teacherRemarkAdaptor);
                            counter=dataObject.optInt("cursor")+1;
                        }else{
                            // When hn is true, status stays empty and paging continues. When hn is
                            // false, the page is still shown and then status blocks further
                            // requests. optBoolean treats a missing hn as false.
                            if(dataObject.optBoolean("hn")) {
                                listLeave.setAdapter(teacherRemarkAdaptor);
                                teacherRemarkAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter=dataObject.optInt("cursor")+1;
                            }else{
                                listLeave.setAdapter(teacherRemarkAdaptor);
                                teacherRemarkAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter=dataObject.optInt("cursor")+1;
                                status="data";
                            }
                        }
                    }else{
                        Toast.makeText(TeacherRemark.this, responseObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(TeacherRemark.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
