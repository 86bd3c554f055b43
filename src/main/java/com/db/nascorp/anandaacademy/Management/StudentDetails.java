/*
 * Shows a searchable, paged list of students fetched from the school's gateway, and opens a
 * profile screen when a row is tapped. Every fetch goes through GetAllAsyncTask, which posts
 * stored credentials, the search text and the page cursor held in counter, then hands the returned
 * students array to getMatchList. That method appends parsed StudentPojo rows to the shared
 * alCustom list, which the adapter displays. A first-page response replaces the list and later
 * pages extend it. The status field records that the server reported no further pages, which stops
 * the scroll listener from requesting more.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class StudentDetails extends AppCompatActivity {

    ListView listSearch;
    private StudentAdaptor studentAdaptor;
    /**
     * Backing list shared with the adapter; getMatchList appends into it, so the adapter sees new
     * rows after notifyDataSetChanged without being rebuilt.
     */
    private ArrayList<StudentPojo> alCustom = new ArrayList<>();
    EditText etSearch;
    Button btnSearch, btnBack,btnNext;
    StudentPojo studentPojo;
    ImageView imgBack;
    /**
     * Page cursor for the next request: 1 means the first page, and after each successful load it
     * becomes the returned cursor plus one.
     */
    int counter=1;
    /**
     * Empty while more pages may exist; set to a non-empty value once a later page arrives with hn
     * false, and cleared again when a first page loads.
     */
    private String urls,status="";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details2);

        etSearch=findViewById(R.id.et_search);

        //Search Listener..
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts from page 1, so the response takes the first-page branch
                // and replaces the list with matches for the new text.
                counter=1;
                new GetAllAsyncTask().execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSearch = findViewById(R.id.btn_search);
        btnBack = findViewById(R.id.btn_left);
        btnNext = findViewById(R.id.btn_right);
        imgBack = findViewById(R.id.img_back);

        // counter still holds its initial 1 here, so the previous-page button starts hidden; later
        // visibility is set from responses in onPostExecute.
        if (counter==1) {
            btnBack.setVisibility(View.GONE);
        }
        else {
            btnBack.setVisibility(View.VISIBLE);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentDetails.this, ManagementHome.class);
                // Clearing the task means this screen is not left below ManagementHome.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search tap also resets to the first page, so results replace the current list
                // instead of being appended.
                counter=1;
                new GetAllAsyncTask().execute();
            }

        });

        //Left button Click..
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter already points one past the page on screen, so subtracting 2 asks for
                // the page before it: after page 3 loads counter is 4, and this request sends
                // cursor 2.
                counter-=2;
                new GetAllAsyncTask().execute();
            }

        });

        //Right button Click..
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter already holds the next cursor after the last load, so the following page
                // is fetched without changing it here.
                new GetAllAsyncTask().execute();
            }

        });


        listSearch = findViewById(R.id.list_search);
        // Replaced before the first fetch so getMatchList starts from an empty list.
        alCustom = new ArrayList<>();

        listSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                if(scrollState==SCROLL_STATE_IDLE){
                    // True only when scrolling has stopped with the last row visible (header and
                    // footer views excluded), meaning the user reached the end of the loaded rows.
                    if (listSearch.getLastVisiblePosition() - listSearch.getHeaderViewsCount() -
                            listSearch.getFooterViewsCount() >= (listSearch.getCount() - 1)) {

                        // status stays empty until the server reports no next page, so reaching
                        // the end keeps fetching further pages until then and afterwards only
                        // shows a message.
                        if (status.isEmpty()) {
                            //Pagination..
                            new GetAllAsyncTask().execute();
                        } else {
                            Toast.makeText(StudentDetails.this, "No more record found", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Initial load with counter 1 and whatever text the search field holds.
        new GetAllAsyncTask().execute();
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentDetails.this, ProfileDetail.class);
                // Each value is concatenated with "" so the extra is a String, and a null getter
                // result arrives as the text "null". The tapped position indexes alCustom directly
                // because the adapter is built on that same list.
                intent.putExtra("names", "" + alCustom.get(position).getName());
                intent.putExtra("imgs", "" + alCustom.get(position).getImg());
                intent.putExtra("enrollno", "" + alCustom.get(position).getDatas());
                intent.putExtra("class", "" + alCustom.get(position).getClasse());
                intent.putExtra("sections", "" + alCustom.get(position).getSection());
                intent.putExtra("address", "" + alCustom.get(position).getAddress());
                intent.putExtra("mname", "" + alCustom.get(position).getMname());
                intent.putExtra("fname", "" + alCustom.get(position).getFname());
                intent.putExtra("mnumber", "" + alCustom.get(position).getMnumber());
                intent.putExtra("email", "" + alCustom.get(position).getEmail());
                intent.putExtra("ClassTeacher", "" + alCustom.get(position).getClassTeacher());

                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes to ManagementHome in a cleared task instead of finishing,
        // matching the back image.
        Intent intent = new Intent(this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


    }


    /**
     * One request per instance: the UI thread gathers parameters, the background thread posts
     * them, and the UI thread parses the reply and updates the list and buttons.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // Login name, password and ei come from the values SPUser holds under the keys un, p
            // and ei.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentDetails.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentDetails.this, "p")));
            // Parameters are read here on the UI thread, so the cursor and search text are
            // captured when the task starts; later changes to counter don't affect this request.
            urlParameter.add(new BasicNameValuePair("cursor",""+counter));
            urlParameter.add(new BasicNameValuePair("ut", "admin"));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(StudentDetails.this,"ei")));
            urlParameter.add(new BasicNameValuePair("fts", etSearch.getText().toString()));
            progressDialog = new ProgressDialog(StudentDetails.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // The host comes from SPUrl's burl value and the URL is rebuilt on every request, so a
            // changed host applies to the next fetch.
            urls = "https://"+ SPUrl.getValue(StudentDetails.this, "burl")+"/gw/mob/empStuList";
            Log.v("urls", ""+urls);
            // A null result here is reported as a network error in onPostExecute.
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes even when parsing throws.
            progressDialog.dismiss();
            JSONObject jobj = null;
            try {
                if (response!=null) {
                    jobj = new JSONObject(response);

                    // optInt yields 0 when status is missing, so such a reply takes the error
                    // branch and shows its err text.
                    int statusCode = jobj.optInt("status");
                    if (statusCode == 1) {
                        JSONObject joj = jobj.getJSONObject("data");
                        JSONArray data = joj.getJSONArray("students");
                        Log.v("data",""+data);
                        // The cursor returned by the server, not the one sent, decides whether the
                        // list is replaced (page 1) or extended.
                        if (joj.optInt("cursor")==1) {
                            btnBack.setVisibility(View.GONE);
                            // A fresh list and a new adapter discard earlier results, and status
                            // is cleared, before getMatchList fills the list.
                            alCustom = new ArrayList<>();
                            status = "";
                            studentAdaptor = new StudentAdaptor(StudentDetails.this, getMatchList("" + data));
                            listSearch.setAdapter(studentAdaptor);

                            // With cursor 1 this sets counter to 2, so the next-page button and
                            // the scroll listener ask for page 2.
                            counter=joj.optInt("cursor")+1;
                        } else {
                            // hn true means more pages follow: rows are appended and the
                            // previous-page button is shown.
                            if (joj.optBoolean("hn")) {
                                btnBack.setVisibility(View.VISIBLE);
                                getMatchList("" + data);
                                studentAdaptor.notifyDataSetChanged();
                                listSearch.requestLayout();
                                counter=joj.optInt("cursor")+1;
                            } else {
                                // Last page: rows are appended and status is set, which makes the
                                // scroll listener show "No more record found" instead of fetching.
                                getMatchList("" + data);
                                studentAdaptor.notifyDataSetChanged();
                                listSearch.requestLayout();
                                counter=joj.optInt("cursor")+1;
                                status = "data";
                            }
                        }

                    }else {
                        Toast.makeText(StudentDetails.this, jobj.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(StudentDetails.this,"Network error",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex)
            {
                // Any parsing failure, such as a missing data or students key, is only logged, and
                // the list keeps its previous contents.
                ex.printStackTrace();
            }



        }
    }


    /**
     * Parses a JSON array of student objects, appends one StudentPojo per element to alCustom and
     * returns that same list, which is why the later-page branches can ignore the return value.
     */
    private ArrayList<StudentPojo> getMatchList(String response) {

        try {

            System.out.print("username=" + response);
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("sda", "" + jsonObject);
                StudentPojo studentPojo = new StudentPojo();
                studentPojo.setSid(jsonObject.optString("sid"));
                studentPojo.setMname(jsonObject.optString("motherName"));
                studentPojo.setImg(jsonObject.optString("img"));
                studentPojo.setClasse(jsonObject.optString("class"));
                studentPojo.setPid(jsonObject.optString("pid"));
                studentPojo.setSection(jsonObject.optString("section"));
                studentPojo.setInitial(jsonObject.optString("initials"));
                studentPojo.setEmail(jsonObject.optString("email"));
                studentPojo.setAddress(jsonObject.optString("address"));
                studentPojo.setRollno(jsonObject.optString("rollNo"));
                studentPojo.setName(jsonObject.optString("name"));

                studentPojo.setMnumber(jsonObject.optString("mobileNo"));
                studentPojo.setFname(jsonObject.optString("fatherName"));

                studentPojo.setTeacher(jsonObject.optString("classTeacher"));


                // enrollmentNo is a nested object whose data and label become the enrolment
                // number; getJSONObject throws if it is absent, ending the loop in the catch below
                // while keeping rows already added.
                JSONObject data = jsonObject.getJSONObject("enrollmentNo");
                studentPojo.setDatas(data.optString("data"));
                studentPojo.setLabels(data.optString("label"));

                alCustom.add(studentPojo);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a parse failure, holding whatever rows were added before it.
        return alCustom;
    }


}
