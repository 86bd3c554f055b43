/*
 * Shows and edits one day's transport attendance for one vehicle and route: a background POST
 * loads each student's pick-up and drop stops and picked/dropped flags, a RecyclerView shows them
 * as checkboxes, and Save posts the edited record back. Checkbox state lives in two activity-level
 * Boolean lists indexed by a student's position in the server's full list, and every row carries
 * that index as its id. The first load builds these lists, and later reloads filtered by stop keep
 * them, so ticks survive filtering. Saving writes the lists into a copy of the last loaded record
 * and, on success, returns to the home screen for the user type.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared by the activity, its AsyncTasks and the adapter, all of which run their
 * UI callbacks on the main thread.
 */
public class Update_Student_Transport_Attendence extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Rows currently shown, rebuilt by getMatchList on every load and possibly a filtered subset
     * of the server list.
     */
    private ArrayList<Attendence_pojo> alCustom;
    /**
     * One entry per student in the full server list, in server order; a row's get_id() is the
     * index into this list and into checkbox_picked_List.
     */
    ArrayList<Boolean> checkbox_dropped_List;
    ArrayList<Boolean> checkbox_picked_List;
    TextView tv_save;
    /**
     * Copy of the loaded record with the edited flags written in, sent as the "record" parameter
     * when saving.
     */
    private JSONObject jsonOb;
    /**
     * The "record" object from the last successful load; its "list" array is the one the checkbox
     * lists are indexed against.
     */
    private JSONObject jsonObject2;
    TextView tv_stops;
    private ListView listTeachers;
    /**
     * Stops shown in the filter dialog, in the dialog's row order, so a clicked position maps
     * straight to its stop.
     */
    private ArrayList<CustomTeachersPojo> alCustom1;
    /**
     * The "stops" array from the last successful load, used to fill the filter dialog.
     */
    private JSONArray jsonArray1;
    TextView Tv_date;
    /**
     * Set to the number of students in the last loaded list, as a string.
     */
    String no = "aa";
    // "abc" = no stop filter chosen yet, "xyz" = all stops, otherwise the selected stop id
    private String typeid_from="abc";
    /**
     * Wires up Save, Back and the stop filter, shows the date passed in the intent, and starts the
     * first load with no filter, which builds the checkbox lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update__student__transport__attendence);
        tv_save=(TextView)findViewById(R.id.tv_save);
        tv_stops=(TextView)findViewById(R.id.tv_stops);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save needs a finished successful load, because jsonObject2 and both checkbox
                // lists are filled only then.
                try {
                    // Turning the record into a string and parsing it again gives a separate
                    // object, so the flags written below change jsonOb and leave jsonObject2 as it
                    // came from the server.
                    jsonOb = new JSONObject("" + jsonObject2);
                    JSONArray LIST_Array = jsonOb.optJSONArray("list");
                    // Index i here matches the index used by the checkbox lists, because both
                    // follow the order of the server's "list" array.
                    for (int i = 0; i < LIST_Array.length(); i++) {
                        JSONObject jsonObject = LIST_Array.optJSONObject(i);

                        // The flags come from the checkbox lists, not from the visible rows, so
                        // students hidden by the current stop filter are still sent with their
                        // last known state.
                        jsonObject.put("dropped",checkbox_dropped_List.get(i));
                        jsonObject.put("picked",checkbox_picked_List.get(i));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if the JSON step above failed; in that case jsonOb keeps its earlier
                // value, which may be null.
                Hit_api_to_save_the_data hit_api_to_save_the_data=new Hit_api_to_save_the_data();
                hit_api_to_save_the_data.execute();

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        Tv_date=(TextView)findViewById(R.id.Tv_date);
        // The same "date" extra is also sent to the server with each load.
        Tv_date.setText(getIntent().getExtras().getString("date"));
        // typeid_from is still "abc" here, so this first load creates the checkbox lists from the
        // server's flags.
        Hit_APi_to_get_list hit_api_to_get_Transport_Attendence=new Hit_APi_to_get_list();
        hit_api_to_get_Transport_Attendence.execute();

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admin users go to ManagementHome and everyone else to TeacherHome; the flags
                // clear the back stack so this screen is not left under the home screen.
                Intent intent = new Intent(Update_Student_Transport_Attendence.this, SPUser.getValue(Update_Student_Transport_Attendence.this, "utype").equals("admin") ? ManagementHome.class : TeacherHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });





        // Opens a dialog listing the stops from the last load; choosing one reloads from the
        // server and shows only students whose pick-up or drop stop matches it.
        ImageView imgfilter = (ImageView) findViewById(R.id.img_filter);
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Update_Student_Transport_Attendence.this);
                dialog.setContentView(R.layout.custom_area_type);

                setFinishOnTouchOutside(true);

                listTeachers = (ListView) dialog.findViewById(R.id.list_teachers);
                // The stops array is turned into a string and parsed again by getMatchListd, which
                // also refills alCustom1 for the click handler below.
                CustomTypeAdaptor customTypeAdaptor = new CustomTypeAdaptor(Update_Student_Transport_Attendence.this, getMatchListd("" + jsonArray1));
                listTeachers.setAdapter(customTypeAdaptor);
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        // The position indexes alCustom1, which getMatchListd has just rebuilt in
                        // the same order as the adapter's rows.
                        tv_stops.setText(alCustom1.get(position1).getTypename());
                        // Any value other than "abc" makes the next load keep the existing
                        // checkbox lists and filter the rows by this stop id.
                        typeid_from=alCustom1.get(position1).getAssignid();
                        dialog.dismiss();
                        // A fresh task is needed for each load, because an AsyncTask instance can
                        // be executed only once.
                        Hit_APi_to_get_list hit_api_to_get_Transport_Attendence=new Hit_APi_to_get_list();
                        hit_api_to_get_Transport_Attendence.execute();


                    }
                });
                TextView tv_all=dialog.findViewById(R.id.tv_route);
                tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "xyz" matches no stop id in the usual case, so getMatchList falls
                        // through to its branch that shows every student while still keeping the
                        // checkbox lists.
                        typeid_from="xyz";
                        tv_stops.setText("All");
                        dialog.dismiss();
                        Hit_APi_to_get_list hit_api_to_get_Transport_Attendence=new Hit_APi_to_get_list();
                        hit_api_to_get_Transport_Attendence.execute();
                    }
                });


                dialog.show();
            }
        });

    }
    /**
     * Converts the stops JSON array into CustomTeachersPojo items with "name" as type name and
     * "id" as assign id, storing the result in alCustom1 as well as returning it.
     */
    private ArrayList<CustomTeachersPojo> getMatchListd(String jsonlistd) {
        try {
            System.out.print("username=" + jsonlistd);
            JSONArray jsonArray2 = new JSONArray(jsonlistd);
            Log.v("pasd",""+jsonArray2);


            // A new list is made on every call; if parsing fails before this line, the previous
            // alCustom1 is returned unchanged.
            alCustom1 = new ArrayList<CustomTeachersPojo>();

            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.optJSONObject(i);
                Log.v("aqasdpasd",""+jsonObject);

                CustomTeachersPojo customTeachersPojo = new CustomTeachersPojo();
                customTeachersPojo.setTypename(jsonObject.optString("name"));
               customTeachersPojo.setAssignid(jsonObject.optString("id"));
                alCustom1.add(customTeachersPojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom1;
    }
    /**
     * Builds the rows for the adapter from the server's student list, applying the stop filter
     * held in typeid_from, and on the first load also seeds the checkbox lists.
     */
    private ArrayList<Attendence_pojo> getMatchList(String jsonlist) {
        try {
            System.out.print("username=" + jsonlist);
            JSONArray jsonArray2 = new JSONArray(jsonlist);

            alCustom = new ArrayList<Attendence_pojo>();
            // The checkbox lists are created only in the unfiltered first-load state; filtered
            // reloads reuse them so ticks made before filtering are not lost.
            if(typeid_from.equals("abc")) {
                checkbox_dropped_List=new ArrayList<>();
                checkbox_picked_List=new ArrayList<>();
            }
            // Goes over every index from 0 to length - 1; for an empty array the body never runs
            // and an empty row list is returned.
            for (int i = 0; i <= jsonArray2.length() - 1; i++) {
                if(typeid_from.equals("abc")) {
                    Attendence_pojo attendence_pojo = new Attendence_pojo();
                    JSONObject jsonObject = jsonArray2.optJSONObject(i);

                    JSONObject drop_stop_id = jsonObject.optJSONObject("drop_stop_id");
                    JSONObject pick_stop_id = jsonObject.optJSONObject("pick_stop_id");
                    attendence_pojo.set_picked_station(pick_stop_id.optString("name"));
                    attendence_pojo.set_dropped_station(drop_stop_id.optString("name"));
                    // The row id is its index in the full list, e.g. the fifth student gets "4",
                    // which the adapter parses back to reach checkbox_picked_List.get(4).
                    attendence_pojo.set_id(i+"");
                    checkbox_dropped_List.add(jsonObject.optBoolean("dropped"));
                    checkbox_picked_List.add(jsonObject.optBoolean("picked"));
                    attendence_pojo.set_picked_boolean(jsonObject.optBoolean("picked"));
                    attendence_pojo.set_dropped_boolean(jsonObject.optBoolean("dropped"));
                    JSONObject student_id = jsonObject.optJSONObject("student_id");
                    JSONObject section_id = student_id.optJSONObject("section_id");
                    JSONObject class_id = student_id.optJSONObject("class_id");
                    JSONObject profile_id = student_id.optJSONObject("profile_id");
                    attendence_pojo.set_stu_name(profile_id.optString("name"));
                    // The first load shows class and section as " class-section", while the
                    // filtered branches below use " class (section)".
                    attendence_pojo.set_stu_class_sect(" " + class_id.optString("name") + "-" + section_id.optString("name"));
                    attendence_pojo.set_enrollment(profile_id.optString("enrollment_no"));
                    // "abc" is stored as a marker for "no photo", which the adapter checks to show
                    // the blank user drawable instead of loading a URL.
                    if (profile_id.has("image")) {
                        JSONObject image = profile_id.optJSONObject("image");
                        attendence_pojo.set_stu_image(image.optString("servingUrl"));
                    } else {
                        attendence_pojo.set_stu_image("abc");
                    }

                    alCustom.add(attendence_pojo);
                }
                else {
                    // Filtered mode: rows are added only when they match, but each keeps its
                    // full-list index as id, so the index stays valid against the checkbox lists.
                    Attendence_pojo attendence_pojo = new Attendence_pojo();
                    JSONObject jsonObject = jsonArray2.optJSONObject(i);

                    JSONObject drop_stop_id = jsonObject.optJSONObject("drop_stop_id");
                    JSONObject pick_stop_id = jsonObject.optJSONObject("pick_stop_id");

                    // A student is shown if either stop matches; e.g. with stop id "7" selected, a
                    // student dropped at "7" and picked up at "3" is included.
                    if(typeid_from.equals(drop_stop_id.optString("id"))||typeid_from.equals(pick_stop_id.optString("id"))){
                        attendence_pojo.set_id(i+"");
                        attendence_pojo.set_picked_station(pick_stop_id.optString("name"));
                        attendence_pojo.set_dropped_station(drop_stop_id.optString("name"));
                        attendence_pojo.set_picked_boolean(jsonObject.optBoolean("picked"));
                        attendence_pojo.set_dropped_boolean(jsonObject.optBoolean("dropped"));
                        JSONObject student_id = jsonObject.optJSONObject("student_id");
                        JSONObject section_id = student_id.optJSONObject("section_id");
                        JSONObject class_id = student_id.optJSONObject("class_id");
                        JSONObject profile_id = student_id.optJSONObject("profile_id");
                        attendence_pojo.set_stu_name(profile_id.optString("name"));
                        // The picked/dropped flags set above are the server's values; in this mode
                        // the adapter shows the checkbox lists instead.
                        attendence_pojo.set_stu_class_sect(" " + class_id.optString("name") + " (" + section_id.optString("name") + ")");
                        attendence_pojo.set_enrollment(profile_id.optString("enrollment_no"));
                        if (profile_id.has("image")) {
                            JSONObject image = profile_id.optJSONObject("image");
                            attendence_pojo.set_stu_image(image.optString("servingUrl"));
                        } else {
                            attendence_pojo.set_stu_image("abc");
                        }

                        alCustom.add(attendence_pojo);
                    }



                    else if(typeid_from.equals("xyz")){
                        // Reached for "All": every student is added with the same fields as in the
                        // matching branch.
                        attendence_pojo.set_id(i+"");
                        attendence_pojo.set_picked_station(pick_stop_id.optString("name"));
                        attendence_pojo.set_dropped_station(drop_stop_id.optString("name"));
                        attendence_pojo.set_picked_boolean(jsonObject.optBoolean("picked"));
                        attendence_pojo.set_dropped_boolean(jsonObject.optBoolean("dropped"));
                        JSONObject student_id = jsonObject.optJSONObject("student_id");
                        JSONObject section_id = student_id.optJSONObject("section_id");
                        JSONObject class_id = student_id.optJSONObject("class_id");
                        JSONObject profile_id = student_id.optJSONObject("profile_id");
                        attendence_pojo.set_stu_name(profile_id.optString("name"));
                        attendence_pojo.set_stu_class_sect(" " + class_id.optString("name") + " (" + section_id.optString("name") + ")");
                        attendence_pojo.set_enrollment(profile_id.optString("enrollment_no"));
                        if (profile_id.has("image")) {
                            JSONObject image = profile_id.optJSONObject("image");
                            attendence_pojo.set_stu_image(image.optString("servingUrl"));
                        } else {
                            attendence_pojo.set_stu_image("abc");
                        }
                        alCustom.add(attendence_pojo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }
    /**
     * Loads the attendance record and stop list for the vehicle, route and date from the intent
     * extras, then rebuilds the list with the current filter.
     */
    class Hit_APi_to_get_list extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Credentials come from SPUser and the vehicle, route and date from the intent;
            // parameters are gathered here on the main thread before the request runs.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Update_Student_Transport_Attendence.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Update_Student_Transport_Attendence.this, "p")));
            urlParameter.add(new BasicNameValuePair("vid",getIntent().getExtras().getString("V_id")));
            urlParameter.add(new BasicNameValuePair("rid",getIntent().getExtras().getString("R_id")));
            urlParameter.add(new BasicNameValuePair("date",getIntent().getExtras().getString("date")));
            progressDialog = new ProgressDialog(Update_Student_Transport_Attendence.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The host is read from the stored "burl" value and the request is always sent over
            // HTTPS.
            String URLs = "https://" + SPUrl.getValue(Update_Student_Transport_Attendence.this, "burl") + "/gw/mob/stuTptAttDetails";
            response = CustomHttpClient.executeHttpPost(URLs, urlParameter);
            Log.v("URl", "" + URLs);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A null response is treated as a network error; any parsing exception below is
                // only printed, leaving the screen as it was.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    int status = jsonObject.optInt("status");
                    // Only status 1 counts as success; any other status shows the server's "err"
                    // text.
                    if (status == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Stored for Save, whose flag writing depends on this record's "list"
                        // being in the same order as the checkbox lists.
                        jsonObject2= jsonObject1.getJSONObject("record");
                        JSONArray jsonArray = jsonObject2.getJSONArray("list");
                        // Replaces the stops shown by the filter dialog with those from this
                        // response.
                        jsonArray1= jsonObject1.getJSONArray("stops");
                        no = jsonArray.length() + "";
                        // The list is passed as a string and parsed again by getMatchList, which
                        // reads typeid_from to decide between seeding the checkbox lists and
                        // filtering.
                        Transport_Attendence_Adapter transport_attendence_Adapter = new Transport_Attendence_Adapter(Update_Student_Transport_Attendence.this, getMatchList("" + jsonArray));
                        recyclerView.setAdapter(transport_attendence_Adapter);
                    } else {
                        Toast.makeText(Update_Student_Transport_Attendence.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Update_Student_Transport_Attendence.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the edited record in jsonOb with the user's credentials, user id and "ei" value, then
     * returns home on success.
     */
    class Hit_api_to_save_the_data extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Update_Student_Transport_Attendence.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Update_Student_Transport_Attendence.this, "p")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(Update_Student_Transport_Attendence.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(Update_Student_Transport_Attendence.this, "ei")));
            // jsonOb is turned into its JSON text here; if it is null the text "null" is sent.
            urlParameter.add(new BasicNameValuePair("record",""+jsonOb));
            progressDialog = new ProgressDialog(Update_Student_Transport_Attendence.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The save endpoint is on the same stored host as the load request.
            String URLs = "https://" + SPUrl.getValue(Update_Student_Transport_Attendence.this, "burl") + "/gw/mob/updStuTptAttData";
            response = CustomHttpClient.executeHttpPost(URLs, urlParameter);
            Log.v("URl", "" + URLs);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // Success needs both status 1 and a "data" value of "OK"; status 1 with
                        // any other data does nothing visible.
                        if(jsonObject.optString("data").equals("OK")) {
                            // The lists are emptied before leaving because this screen is being
                            // closed and its state is no longer needed.
                            checkbox_dropped_List.clear();
                            checkbox_picked_List.clear();
                            Toast.makeText(Update_Student_Transport_Attendence.this, "Data Saved Sucessfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Update_Student_Transport_Attendence.this, SPUser.getValue(Update_Student_Transport_Attendence.this, "utype").equals("admin") ? ManagementHome.class : TeacherHome.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    } else {
                        // Any status other than 1 keeps the user on the screen with their ticks in
                        // place, so they can try again.
                        Toast.makeText(Update_Student_Transport_Attendence.this, "Data not Saved ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Update_Student_Transport_Attendence.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds attendance rows to item views, reading and writing the activity's checkbox lists
     * through each row's full-list index.
     */
    class Transport_Attendence_Adapter extends RecyclerView.Adapter<Transport_Attendence_Adapter.StudentViewHolder> {
        private List<Attendence_pojo> studentList;
        private final Context context;

        /**
         * Keeps the given list by reference, so rows reflect whatever list the caller passed in.
         */
        public Transport_Attendence_Adapter(Context context, List<Attendence_pojo> studentList) {
            this.studentList = studentList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return studentList.size();
        }

        /**
         * Holds the views of one row; the class and section text is shown on tv_enr_id after the
         * enrollment number.
         */
        public class StudentViewHolder extends RecyclerView.ViewHolder{
            CircleImageView img_profile;
            TextView tv_Dropped_location;
            TextView tv_picked_location;
            TextView tv_name;
            TextView tv_class_sec;
            TextView tv_enr_id;
            CheckBox checkbox_dropped;
            CheckBox checkbox_picked;
            public StudentViewHolder(View v) {
                super(v);
                img_profile=(CircleImageView)v.findViewById(R.id.img_profile);
                tv_Dropped_location=(TextView)v.findViewById(R.id.tv_Dropped_location);
                tv_picked_location=(TextView)v.findViewById(R.id.tv_picked_location);
                tv_name=(TextView)v.findViewById(R.id.tv_name);
                tv_enr_id=(TextView)v.findViewById(R.id.tv_enr_id);
                checkbox_dropped=(CheckBox)v.findViewById(R.id.checkbox_dropped);
                checkbox_picked=(CheckBox)v.findViewById(R.id.checkbox_picked);
            }
        }
        /**
         * Fills one row: photo, name, stops, enrollment and class, then both checkboxes and their
         * listeners that write changes back into the checkbox lists.
         */
        @Override
        public void onBindViewHolder(final StudentViewHolder ViewHolder, int i) {
            final Attendence_pojo ci = studentList.get(i);
            // Rows marked "abc" get the blank user drawable directly; other rows load their URL
            // with Glide, using the same drawable as placeholder and on error.
            if(ci.get_stu_image().trim().equals("abc")){
                ViewHolder.img_profile.setImageDrawable(getResources().getDrawable(R.drawable.blank_user));
            }else{
                RequestOptions options=new RequestOptions();
                options.placeholder(R.drawable.blank_user);
                options.error(R.drawable.blank_user);
                Glide.with(context).setDefaultRequestOptions(options).load(ci.get_stu_image()).into(ViewHolder.img_profile);
            }
            ViewHolder.tv_name.setText(ci.get_stu_name());
            // Before any filter is chosen, the row's own flags match the checkbox lists as just
            // seeded; once filtered, the lists are read so earlier ticks are shown.
            if(typeid_from.equals("abc")) {
                if (ci.get_dropped_boolean()) {
                    ViewHolder.checkbox_dropped.setChecked(true);
                }
                if (ci.get_picked_boolean()) {
                    ViewHolder.checkbox_picked.setChecked(true);
                }
            }
            else {
                // get_id() is the row's index in the full list, so a filtered row reads the right
                // student's entry even when it sits at a different position in the RecyclerView.
                if (checkbox_dropped_List.get(Integer.parseInt(ci.get_id()))) {
                    ViewHolder.checkbox_dropped.setChecked(true);
                }
                if (checkbox_picked_List.get(Integer.parseInt(ci.get_id()))) {
                    ViewHolder.checkbox_picked.setChecked(true);
                }
            }
            // Stops are shown with "D : " for drop and "P : " for pick-up.
            ViewHolder.tv_Dropped_location.setText("D : "+ci.get_dropped_station());
            ViewHolder.tv_picked_location.setText("P : "+ci.get_picked_station());
            // Enrollment number and class/section are joined with no separator other than the
            // leading space in the class text.
            ViewHolder.tv_enr_id.setText(ci.get_enrollment()+ci.get_stu_class_sect());
            // The listeners are attached after the initial setChecked calls of this bind; every
            // later tick or untick stores the new state at the row's full-list index.
            ViewHolder.checkbox_picked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        checkbox_picked_List.set(Integer.parseInt(ci.get_id()),true);

                    }else{
                        checkbox_picked_List.set(Integer.parseInt(ci.get_id()),false);
                    }
                }
            });


            // Same as the picked listener, writing to checkbox_dropped_List, which Save copies
            // into the "dropped" field.
            ViewHolder.checkbox_dropped.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){

                        checkbox_dropped_List.set(Integer.parseInt(ci.get_id()),true);

                    }
                    else{
                        checkbox_dropped_List.set(Integer.parseInt(ci.get_id()),false);
                    }

                }
            });


        }
        /**
         * Inflates the student_attandence_upadte layout for one row without attaching it to the
         * parent yet.
         */
        @Override
        public StudentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.student_attandence_upadte, viewGroup, false);

            return new StudentViewHolder(itemView);
        }
        /**
         * Returning the position gives each row its own view type, and RecyclerView pools holders
         * per type, so a holder is never reused for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }

}
