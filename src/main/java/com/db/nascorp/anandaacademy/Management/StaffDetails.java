/*
 * Lists staff members page by page from the server's admEmpList endpoint. The list can be filtered
 * by a department picked from a dialog and by free text typed into the search box. Every trigger
 * starts a GetAllAsyncTask: start-up, typing, search, next, back, a department pick or scrolling
 * to the end. That task reads the shared counter, str_id and search text before the request, then
 * updates counter, status, alCustom and the adapter afterwards. The first page rebuilds the list
 * and adapter, later pages are appended to alCustom, and tapping a row opens StaffProfile with
 * that member's fields as string extras.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.CustomTypeAdaptor;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffDetails extends AppCompatActivity {
    EditText etSearch;
    RelativeLayout rlDepart;
    StaffPojo staffPojo;
    Button btnSearch,btnBack,btnNext;
    ImageView imgBack;
    ListView listSearch;
    private ListView listTeachers;
    TextView tvDepart;
    private StaffDetailAdaptor staffAdaptor;
    /**
     * Backing list shared with staffAdaptor. getMatchList appends to it, so later pages appear
     * after notifyDataSetChanged without creating a new adapter.
     */
    private ArrayList<StaffPojo> alCustom = new ArrayList<>();
    /**
     * Cursor sent with the next request. After the server returns page n it becomes n+1, so next
     * asks for n+1 and back subtracts 2 to ask for n-1. For example, after page 3 it holds 4, and
     * back sends 2.
     */
    int counter=1;
    /**
     * str_id is the deptId sent with each request. It stays empty until a department other than
     * All is picked.
     */
    private String str_id="",urls;
    /**
     * Departments read from the stored dep value. This stays null if that value does not parse as
     * a JSON array.
     */
    private JSONArray jsonArray;
    /**
     * Department choices shown in the dialog, rebuilt by getMatchListd. Dialog positions index
     * directly into this list.
     */
    private ArrayList<CustomTeachersPojo> alCustom1;
    /**
     * Holds 20 while more pages may follow. It is set to 10 when a response reports hn as false,
     * which makes the scroll listener show a toast instead of requesting. It is reset to 20
     * whenever page 1 arrives.
     */
    int status = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details);
        try {
            jsonArray=new JSONArray(SPUser.getValue(this, "dep"));
            Log.v("jhgujihk",jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rlDepart=findViewById(R.id.rl_depart);
        tvDepart=findViewById(R.id.tv_depart);
        etSearch=findViewById(R.id.et_search);
        btnSearch=findViewById(R.id.btn_search);
        btnBack=findViewById(R.id.btn_left);
        btnNext=findViewById(R.id.btn_right);
        imgBack=findViewById(R.id.img_back);
         // counter starts at 1, so the back button is always hidden when the screen is created.
         if(counter==1){
            btnBack.setVisibility(View.GONE);
        }
        else {
            btnBack.setVisibility(View.VISIBLE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change restarts from the first page with the current text as the fts
                // filter, so each change sends its own request.
                counter=1;
                new GetAllAsyncTask().execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rlDepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_department_type();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StaffDetails.this,ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts from page 1 with the current search text and department.
                counter=1;
                new GetAllAsyncTask().execute();

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter is one past the page on screen, so subtracting 2 requests the previous
                // page.
                counter-=2;
                new GetAllAsyncTask().execute();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter already points to the page after the one shown, so no adjustment is
                // needed.
                new GetAllAsyncTask().execute();
            }
        });
        listSearch=findViewById(R.id.list_search);
        alCustom=new ArrayList<>();

        listSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Load the next page once scrolling stops at the last item
                    if (listSearch.getLastVisiblePosition() - listSearch.getHeaderViewsCount() - listSearch.getFooterViewsCount() >= listSearch.getCount()-1) {
                        // status 10 means the last response reported hn as false, so no request is
                        // made.
                        if(status!=10){
                            new GetAllAsyncTask().execute();
                        }
                        else {
                            Toast.makeText(StaffDetails.this, "No more record found", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Loads page 1 with no department and empty search text.
        new GetAllAsyncTask().execute();
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(StaffDetails.this,StaffProfile.class);
                // Every value is prefixed with an empty string, so a null field arrives in
                // StaffProfile as the text null. These keys must match the ones
                // StaffProfile.onCreate reads.
                intent.putExtra("Status",""+alCustom.get((int) id).getStatus());
                intent.putExtra("Design",""+alCustom.get((int) id).getDesignation());
                intent.putExtra("Name",""+alCustom.get((int) id).getNames());
                intent.putExtra("Img",""+alCustom.get((int) id).getImg());
                intent.putExtra("Code",""+alCustom.get((int) id).getCodes());
                intent.putExtra("Department",""+alCustom.get((int) id).getDepartment() );
                intent.putExtra("Mobile",""+alCustom.get((int) id).getMobile() );
                // The profile is started only on Jelly Bean or later, with a slide animation
                // bundle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(StaffDetails.this, R.anim.slide_in_right, R.anim.slide_out_right).toBundle();
                    startActivity(intent, bndlanimation);
                }

            }
        });

    }

    private void load_department_type() {
        // Reset so that the request after a department pick asks for the first page, which
        // rebuilds the list.
        counter = 1;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_class);
        setFinishOnTouchOutside(true);
        listTeachers = dialog.findViewById(R.id.list_teachers);
        // The dialog list is built from the stored departments with an All entry in front.
        CustomTypeAdaptor customTypeAdaptor = new CustomTypeAdaptor(StaffDetails.this, getMatchListd("" + jsonArray));
        listTeachers.setAdapter(customTypeAdaptor);

        listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes alCustom1 directly. Position 0 is All with an empty id, which
                // sends no department filter.
                tvDepart.setText(alCustom1.get(position).getTypename());
                str_id = alCustom1.get(position).getAssignid();
                Log.v("str_id", str_id);
                new GetAllAsyncTask().execute();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Converts the department JSON into dialog entries, putting an All entry with an empty id
     * before the first department; three departments give four entries. An empty array gives no
     * entries at all, not even All. If the text does not parse, alCustom1 keeps its previous
     * contents, which is null before the first successful call.
     */
    private ArrayList<CustomTeachersPojo> getMatchListd(String join) {
        try {
            System.out.print("username=" + join);
            final JSONArray array = new JSONArray(join);
            Log.v("pasd",""+array);
            alCustom1 = new ArrayList<CustomTeachersPojo>();
            for (int i = 0; i < array.length(); i++) {
                if (i == 0) {
                    CustomTeachersPojo customTeachersPojo = new CustomTeachersPojo();
                    customTeachersPojo.setTypename("All");
                    customTeachersPojo.setAssignid("");
                    alCustom1.add(customTeachersPojo);
                    final JSONObject obj1 = array.optJSONObject(i);
                    CustomTeachersPojo customTeachersPojo1 = new CustomTeachersPojo();
                    customTeachersPojo1.setTypename(obj1.optString("name"));
                    customTeachersPojo1.setAssignid(obj1.optString("id"));
                    alCustom1.add(customTeachersPojo1);
                } else {
                    JSONObject obj1 = array.optJSONObject(i);
                    final CustomTeachersPojo customTeachersPojo = new CustomTeachersPojo();
                    customTeachersPojo.setTypename(obj1.optString("name"));
                    customTeachersPojo.setAssignid(obj1.optString("id"));
                    alCustom1.add(customTeachersPojo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return alCustom1;
    }


    @Override
    public void onBackPressed() {
        // Replaces the current task with ManagementHome instead of finishing this screen.
        Intent intent=new Intent(this,ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    /**
     * Posts a request built from the current screen state and applies the response to the list.
     * Parameters are captured in onPreExecute on the UI thread and the network call runs in
     * doInBackground. onPostExecute runs on the UI thread and decides between rebuilding and
     * appending.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.urlParameter = new ArrayList<>();
            // Stored credentials go with every request, alongside cursor, deptId and the search
            // text as fts.
            this.urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StaffDetails.this, "un")));
            this.urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StaffDetails.this, "p")));
            this.urlParameter.add(new BasicNameValuePair("cursor", ""+counter));
            this.urlParameter.add(new BasicNameValuePair("deptId", str_id));
            this.urlParameter.add(new BasicNameValuePair("fts", etSearch.getText().toString()));

            // subList(2, size) logs only cursor, deptId and fts, leaving out the two credential
            // entries.
            Log.v("urlParameter", "" + urlParameter.subList(2, urlParameter.size()));
            progressDialog = new ProgressDialog(StaffDetails.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The base host comes from the stored burl value. Spaces in the final URL are encoded
            // as %20 before posting.
            urls = "https://" + SPUrl.getValue(StaffDetails.this, "burl") + "/gw/mob/admEmpList";
            response = CustomHttpClient.executeHttpPost(urls.replaceAll(" ", "%20").replace(" ", "%20"), urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before parsing, so the dialog closes whatever the outcome.
            progressDialog.dismiss();
            try {

                // A null response is treated as a network failure. A status other than 1 shows the
                // server's err text.
                if (response != null) {
                    JSONObject jsObject = new JSONObject(response);
                    if (jsObject.optInt("status") == 1) {
                        JSONObject jsonObject=jsObject.getJSONObject("data");
                        JSONArray jsonArray=jsonObject.getJSONArray("employees");
                        // The server's cursor decides the branch: page 1 replaces alCustom and the
                        // adapter, and any other page appends.
                        if(jsonObject.optInt("cursor")==1){
                            alCustom=new ArrayList<>();
                            status=20;
                            btnBack.setVisibility(View.GONE);
                            // getMatchList fills the new alCustom, and the adapter is created over
                            // that same list.
                            staffAdaptor = new StaffDetailAdaptor(StaffDetails.this, getMatchList("" + jsonArray));
                            listSearch.setAdapter(staffAdaptor);
                            // Set to 2 here, so the next request asks for the second page.
                            counter = jsonObject.optInt("cursor") + 1;
                            Log.v("asf", "" + jsonObject.optBoolean("hn"));
                        }
                       else {
                            btnBack.setVisibility(View.VISIBLE);

                            // hn true means more pages follow, so the rows are appended and
                            // counter moves past the returned cursor.
                            if(jsonObject.optBoolean("hn")){
                                Log.v("asf", "" + jsonObject.optBoolean("hn"));
                                btnBack.setVisibility(View.VISIBLE);
                                getMatchList("" + jsonArray);
                                staffAdaptor.notifyDataSetChanged();
                                listSearch.requestLayout();
                                counter = jsonObject.optInt("cursor") + 1;

                            }
                            else if(!jsonObject.optBoolean("hn")) {
                                getMatchList("" + jsonArray);
                                staffAdaptor.notifyDataSetChanged();
                                listSearch.requestLayout();
                                counter = jsonObject.optInt("cursor")+1 ;
                                Log.v("asf", "" + jsonObject.optBoolean("hn"));
                                status=10;
                            }
                        }
                    } else {
                        Toast.makeText(StaffDetails.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StaffDetails.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses each employee object into a StaffPojo, mapping dsgn, name, img, code, dept and
     * mobileNo, and appends it to alCustom. It returns alCustom itself, so callers that ignore the
     * return value still see the rows through the adapter. Missing keys become empty strings
     * through optString.
     */
    private ArrayList<StaffPojo> getMatchList(String join) {
        try {
            System.out.print("username=" + join);
            final JSONArray array = new JSONArray(join);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj1 = array.optJSONObject(i);
                 StaffPojo staffPojo=new StaffPojo();
                 staffPojo.setId(obj1.optString("id"));
                 staffPojo.setStatus(obj1.optString("status"));
                 staffPojo.setDesignation(obj1.optString("dsgn"));
                 staffPojo.setNames(obj1.optString("name"));
                 staffPojo.setImg(obj1.optString("img"));
                 staffPojo.setCodes(obj1.optString("code"));
                 staffPojo.setDepartment(obj1.optString("dept"));
                 staffPojo.setMobile(obj1.optString("mobileNo"));
                 alCustom.add(staffPojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return alCustom;
    }
}
