/*
 * Lets a teacher record attendance by picking a section, a status and a date, then posting them to
 * the server. The section and status choices come from two JSON arrays saved in shared preferences
 * under "jsonsect" and "jabsent". Each field opens a dialog list built from one of these arrays,
 * and the chosen ids are kept in strid and stids. The send button checks the three fields first.
 * SendAsyncTask then builds the form parameters on the UI thread, posts them in the background
 * and, when the reply has a status of 1, stores the date and moves to AttendanceSection.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachers;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkAttendance extends AppCompatActivity {
    /**
     * Parsed once in onCreate from shared preferences; jsarray feeds the section list and jsabsent
     * the status list.
     */
    private JSONArray jsarray,jsabsent;

    EditText etDate,etTeachers,etSubject;
    /**
     * Shared by both pickers: getMatchList and getMatchListB each replace it, so an item click
     * reads the list the open dialog was just built from, and positions line up with the adapter
     * rows.
     */
    private ArrayList<CustomTeachersPojo> alCustom=new ArrayList<>();
    CustomTeachersPojo customTeachers;
    /**
     * strid holds the chosen section id and stids the chosen status id, both sent by
     * SendAsyncTask; calender_day keeps the picked date with the year first.
     */
    private String calender_day,strid,stids;
    private ListView listTeachers;
    Button btnSend;
    private DatePickerDialog datePickerDialog;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);
        btnSend=(Button)findViewById(R.id.btn_send);
        etSubject=(EditText)findViewById(R.id.et_subject);
        etDate=(EditText)findViewById(R.id.et_message);
        etTeachers=(EditText)findViewById(R.id.et_teachers);
        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String jsonsect=prefs.getString("jsonsect", null);
        String jabsent = prefs.getString("jabsent", null);
        // A JSONException here is only logged, and parsing stops at the first failure, so jsabsent
        // is left unset when jsonsect fails to parse.
        try {
            jsarray = new JSONArray(jsonsect);
            jsabsent = new JSONArray(jabsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        etTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(MarkAttendance.this);
                dialog.setContentView(R.layout.custom_teacher);
                setFinishOnTouchOutside(true);
                listTeachers=(ListView)dialog.findViewById(R.id.list_teachers);
                // The array is turned back into a string and reparsed by getMatchList, which also
                // refreshes alCustom for the click handler below.
                listTeachers.setAdapter(new CustomTeachers(MarkAttendance.this,getMatchList(""+jsarray)));
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        etTeachers.setText(alCustom.get(position).getTname());
                        // Only the section id is kept; the shown name goes into the field so
                        // isValidAllFields can see that a choice was made.
                        strid=alCustom.get(position).getTid();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        etSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(MarkAttendance.this);
                dialog.setContentView(R.layout.custom_teacher);
                setFinishOnTouchOutside(true);
                listTeachers=(ListView)dialog.findViewById(R.id.list_teachers);
                Log.v("sdfdf",""+jsabsent);
                // Status rows are built with getMatchListB, which stores each id through setStid
                // rather than setTid.
                listTeachers.setAdapter(new CustomTeachers(MarkAttendance.this,getMatchListB(""+jsabsent)));
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        etSubject.setText(alCustom.get(position).getTname());
                        stids=alCustom.get(position).getStid();
                        Log.v("stids",stids);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(MarkAttendance.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so a pick with monthOfYear 2
                                // and day 5 becomes month 3 and is shown as 5-3- followed by the
                                // year, while calender_day puts the year first.
                                monthOfYear=monthOfYear+1;
                                Log.v("gffd",year+"-"+monthOfYear+"-"+dayOfMonth);
                                calender_day= year+"-"+monthOfYear+"-"+dayOfMonth;
                                etDate.setText(dayOfMonth + "-"
                                        + (monthOfYear) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until all three fields hold text; the request then reads strid,
                // stids and the date field.
                if(isValidAllFields()){
                    new SendAsyncTask().execute();
                }
            }
        });
        imgBack=findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarkAttendance.this, TeacherHome.class);
                // Both back paths start TeacherHome in a fresh task, clearing this activity and
                // anything under it, instead of popping the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

    }
    /**
     * Builds status rows from a JSON array string: each object's name becomes the display name and
     * its id the status id, with optString giving empty strings for missing keys. alCustom is only
     * replaced after the string parses, so on a parse error the exception is logged and the
     * previous list is returned.
     */
    private ArrayList<CustomTeachersPojo> getMatchListB(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jArray = new JSONArray(jsonData);
            alCustom = new ArrayList<CustomTeachersPojo>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json = jArray.optJSONObject(i);
                CustomTeachersPojo customContacts = new CustomTeachersPojo();
                customContacts.setTname(json.optString("name"));
                customContacts.setStid(json.optString("id"));
                alCustom.add(customContacts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }

    /**
     * Same as getMatchListB but for sections: the id goes into the tid slot and class_id is also
     * stored; a failed parse likewise returns the previous contents of alCustom.
     */
    private ArrayList<CustomTeachersPojo> getMatchList(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jArray = new JSONArray(jsonData);
            alCustom = new ArrayList<CustomTeachersPojo>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json = jArray.optJSONObject(i);
                CustomTeachersPojo customContacts = new CustomTeachersPojo();
                customContacts.setTname(json.optString("name"));
                customContacts.setTid(json.optString("id"));
                customContacts.setCid(json.optString("class_id"));
                alCustom.add(customContacts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }

    /**
     * Checks the fields in the order section, status, date and shows a toast for the first empty
     * one only; returns true only when all three are non-empty.
     */
    private boolean isValidAllFields() {
        boolean flag = false;
        if (etTeachers.getText().toString().length() == 0) {
            Toast.makeText(MarkAttendance.this, "Please select Section", Toast.LENGTH_SHORT).show();
        }
        else if (etSubject.getText().toString().length() == 0) {
            Toast.makeText(MarkAttendance.this, "Please Select Status", Toast.LENGTH_SHORT).show();
        }
        else if (etDate.getText().toString().length() == 0) {
            Toast.makeText(MarkAttendance.this, "Please Select Date", Toast.LENGTH_SHORT).show();
        }
        else {
            flag = true;
        }
        return flag;
    }
    /**
     * Does not call the superclass, so back always opens TeacherHome, the same as the back image.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MarkAttendance.this, TeacherHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
    /**
     * Posts one attendance insert: onPreExecute reads fields and preferences on the UI thread,
     * doInBackground only performs the HTTP call, and onPostExecute handles the reply back on the
     * UI thread.
     */
    class SendAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // The login name, stored password and user id come from SPUser, and the type parameter
            // is always insert.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MarkAttendance.this,"un")));
            urlParameter.add(new BasicNameValuePair("pwd",SPUser.getValue(MarkAttendance.this,"p")));
            urlParameter.add(new BasicNameValuePair("uid",SPUser.getValue(MarkAttendance.this,"user_id")));
            urlParameter.add(new BasicNameValuePair("type", "insert"));
            urlParameter.add(new BasicNameValuePair("stId", stids));
            urlParameter.add(new BasicNameValuePair("scId", strid));
            // The date is sent exactly as shown in the field, day-month-year without zero padding,
            // not as calender_day.
            urlParameter.add(new BasicNameValuePair("date",etDate.getText().toString()));
            progressDialog = new ProgressDialog(MarkAttendance.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the stored burl value, so this path is called on whichever
            // server was saved.
            String url = "https://"+ SPUrl.getValue(MarkAttendance.this,"burl") +"/gw/mob/empUpdateStuAttn";
            // A null response is treated below as a network error.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urlfgg", url);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A failure to parse the reply as JSON is caught and only logged, and the progress
                // dialog has already been dismissed by then.
                if (response != null) {
                    JSONObject jb = new JSONObject(response);
                    // A missing status reads as 0 through optInt, so it takes the error branch and
                    // shows the err text, which is empty if that key is absent.
                    if (jb.optInt("status") == 1) {
                        Toast.makeText(MarkAttendance.this, "Success", Toast.LENGTH_SHORT).show();
                        // The submitted date is saved under atid before the next screen opens.
                        SPUser.setValue(MarkAttendance.this, "atid", etDate.getText().toString());
                        Intent intent = new Intent(MarkAttendance.this, AttendanceSection.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(MarkAttendance.this, jb.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(MarkAttendance.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
