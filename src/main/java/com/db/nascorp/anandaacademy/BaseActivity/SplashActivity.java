/*
 * Decides what happens at app launch. If the launching Intent carries a notification "type", its
 * extras are saved to default preferences and FCMHandlerActivity opens at once. Otherwise, after a
 * fixed delay, a stored user id picks the home screen by user type and starts a background
 * re-login. Without a stored user id, a base request chooses between the login screen and school
 * selection. The outer progressDialog and jsonArray fields are filled on the UI thread and read in
 * GetBaseAsyncTask's onPostExecute.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.db.nascorp.anandaacademy.AdaptorClasses.UtilityClass;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Storage permissions that Check_permission_Storege checks and requests together.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds the "data" array from the base response and is read in the same onPostExecute that
     * assigns it.
     */
    private JSONArray jsonArray;
    /**
     * Created and shown in the delayed Runnable before GetBaseAsyncTask starts, and dismissed in
     * that task's onPostExecute, so the two must stay in that order.
     */
    private ProgressDialog progressDialog;


    /**
     * Delay in milliseconds before the non-notification path routes the user.
     */
    private static int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

       /*Notification*/

        if (getIntent().getStringExtra("type") != null) {

            // The extras are saved to preferences before FCMHandlerActivity starts, so that
            // activity can read them back. A "type" extra that is present but empty reaches here,
            // yet parseJsonObject saves nothing for it.
            parseJsonObject(getIntent().getStringExtra("id"), getIntent().getStringExtra("segment"), getIntent().getStringExtra("type"),
                    getIntent().getStringExtra("message"), getIntent().getStringExtra("title"));
            Intent in = new Intent(SplashActivity.this, FCMHandlerActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            // finish() does not stop this method, so the log line below still runs after it.
            finish();

            Log.v("data", "" + getIntent().getStringExtra("notification"));

        } else {
            // Posted to a Handler, so run() executes on the main thread once SPLASH_TIME_OUT has
            // passed. The dialog and AsyncTask created there are therefore started from the UI
            // thread.
            new Handler().postDelayed(new Runnable() {

                     /*Showing splash screen with a timer*/

                @Override
                public void run() {
                    // An empty stored user_id means no saved login, so the base request runs to
                    // choose a school.
                    if (SPUser.getValue(SplashActivity.this, "user_id").equals("")) {
                        progressDialog = new ProgressDialog(SplashActivity.this);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        new GetBaseAsyncTask().execute();
                    } else {

                        // Only "student", "teacher" and "admin" are routed. Any other stored utype
                        // runs no branch, and the splash screen stays open.
                        if (SPUser.getValue(SplashActivity.this, "utype").equals("student")) {

                            Intent i = new Intent(SplashActivity.this, StudentHome.class);
                            startActivity(i);
                            // The home screen starts before the re-login finishes. The task keeps
                            // running after finish(), and its onPostExecute refreshes the stored
                            // values through saveLogin.
                            new LoginAsyncTask().execute();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            finish();
                        } else if (SPUser.getValue(SplashActivity.this, "utype").equals("teacher")) {
                            new LoginAsyncTask().execute();
                            Intent ie = new Intent(SplashActivity.this, TeacherHome.class);
                            startActivity(ie);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            finish();
                        } else if (SPUser.getValue(SplashActivity.this, "utype").equals("admin")) {
                            new LoginAsyncTask().execute();
                            Intent id = new Intent(SplashActivity.this, ManagementHome.class);
                            startActivity(id);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            finish();
                        }

                    }
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * Collects every listed permission that is not yet granted and requests them all in one call
     * with request code 100. Returns true only when all are already granted. A false result means
     * a request was just made, and the answer arrives later through the activity's permission
     * callback.
     */
    private boolean Check_permission_Storege() {
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {

            int result = ContextCompat.checkSelfPermission(SplashActivity.this, p);

            if (result != PackageManager.PERMISSION_GRANTED) {

                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {

            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }

        return true;
    }

    /**
     * Copies the notification fields into default SharedPreferences and returns message unchanged.
     * Any exception is logged and swallowed, so the caller always gets message back.
     */
    public CharSequence parseJsonObject(String id, String segment, String type, String message, String title) {
        Bundle reqData = new Bundle();
        try {

            if (!UtilityClass.isStringNullorEmpty(type)) {

                // Nothing is written when UtilityClass.isStringNullorEmpty(type) is true. The type
                // itself is stored under key "N".
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                SharedPreferences.Editor edt = sp.edit();
                edt.putString("N", type);
                edt.putString("id", id);
                edt.putString("message", message);
                edt.putString("segment", segment);
                edt.putString("title", title);

                // groupId is read straight from the Intent, not from a parameter, and only for the
                // "grpComm" type.
                if (type.equals("grpComm")) {
                    edt.putString("groupId", getIntent().getStringExtra("groupId"));
                }

                // commit() writes synchronously, so the values are on disk before the caller
                // starts FCMHandlerActivity.
                edt.commit();
            }
        } catch (Exception ex) {
            Log.v("exception", "" + ex);
            ex.printStackTrace();

        }
        return message;

    }








    /**
     * Re-posts the saved credentials to the login endpoint of the stored school and, on status 1,
     * rewrites the stored profile through saveLogin.
     */
    class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response, flag1;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // The user name and password come from the SPUser values saved by an earlier login,
            // read on the UI thread before the background step.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(SplashActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(SplashActivity.this, "p")));

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The host is whatever SPUrl holds under "burl", set by GetBaseAsyncTask or by school
            // selection.
            String sendUrl = "https://" + SPUrl.getValue(SplashActivity.this, "burl") + "/gw/mob/login";
            response = CustomHttpClient.executeHttpPost(sendUrl, urlParameter);
            Log.v("fgfjghg", sendUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                if (null != response) {
                    JSONObject jsonObject = new JSONObject(response);

                    // optInt gives 0 when "status" is missing or not numeric, so such a reply
                    // takes the error branch. optString("err") then gives an empty toast if "err"
                    // is absent.
                    if (jsonObject.optInt("status") == 1) {
                        Log.d("jsonObject", "" + jsonObject);

                        // A JSONException thrown inside saveLogin lands in the catch below. Keys
                        // written before the failure keep their new values, and the rest keep
                        // their old ones.
                        saveLogin(SplashActivity.this, jsonObject.getJSONObject("data"));


                    } else {
                        Toast.makeText(SplashActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response is read as a network failure.
                    Toast.makeText(SplashActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Unlike GetBaseAsyncTask, parse failures here show nothing to the user.
                ex.printStackTrace();
            }
        }
    }

    /* Stores what the login answers for each kind of user; LoginActivity stores a new login the same way */
    static void saveLogin(Context context, JSONObject jo) throws JSONException {
        // getJSONArray and getJSONObject throw when a key is missing or has the wrong type, so
        // dIcons, clrs and session must exist for every user type.
        JSONArray jaIcons = jo.getJSONArray("dIcons");
        JSONArray jaColors = jo.getJSONArray("clrs");

        // Session bounds come from "min" and "max" and are stored as stdate and endate.
        JSONObject joDateRange = jo.getJSONObject("session");
        SPUser.setValue(context, "stdate", joDateRange.getString("min"));
        SPUser.setValue(context, "endate", joDateRange.getString("max"));

        JSONObject joUser = jo.getJSONObject("user");
        JSONObject proObj = joUser.getJSONObject("profile");

        // utype is written before the branch, so an unknown type still replaces the stored type
        // while storing no profile.
        SPUser.setValue(context, "utype", joUser.getString("type"));
        if (joUser.getString("type").equals("student")) {


            // enrollmentNo is an object, and only its "data" field is kept, under "ad".
            JSONObject joEnrollmentNo = proObj.getJSONObject("enrollmentNo");
            Log.v("respons", proObj.toString());
            // comTeachers is read before any profile value is written, so a missing array stops
            // the student save before user_id changes.
            JSONArray jaComTeachers = jo.getJSONArray("comTeachers");

            SPUser.setValue(context, "aa", proObj.getString("name"));
            SPUser.setValue(context, "user_id", joUser.getString("uid"));
            SPUser.setValue(context, "b", proObj.getString("class"));
            SPUser.setValue(context, "c", proObj.getString("section"));
            SPUser.setValue(context, "img", proObj.getString("img"));
            SPUser.setValue(context, "f", proObj.getString("fatherName"));
            SPUser.setValue(context, "m", proObj.getString("motherName"));
            SPUser.setValue(context, "n", proObj.getString("mobileNo"));
            SPUser.setValue(context, "si", proObj.getString("sid"));
            SPUser.setValue(context, "pi", proObj.getString("pid"));
            SPUser.setValue(context, "e", proObj.getString("email"));
            SPUser.setValue(context, "a", proObj.getString("address"));
            SPUser.setValue(context, "ct", proObj.getString("clsTeacher"));
            SPUser.setValue(context, "ad", joEnrollmentNo.getString("data"));
            // p and un are not in the response. They are written back with their current values.
            SPUser.setValue(context, "p", SPUser.getValue(context, "p"));
            SPUser.setValue(context, "un", SPUser.getValue(context, "un"));

            // Arrays are stored as JSON text in the "PREFS_NAME" file. "jsonarray" is the same key
            // GetBaseAsyncTask uses for the school list, so a successful save replaces that list
            // with the icons.
            SharedPreferences s = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = s.edit();
            e.putString("jsonarray", jaIcons.toString());
            e.putString("jsonarryTeacher", jaComTeachers.toString());
            e.putString("colors", jaColors.toString());
            e.apply();

        } else if (joUser.getString("type").equals("teacher")) {
            // classTeacher is an object, and only its "str" field is stored, under "cts".
            JSONObject ct = proObj.getJSONObject("classTeacher");

            JSONArray jsSelSections = jo.getJSONArray("allSections");
            JSONArray jsSelBatches = jo.getJSONArray("allClasses");

            JSONArray joAbsentStatuses = jo.getJSONArray("attendanceStatuses");
            Log.v("dsfdfsd", joAbsentStatuses.toString());
            JSONArray jsConSelBatches = jo.getJSONArray("commClasses");
            JSONArray jsConSelSections = jo.getJSONArray("commSections");
            // Class and section arrays for communication are kept as JSON text in SPUser, while
            // the full class and section lists go to PREFS_NAME below.
            SPUser.setValue(context, "new_com_class", jsConSelBatches.toString());
            SPUser.setValue(context, "new_com_section", jsConSelSections.toString());
            // The profile "id" is stored as "ei" for both teachers and admins.
            SPUser.setValue(context, "ei", proObj.getString("id"));
            SPUser.setValue(context, "cts", ct.getString("str"));
            SPUser.setValue(context, "aa", proObj.getString("name"));
            SPUser.setValue(context, "user_id", joUser.getString("uid"));
            SPUser.setValue(context, "dep", proObj.getString("department"));
            JSONArray jaLeave = jo.getJSONArray("leaveTypes");
            Log.v("jaLeave", "" + jaLeave);

            // An empty leaveTypes array and the new empty array both store the text "[]", so
            // readers of "ltype" always get a JSON array string.
            JSONArray leave = new JSONArray();
            if (jo.has("leaveTypes")) {
                if (jaLeave.length() > 0) {
                    SPUser.setValue(context, "ltype", jaLeave.toString());
                } else {
                    SPUser.setValue(context, "ltype", "" + leave);
                }
            } else {
                SPUser.setValue(context, "ltype", "" + leave);
            }
            JSONArray jLeaveDayTypes = jo.getJSONArray("leaveDayTypes");
            Log.v("jLeaveDayTypes", "" + jLeaveDayTypes);

            JSONArray aLeaveDayType = new JSONArray();
            if (jo.has("leaveDayTypes")) {
                if (jLeaveDayTypes.length() > 0) {
                    SPUser.setValue(context, "leavedaytype", jLeaveDayTypes.toString());
                } else {
                    SPUser.setValue(context, "leavedaytype", "" + aLeaveDayType);
                }
            } else {
                SPUser.setValue(context, "leavedaytype", "" + aLeaveDayType);
            }
            SPUser.setValue(context, "img", proObj.getString("img"));
            SPUser.setValue(context, "dis", proObj.getString("designation"));
            // optString gives "" when email is missing, unlike the getString calls around it,
            // which throw.
            SPUser.setValue(context, "e", proObj.optString("email"));
            SPUser.setValue(context, "n", proObj.getString("mobileNo"));
            SPUser.setValue(context, "p", SPUser.getValue(context, "p"));
            SPUser.setValue(context, "un", SPUser.getValue(context, "un"));

            // Teachers and admins share these PREFS_NAME keys. Students write "jsonarryTeacher"
            // instead of the class, section and attendance keys.
            SharedPreferences s = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = s.edit();
            e.putString("jsonarray", jaIcons.toString());
            e.putString("jbclass", jsSelBatches.toString());
            e.putString("colors", jaColors.toString());
            e.putString("jsonsect", jsSelSections.toString());
            e.putString("jabsent", joAbsentStatuses.toString());
            e.apply();


        } else if (joUser.getString("type").equals("admin")) {


            // Admins need the same allSections, allClasses and attendanceStatuses arrays as
            // teachers, and a missing one aborts the save.
            JSONArray jsSelSections = jo.getJSONArray("allSections");
            JSONArray jsSelBatches = jo.getJSONArray("allClasses");
            JSONArray joAbsentStatuses = jo.getJSONArray("attendanceStatuses");
            SPUser.setValue(context, "ei", proObj.getString("id"));
            SPUser.setValue(context, "aa", proObj.getString("name"));
            SPUser.setValue(context, "user_id", joUser.getString("uid"));

            SPUser.setValue(context, "img", proObj.getString("img"));
            SPUser.setValue(context, "dis", proObj.getString("designation"));
            SPUser.setValue(context, "n", proObj.getString("mobileNo"));
            SPUser.setValue(context, "p", SPUser.getValue(context, "p"));

            JSONArray jaDepartments = jo.getJSONArray("departments");
            Log.v("jaLeave", "" + jaDepartments);

            JSONArray noDepartments = new JSONArray();
            if (jo.has("departments")) {
                if (jaDepartments.length() > 0) {
                    // For admins, "dep" holds a JSON array of departments. For teachers, the same
                    // key holds a single department string, so its reader must know the user type.
                    SPUser.setValue(context, "dep", jaDepartments.toString());
                } else {
                    SPUser.setValue(context, "dep", "" + noDepartments);
                }
            } else {
                SPUser.setValue(context, "dep", "" + noDepartments);
            }
            JSONArray jaLeave = jo.getJSONArray("leaveTypes");
            Log.v("jaLeave", "" + jaLeave);

            JSONArray aLeaveType = new JSONArray();
            if (jo.has("leaveTypes")) {
                if (jaLeave.length() > 0) {
                    SPUser.setValue(context, "ltype", jaLeave.toString());
                } else {
                    SPUser.setValue(context, "ltype", "" + aLeaveType);
                }
            } else {
                SPUser.setValue(context, "ltype", "" + aLeaveType);
            }
            JSONArray jLeaveDayTypes = jo.getJSONArray("leaveDayTypes");
            Log.v("jLeaveDayTypes", "" + jLeaveDayTypes);

            JSONArray aLeaveDayType = new JSONArray();
            if (jo.has("leaveDayTypes")) {
                if (jLeaveDayTypes.length() > 0) {
                    SPUser.setValue(context, "leavedaytype", jLeaveDayTypes.toString());
                } else {
                    SPUser.setValue(context, "leavedaytype", "" + aLeaveDayType);
                }
            } else {
                SPUser.setValue(context, "leavedaytype", "" + aLeaveDayType);
            }


            SPUser.setValue(context, "un", SPUser.getValue(context, "un"));

            // Written with apply(), which returns before the write reaches disk.
            SharedPreferences s = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = s.edit();
            e.putString("jsonarray", jaIcons.toString());
            e.putString("jbclass", jsSelBatches.toString());
            e.putString("colors", jaColors.toString());
            e.putString("jsonsect", jsSelSections.toString());
            e.putString("jabsent", joAbsentStatuses.toString());
            e.apply();


        }
    }

    /* AsyncTask*/
    private class GetBaseAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Empty parameter list: the base request posts no fields.
            urlParameter = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the UI thread. The URL comes from the BaseUrl string resource, not from
            // stored preferences.
            response = CustomHttpClient.executeHttpPost(getApplicationContext().getString(R.string.BaseUrl), urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the response is parsed, so every outcome below, including errors,
            // closes the dialog.
            progressDialog.dismiss();
            try {

                if (null != response) {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.optInt("status") == 1) {

                        jsonArray = jsonObject.getJSONArray("data");

                        // Exactly one entry skips school selection: its "url" becomes "burl", and
                        // login follows. Zero or several entries, for example an empty "[]", fall
                        // to the else branch and open SelectSchool.
                        if (jsonObject.getJSONArray("data").length() == 1) {
                            JSONObject school = jsonArray.getJSONObject(0);
                            SPUrl.setValue(SplashActivity.this, "burl", school.getString("url"));
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            finish();
                        } else {
                            // The whole school list is handed to SelectSchool through "jsonarray"
                            // in PREFS_NAME.
                            SharedPreferences s = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                            SharedPreferences.Editor e = s.edit();
                            e.putString("jsonarray", jsonArray.toString());
                            e.apply();

                            Intent intent = new Intent(SplashActivity.this, SelectSchool.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            finish();

                        }


                    } else {
                        Toast.makeText(SplashActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A malformed reply shows the same "Network error" toast as a missing one, and the
                // splash screen stays open.
                Toast.makeText(SplashActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
