/*
 * Shows a paged list of the teacher's students and opens a profile screen for the tapped one.
 * onCreate wires a scroll listener, back navigation and row taps, then starts the first
 * GetAllAsyncTask. Each task posts the values stored under "un", "p" and "ei", plus the current
 * cursor, to the empStuList endpoint. Its onPostExecute passes the "students" array to
 * getMatchList, which appends rows to alCustom, the list the adapter shows. counter holds the
 * cursor for the next request, and status becomes non-empty once a later page reports no more
 * data; after that, reaching the bottom only shows a toast.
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

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ProfileDetail;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStudents extends AppCompatActivity {
    private ImageView imgBack;
    Custom_MyStudents custom_myStudents;
    ListView listLeave;
    CustomStudentAdaptor studentAdaptor;
    /**
     * Rows the adapter displays and that row taps index by position. getMatchList appends to it,
     * so it must stay the same list object the adapter was given; only the first page replaces it.
     */
    private ArrayList<Custom_MyStudents> alCustom;
    JSONArray jsonArray;
    /**
     * Cursor sent with the next request. It starts at 1 so that the first response builds the
     * adapter, and every response sets it to the server's "cursor" plus one; a reply with cursor 3
     * makes the next request send 4.
     */
    int counter = 1;
    /**
     * Empty while more pages may follow; onPostExecute sets it to "data" when a later page has
     * "hn" false. This is not the int status read from each response.
     */
    private String status="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_students);
        listLeave = (ListView) findViewById(R.id.list_lieave);
        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fetches the next page only once scrolling stops with the last item visible,
                    // after header and footer counts are removed. With 20 rows and last visible
                    // position 19, 19 >= 19 starts a request.
                    if (listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() -
                            listLeave.getFooterViewsCount() >= (listLeave.getCount() - 1)) {
                        if (status.isEmpty()) {
                            new GetAllAsyncTask().execute();
                        } else {
                            Toast.makeText(MyStudents.this, "No more record found", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        imgBack = (ImageView) findViewById(R.id.img_back);
        alCustom = new ArrayList<>();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyStudents.this, TeacherHome.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so TeacherHome
                // becomes its only activity; onBackPressed does the same, so back never returns to
                // earlier screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyStudents.this, ProfileDetail.class);
                    // Each extra is built as "" plus the field, so a null field arrives as the
                    // text "null" rather than a missing extra.
                    intent.putExtra("names", "" + alCustom.get(position).getName());
                    intent.putExtra("imgs", "" + alCustom.get(position).getImg());
                    intent.putExtra("enrollno", "" + alCustom.get(position).getEnroll());
                    intent.putExtra("class", "" + alCustom.get(position).getClasses());
                    intent.putExtra("sections", "" + alCustom.get(position).getSection());
                    intent.putExtra("address", "" + alCustom.get(position).getAddress());
                    intent.putExtra("mname", "" + alCustom.get(position).getMname());
                    intent.putExtra("fname", "" + alCustom.get(position).getFname());
                    intent.putExtra("mnumber", "" + alCustom.get(position).getMnumber());
                    intent.putExtra("email", "" + alCustom.get(position).getEmail());
                    intent.putExtra("ClassTeacher", "" + alCustom.get(position).getClassTeacher());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
        // First page request; counter is still 1, so onPostExecute creates the adapter.
        new GetAllAsyncTask().execute();

    }
    /**
     * Parses a JSON array of student objects and appends one Custom_MyStudents per element to
     * alCustom, returning that same list. Callers wanting a fresh list reset alCustom first. On a
     * JSONException the rows already added remain, and the list is still returned.
     */
    private ArrayList<Custom_MyStudents> getMatchList(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jsonArray = new JSONArray(jsonData);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Custom_MyStudents custom_myStudents = new Custom_MyStudents();
                custom_myStudents.setSid(jsonObject.optString("sid"));
                custom_myStudents.setMname(jsonObject.optString("motherName"));
                custom_myStudents.setImg(jsonObject.optString("img"));
                custom_myStudents.setClasses(jsonObject.optString("class"));
                custom_myStudents.setPid(jsonObject.optString("pid"));
                custom_myStudents.setSection(jsonObject.optString("section"));
                custom_myStudents.setInitial(jsonObject.optString("initials"));
                custom_myStudents.setEmail(jsonObject.optString("email"));
                custom_myStudents.setAddress(jsonObject.optString("address"));
                custom_myStudents.setRollno(jsonObject.optString("rollNo"));
                custom_myStudents.setClassTeacher(jsonObject.optString("classTeacher"));
                // Unlike the optString reads, which give "" for a missing key, getJSONObject
                // throws when "enrollmentNo" is absent or not an object. That stops the loop for
                // this and every later element.
                JSONObject enrollObject = jsonObject.getJSONObject("enrollmentNo");
                custom_myStudents.setEnroll(enrollObject.optString("data"));
                custom_myStudents.setName(jsonObject.optString("name"));
                custom_myStudents.setMnumber(jsonObject.optString("mobileNo"));
                custom_myStudents.setFname(jsonObject.optString("fatherName"));
                alCustom.add(custom_myStudents);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }
    /**
     * One request per instance. onPreExecute builds the parameters and shows the dialog on the UI
     * thread, doInBackground runs the blocking POST, and onPostExecute parses the reply back on
     * the UI thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void,Void> {

        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MyStudents.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MyStudents.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(MyStudents.this, "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            // The cursor is read when the task starts, so it is the value set by the last
            // completed response.
            urlParameter.add(new BasicNameValuePair("cursor", counter+""));
            progressDialog = new ProgressDialog(MyStudents.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://"+ SPUrl.getValue(MyStudents.this, "burl")+"/gw/mob/empStuList";
            // A null result is shown later as "Network error"; nothing is parsed off the UI
            // thread.
            response = CustomHttpClient.executeHttpPost(url,urlParameter);
            Log.v("urlData",""+url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    // This local shadows the status field, which is why the no-more-pages branch
                    // writes MyStudents.this.status.
                    int status = jsObject.optInt("status");
                    if (status == 1) {
                        JSONObject json_data = jsObject.getJSONObject("data");

                        jsonArray = json_data.getJSONArray("students");
                        if (counter == 1) {
                            alCustom = new ArrayList<>();
                            // The array is turned back into text so getMatchList can parse it;
                            // alCustom was just reset, so the adapter gets a list holding only
                            // this page.
                            studentAdaptor = new CustomStudentAdaptor(MyStudents.this, getMatchList(jsonArray + ""));
                            listLeave.setAdapter(studentAdaptor);
                            // On the first page the cursor advances without looking at "hn".
                            counter = json_data.optInt("cursor") + 1;
                        } else {
                            // On later pages the rows are appended before the branch; "hn" only
                            // decides whether further scrolling requests more. Both branches
                            // refresh the list and advance the cursor.
                            getMatchList(jsonArray + "");
                            if (json_data.optBoolean("hn")) {
                                studentAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = json_data.optInt("cursor") + 1;
                            }else{
                                // no further pages
                                MyStudents.this.status = "data";
                                studentAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                counter = json_data.optInt("cursor") + 1;
                            }
                        }
                    } else {
                        Toast.makeText(MyStudents.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyStudents.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyStudents.this, TeacherHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
