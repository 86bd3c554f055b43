/*
 * Runs the student dashboard: it builds a grid of feature tiles from a cached tile list and a
 * color palette, and keeps a side drawer for refresh, password change, about and logout. Feature
 * tiles open their screens either directly or after fetching data first. Each fetch is an
 * AsyncTask that reads stored credentials in onPreExecute and posts to an endpoint under the
 * stored base host on a worker thread. Back on the UI thread it saves the JSON payload in the
 * "PREFS_NAME" preferences and starts the matching activity. A login request on every create and
 * every refresh reloads the profile, checks the version and rebuilds the tiles, sharing the
 * palette jclor and the tile list alCustom with the grid click handler. onCreate creates the push
 * receiver that onResume registers and onPause removes.
 */
package com.db.nascorp.anandaacademy.Student;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomGrid;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomGridAdaptor;
import com.db.nascorp.anandaacademy.BaseActivity.LoginActivity;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.MgmtAnouncement;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupActivity;
import com.db.nascorp.anandaacademy.Student.StudentTest.View.TestListingActivity;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.service.NotificationUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four shortcut rows wired in onCreate share the single
 * onClick switch below; every other view gets its own anonymous listener.
 */
public class StudentHome extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = StudentHome.class.getSimpleName();
    CustomGrid customPojo;
    ImageView imgDrawer, imgProfile, imgProfileb, img_attendence;
    TextView tvUsername, tvUsernameb, tvClass;
    RelativeLayout rlRefresh, rlMyprofile, rlChangePassword, rlAbout, rlLogout, rlAttendance, rlHomework, rlFee, rlCirculars, rlRemarks,
            rlCalendar, rlPay, rlLibrary, rlResults, rlCommunication, rlApplyLeave, rlTimetable, rlDownloads, rlHolder, rlLocation;
    /**
     * versions holds the installed versionName, read once in onCreate; json_coloors holds the raw
     * palette text from the "colors" preference, which onCreate slices and re-parses as a JSON
     * array literal.
     */
    private String versions, json_coloors;
    /**
     * Holds the update prompt built by LoginAsyncTask so that its button listener can dismiss the
     * same instance; the notification dialog in onCreate uses its own local variable instead.
     */
    private Dialog dialog;

    /**
     * Created at the end of onCreate and registered in onResume, so it exists before the first
     * onResume runs; onPause unregisters it each time the screen leaves the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private DrawerLayout drawerLayout;

    private RelativeLayout leftRL;

    private GridView gridView;
    private HashMap<String, String> map, maplist;
    /**
     * jclor is the expanded palette whose entry i colors tile i, both at startup and after each
     * login; json_full and jsontotal are rebuilt from every successful attendance response.
     */
    private JSONArray jsarray, arrayf, jclor, json_full, arraylst;
    private JSONObject jsontotal;
    /**
     * Backing list for the grid. getMatchList replaces it on every successful parse, and the item
     * click handler indexes into it, so it must be the same list that the current adapter shows.
     */
    private ArrayList<CustomGrid> alCustom = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        final TextView Tv_text = (TextView) findViewById(R.id.Tv_Text);

        // Reads the push registration id kept in the "ah_firebase" preferences; here and in
        // displayFirebaseRegId it is only logged.
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId =pref.getString("regId", null);

        Log.v("TAG", "Firebase reg id: " + regId);


        // The permissions list is still empty at this point because CAMERA is only added later by
        // checkCamera, so this call finds nothing to request and returns true.
        Check_permission_Storege();

        // When the helper reports no auto-start screen for this device, it is still asked to open
        // one, and the brand-specific dialog from enableAutoStart is offered as well.
        Boolean isAvailable = AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this);
        Log.v("data",""+isAvailable);
        if (!isAvailable){
            AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
            enableAutoStart();
        }
        // "not_status" becomes "data" only when the user taps Yes in an enableAutoStart dialog, so
        // until then the prompt is offered on every creation of this screen. This check is
        // independent of the one above.
        if (!SPUser.getValue(StudentHome.this, "not_status").equals("data")) {
            enableAutoStart();
        }


        // On API 23 and above this either requests write storage with request code 1 or, if it is
        // already granted, goes on to the camera request in checkCamera.
        isStoragePermissionGranted();

        //  grid view
        gridView = (GridView) findViewById(R.id.grid);

        // "jsonarray" is the tile list that LoginAsyncTask saved on an earlier run, holding names
        // and codes but no colors; the colors are attached below.
        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String json = userdetails.getString("jsonarray", null);

        json_coloors = userdetails.getString("colors", null);

        // Repeats the palette four times. For colors text [c1,c2], keys is "[c1,c2", end is
        // "c1,c2]" and key is "c1,c2", so keyss becomes [c1,c2,c1,c2,c1,c2,c1,c2]: eight entries,
        // four times the palette length.
        String keys = json_coloors.substring(0, json_coloors.length() - 1);

        String end = json_coloors.substring(1);
        String key = end.substring(0, end.length() - 1);

        Log.v("colorsff", keys + "," + key + "," + end);

        String keyss = (keys + ",") + (key + ",") + (key + ",") + end;

        // The two parses share one try block, so if the tile list fails to parse, the palette is
        // not parsed either; the failure only prints the trace and leaves the field unset for the
        // loop below.
        try {
            jsarray = new JSONArray(json);

            jclor = new JSONArray(keyss);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Builds arrayf by copying name and code from each tile and pairing tile i with palette
        // entry i. With a two-color palette, tile 0 gets c1, tile 1 gets c2 and tile 2 gets c1
        // again. A JSONException stops the loop, and the grid then shows only the tiles built so
        // far.
        try {
            arrayf = new JSONArray();
            for (int i = 0; i < jsarray.length(); i++) {
                map = new HashMap<String, String>();

                JSONObject jsonOb = jsarray.getJSONObject(i);
                map.put("name", jsonOb.getString("name"));
                map.put("code", jsonOb.getString("code"));
                map.put("color", jclor.getString(i));

                JSONObject obj = new JSONObject(map);
                arrayf.put(obj);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.wtf("hjhgjnjh", arrayf.toString());

        // The array is turned back into text because getMatchList parses a string; the same call
        // also fills alCustom, which the click handler reads.
        gridView.setAdapter(new CustomGridAdaptor(StudentHome.this, getMatchList("" + arrayf)));
        tvUsername = (TextView) findViewById(R.id.tv_Username);
        tvUsernameb = (TextView) findViewById(R.id.tv_usernameb);
        tvClass = (TextView) findViewById(R.id.tv_class);
        imgProfile = (ImageView) findViewById(R.id.profile_image);
        imgProfileb = (ImageView) findViewById(R.id.profile_imageb);

        leftRL = (RelativeLayout) findViewById(R.id.whatYouWantInLeftDrawer);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        rlHolder = (RelativeLayout) findViewById(R.id.rl_holder);

        rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);

        rlChangePassword = (RelativeLayout) findViewById(R.id.rl_changepassword);

        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);

        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);

        imgDrawer = (ImageView) findViewById(R.id.img_drawer);
        rlMyprofile = (RelativeLayout) findViewById(R.id.rl_myprofile);
        rlAttendance = (RelativeLayout) findViewById(R.id.rl_attendance);
        rlHomework = (RelativeLayout) findViewById(R.id.rl_homework);
        rlCirculars = (RelativeLayout) findViewById(R.id.rl_circulars);
        rlRemarks = (RelativeLayout) findViewById(R.id.rl_remarks);
        rlCalendar = (RelativeLayout) findViewById(R.id.rl_calender);
        rlFee = (RelativeLayout) findViewById(R.id.rl_fee);
        rlPay = (RelativeLayout) findViewById(R.id.rl_payonline);
        rlLibrary = (RelativeLayout) findViewById(R.id.rl_library);
        rlResults = (RelativeLayout) findViewById(R.id.rl_results);
        rlCommunication = (RelativeLayout) findViewById(R.id.rl_commucition);
        rlTimetable = (RelativeLayout) findViewById(R.id.rl_timetable);
        rlApplyLeave = (RelativeLayout) findViewById(R.id.rl_leave);
        rlDownloads = (RelativeLayout) findViewById(R.id.rl_downloads);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);

        rlMyprofile.setOnClickListener(this);

        rlAttendance.setOnClickListener(this);
        rlHomework.setOnClickListener(this);
        rlCirculars.setOnClickListener(this);
        rlRemarks.setOnClickListener(this);

        //version code
        try {
            // versionName is kept in versions for LoginAsyncTask, which tries to parse it as an
            // integer.
            versions = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shows the cached profile at once; LoginAsyncTask overwrites these keys and views when a
        // fresh login answer arrives.
        tvUsername.setText(SPUser.getValue(StudentHome.this, "aa"));
        tvUsernameb.setText(SPUser.getValue(StudentHome.this, "aa"));
        tvClass.setText("Class : " + SPUser.getValue(StudentHome.this, "b") + "-" + SPUser.getValue(StudentHome.this, "c"));

        // Every creation re-runs the login request, which refreshes the profile, the version check
        // and the tiles from the server.
        new LoginAsyncTask().execute();

        String profileImgUrl = SPUser.getValue(StudentHome.this, "img");
        Glide.with(this)
                .load(profileImgUrl)
                .into(imgProfile);

        Glide.with(this)
                .load(profileImgUrl)
                .into(imgProfileb);

        // The "nfcmt" flag is cleared before the dialog is built, so each time the flag is set the
        // notification dialog appears at most once, even if the activity is recreated later.
        if (SPUser.getBooleanValue(StudentHome.this, "nfcmt")) {
            SPUser.setBooleanValue(StudentHome.this, "nfcmt", false);


            String values = null, type = null;

            // A fresh launch takes the title and message from the launching intent's extras, while
            // a recreated activity reads them from the saved state bundle. With no extras both
            // stay null and the dialog shows empty texts.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    values = null;
                } else {
                    values = extras.getString("titles");
                    type = extras.getString("message");
                }
            } else {
                values = (String) savedInstanceState.getSerializable("titles");
                type = (String) savedInstanceState.getSerializable("message");
            }

            // This local dialog shadows the dialog field, so the update prompt held by
            // LoginAsyncTask is left untouched.
            final Dialog dialog = new Dialog(StudentHome.this);
            dialog.setContentView(R.layout.notify_dialog);
            setFinishOnTouchOutside(false);
            Button btn_no = (Button) dialog.findViewById(R.id.btn_ok);

            TextView desclabel = (TextView) dialog.findViewById(R.id.tvsite);
            TextView desclabels = (TextView) dialog.findViewById(R.id.tvsmess);
            desclabel.setText(values);
            desclabels.setText(type);

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    dialog.dismiss();

                }
            });

            dialog.show();

        }

        // Tiles are matched by the display name sent by the server, not by their position, so a
        // name that matches no branch does nothing. The adapter-reported id is cast to an index
        // into alCustom, so it has to equal the item's position in that list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                int itemId = (int) id;
                if (alCustom.get(itemId).getCname().equals("My Profile")) {
                    Intent i = new Intent(StudentHome.this, StudentProfile.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get(itemId).getCname().equals("Circulars")) {

                    // start async task

                    new CircularAsyncTask().execute();

                } else if (alCustom.get(itemId).getCname().equals("Remarks")) {


                    Intent i = new Intent(StudentHome.this, StudentRemark.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Fee")) {


                    Intent i = new Intent(StudentHome.this, StudentFee.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Library")) {


                    // Sets the "lints" flag to "1" before opening LibraryActivity; the
                    // notification path opens the same screen without setting it.
                    SPUser.setValue(StudentHome.this, "lints", "1");

                    Intent i = new Intent(StudentHome.this, LibraryActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Result")) {

                    // Result, Image Gallery, Attendance, Calendar, Homework and Circulars fetch
                    // their data first and open their screen only if the request succeeds.
                    new ResultAsyncTask().execute();

                } else if (alCustom.get(itemId).getCname().equals("Communication")) {


                    Intent i = new Intent(StudentHome.this, CommunicationActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Apply Leave")) {


                    Intent i = new Intent(StudentHome.this, LeaveActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Announcements")) {
                    // Sets the "anns" flag to "1" before opening the announcements screen that is
                    // shared with the management side.
                    SPUser.setValue(StudentHome.this, "anns", "1");
                    Intent i = new Intent(StudentHome.this, MgmtAnouncement.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Class Broadcasts")) {


                    Intent i = new Intent(StudentHome.this, BroadCasteMessageTeacherAndManagementActivity.class);
                    // Passes the "Status" extra "1" to the broadcast screen that is shared with
                    // teachers and management.
                    i.putExtra("Status", "1");
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Image Gallery")) {


                    new ImageAsyncTask().execute();


                } else if (alCustom.get(itemId).getCname().equals("Downloads")) {


                    Intent i = new Intent(StudentHome.this, DownloadsActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Attendance")) {

                    new AttendanceAsyncTask().execute();

                } else if (alCustom.get(itemId).getCname().equals("Calendar")) {

                    new CalendarAsyncTask().execute();

                } else if (alCustom.get(itemId).getCname().equals("Homework")) {

                    new HomeworkAsyncTask().execute();

                } else if (alCustom.get(itemId).getCname().equals("Pay Online")) {


                    Intent i = new Intent(StudentHome.this, PayOnline.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Online Assessment")) {


                    Intent i = new Intent(StudentHome.this, TestListingActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Group Comm.")) {


                    Intent i = new Intent(StudentHome.this, StudentGroupActivity.class);

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                } else if (alCustom.get(itemId).getCname().equals("Track")) {
                    // Track first fetches a tracking address; Get_lat_Long opens the tracking
                    // screen once that address arrives.
                    new Get_lat_Long().execute();
                }


            }
        });

        // Toggles the start drawer: it closes the drawer if it is open and opens it otherwise.
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // Setting a listener makes rl_holder clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        rlHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // This listener is replaced by the one set on rlRefresh further down, because a view keeps
        // only its last click listener.
        rlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }

            }
        });

        // Toggles the drawer, so an open drawer closes, and then opens the password change screen.
        rlChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                Intent i = new Intent(StudentHome.this, ChangePassword.class);

                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Asks for confirmation in a dialog: only the OK button starts the logout request, while
        // Cancel just dismisses the dialog.
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                final Dialog dialog = new Dialog(StudentHome.this);
                dialog.setContentView(R.layout.logout_dialog);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        new LogoutAsyncTask().execute();
                    }
                });

                dialog.show();
            }
        });
        // Shows the about dialog with the current push token, read directly from
        // FirebaseInstanceId when the row is tapped.
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                final Dialog dialog = new Dialog(StudentHome.this);
                dialog.setContentView(R.layout.about_dialog);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_ok);

                TextView tvToken=(TextView)dialog.findViewById(R.id.TvFCMToken);
                tvToken.setText("FCM Token : "+FirebaseInstanceId.getInstance().getToken());
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // This is the refresh listener that takes effect: it toggles the drawer and re-runs
        // LoginAsyncTask, which reloads the profile and the tiles.
        rlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }

                new LoginAsyncTask().execute();
            }
        });
        // One receiver handles both actions it is registered for in onResume. On
        // "registrationComplete" it subscribes to the "global" topic and logs the id; on
        // "pushNotification" it only logs the message extra.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String values = intent.getStringExtra("message");

                    Log.v("hhjjhnn", values);


                }
            }
        };
        // Logs the stored registration id once when the screen is created.
        displayFirebaseRegId();
    }

    /**
     * Reads the push registration id from the "ah_firebase" preferences and writes it to the log.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.v("TAG", "Firebase reg id: " + regId);

        TextUtils.isEmpty(regId);
    }



    /**
     * Parses JSON array text into CustomGrid items, replaces alCustom with them and returns that
     * same list, so the new adapter and the click handler share one list. Missing name, code or
     * color fields become empty text through optString. If the text itself fails to parse, the
     * exception comes before the reassignment, so the previous alCustom is returned unchanged.
     */
    private ArrayList<CustomGrid> getMatchList(String usernameACT) {

        try {
            System.out.print("username =" + usernameACT);
            JSONArray jsonArray = new JSONArray(usernameACT);
            alCustom = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("jsonObject", "" + jsonObject);
                CustomGrid customPojo = new CustomGrid();
                customPojo.setCname(jsonObject.optString("name"));
                customPojo.setCodes(jsonObject.optString("code"));
                customPojo.setColoreds(jsonObject.optString("color"));

                alCustom.add(customPojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }


    /**
     * Handles the four shortcut rows registered in onCreate; any other id falls through to default
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_myprofile:
                startActivity(new Intent(StudentHome.this, StudentProfile.class));

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rl_attendance:
                new AttendanceAsyncTask().execute();
                break;
            case R.id.rl_homework:
                new HomeworkAsyncTask().execute();
                break;
            case R.id.rl_circulars:
                new CircularAsyncTask().execute();
                break;
            case R.id.rl_remarks:
                startActivity(new Intent(StudentHome.this, StudentRemark.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    // circulars
    class CircularAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The request parameters are built in onPreExecute on the UI thread and read in
         * doInBackground. response is written by the worker thread and read in onPostExecute,
         * which AsyncTask runs only after doInBackground returns.
         */
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        /**
         * Sends the stored username, password, sid and pid; the progress dialog covers the screen
         * until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentHome.this, "si")));

            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the "burl" value in SPUrl, so every endpoint in this class
            // shares one base address.
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuCirculars";


            // Blocks this worker thread until the POST yields a body string or null.
            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        /**
         * Outcome handling shared by all request tasks here: a null response shows "Network
         * error", and status 1 stores the payload and opens the next screen. Any other status
         * shows the server's "err" text, and parse errors are only printed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        JSONArray jsonArray = response_object.getJSONArray("data");

                        Log.v("hjgdfakjd", jsonArray.toString());

                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // Writes under "jsonobject", the same key the calendar, attendance and
                        // result tasks use, so each task overwrites the previous payload just
                        // before its own screen starts.
                        userdetails.edit().putString("jsonobject", jsonArray.toString()).apply();


                        Intent i = new Intent(StudentHome.this, CircularsActivity.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers the receiver for both actions each time the screen comes to the front, paired with
     * the unregister in onPause so it is not left registered while paused. It also clears the
     * notifications already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistering the receiver removes it from both filters it was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Maps a push type string to an action: "circular" and "hw" fetch data first, while "rem",
     * "libIss" and "libRet" open their screens directly. "comm" or an unknown value does nothing,
     * and null matches nothing because each test calls equals on the literal.
     */
    public void notification(String values) {


        if ("circular".equals(values)) {

            new CircularAsyncTask().execute();

        } else if ("hw".equals(values)) {

            new HomeworkAsyncTask().execute();

        } else if ("rem".equals(values)) {
            startActivity(new Intent(StudentHome.this, StudentRemark.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        } else if ("libIss".equals(values)) {
            startActivity(new Intent(StudentHome.this, LibraryActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


        } else if ("libRet".equals(values)) {
            startActivity(new Intent(StudentHome.this, LibraryActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


        } else if ("comm".equals(values)) {


        } else if ("rem".equals(values)) {

            startActivity(new Intent(StudentHome.this, StudentRemark.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


        }


    }

    // homework

    public class HomeworkAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        /**
         * Sends the same four parameters as the circulars request.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentHome.this, "si")));

            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuAssignments";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            // The logged address repeats the query values except the password; the actual request
            // is a POST carrying urlParameter.
            Log.v("url", "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuAssignments?un=" + SPUser.getValue(StudentHome.this, "un") + "&sid=" + SPUser.getValue(StudentHome.this, "si") + "&pid=" + SPUser.getValue(StudentHome.this, "pi"));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        // Homework data arrives as an object, not an array, and is stored under
                        // its own key "jsonarrays".
                        JSONObject data = response_object.getJSONObject("data");


                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        userdetails.edit().putString("jsonarrays", data.toString()).apply();

                        Log.v("dghdjhd", data.toString());

                        Intent i = new Intent(StudentHome.this, StudentHomework.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // calendar

    private class CalendarAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentHome.this, "si")));

            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuCalendar";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        JSONObject data = response_object.getJSONObject("data");

                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // Calendar data is an object and is stored under the shared "jsonobject"
                        // key.
                        userdetails.edit().putString("jsonobject", data.toString()).apply();


                        Intent i = new Intent(StudentHome.this, StudentCalendar.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Attendance

    class AttendanceAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentHome.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));


            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuAttendance";
            // Logs the full request address, including the host.
            Log.v("urls", request_url);
            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        // The attendance payload has three parts: "total" as a summary object,
                        // "allDates" as a list of date strings and "dateWise" as an object keyed
                        // by date.
                        JSONObject jsonObject = response_object.getJSONObject("data");

                        jsontotal = jsonObject.getJSONObject("total");

                        JSONArray jsonArray = jsonObject.getJSONArray("allDates");

                        JSONObject jsonObject1 = jsonObject.getJSONObject("dateWise");


                        json_full = new JSONArray();

                        // Keeps only the dates that appear in dateWise and turns each into an
                        // object with "dates" and, when the day has "ca", also "types". The test
                        // is a substring search on dateWise's JSON text, but getJSONObject then
                        // needs the date to be a real key; otherwise the JSONException ends the
                        // handler without opening the screen.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            if (jsonObject1.toString().contains(jsonArray.getString(i))) {

                                maplist = new HashMap<String, String>();
                                maplist.put("dates", jsonArray.getString(i));
                                if (jsonObject1.getJSONObject(jsonArray.getString(i)).has("ca")) {

                                    maplist.put("types", jsonObject1.getJSONObject(jsonArray.getString(i)).getString("ca"));
                                }

                                JSONObject obj = new JSONObject(maplist);
                                json_full.put(obj);

                                Log.v("total_len", "" + jsonArray.length());
                            }
                        }

                        // Stores the filtered list under the shared "jsonobject" key and the
                        // summary under "jsontotal" in a single edit.
                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        userdetails.edit().putString("jsonobject", json_full.toString()).putString("jsontotal", jsontotal.toString()).apply();

                        Intent i = new Intent(StudentHome.this, StudentAttendance.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Login

    class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;
        private int system_value;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            // The login request sends only the username and password.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/login";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is dismissed before parsing, so it goes away even when parsing fails.
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    Log.v("jsonObject", "" + response_object);
                    if (response_object.optInt("status") == 1) {
                        final JSONObject jsonObject = response_object.getJSONObject("data");


                        String andVer = jsonObject.getString("andVer");
                        Log.v("zxczxc", andVer);
                        // myNum stays 0 when andVer is not an integer, so no update prompt
                        // appears. versions is parsed after andVer, so a non-numeric versionName
                        // still leaves myNum set.
                        int myNum = 0;

                        try {
                            myNum = Integer.parseInt(andVer);
                            system_value = Integer.parseInt(versions);


                        } catch (NumberFormatException nfe) {
                            System.out.println("Could not parse " + nfe);
                        }

                        // Prompts for an update only when the server's version is strictly greater
                        // than the integer in the Version string resource. For example, andVer
                        // "12" against a resource value of "10" shows the dialog, but "10" does
                        // not. A non-numeric resource throws here, and the outer catch then skips
                        // the rest of the refresh.
                        if (myNum > Integer.parseInt(getApplicationContext().getString(R.string.Version))) {

                            dialog = new Dialog(StudentHome.this);
                            dialog.setContentView(R.layout.update_dialog);
                            // The update dialog cannot be dismissed with back or by tapping
                            // outside it; its only button leads to the store.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);


                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    final String appPackageName = getPackageName();
                                    // Tries the store app's market scheme first; if no app handles
                                    // it, ActivityNotFoundException falls back to the web store
                                    // page for the same package.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });


                            dialog.show();


                        }


                        // dIcons is the tile list. getJSONArray throws when a key is missing, so a
                        // response without "dIcons" or "clrs" stops this handler before the
                        // profile is cached.
                        JSONArray jsonArray = jsonObject.getJSONArray("dIcons");
                        jsonObject.getJSONArray("clrs");

                        JSONObject jsonObject1 = jsonObject.getJSONObject("user");
                        JSONObject profile = jsonObject1.getJSONObject("profile");
                        JSONObject enroll = profile.getJSONObject("enrollmentNo");

                        // Caches the profile fields under short SPUser keys; "aa", "b" and "c"
                        // feed the header texts right below.
                        SPUser.setValue(StudentHome.this, "aa", profile.getString("name"));
                        SPUser.setValue(StudentHome.this, "b", profile.getString("class"));
                        SPUser.setValue(StudentHome.this, "c", profile.getString("section"));
                        SPUser.setValue(StudentHome.this, "img", profile.getString("img"));
                        SPUser.setValue(StudentHome.this, "f", profile.getString("fatherName"));
                        SPUser.setValue(StudentHome.this, "m", profile.getString("motherName"));
                        SPUser.setValue(StudentHome.this, "n", profile.getString("mobileNo"));
                        SPUser.setValue(StudentHome.this, "e", profile.getString("email"));
                        SPUser.setValue(StudentHome.this, "a", profile.getString("address"));
                        SPUser.setValue(StudentHome.this, "ct", profile.getString("clsTeacher"));
                        SPUser.setValue(StudentHome.this, "ad", enroll.getString("data"));


                        tvUsername.setText(SPUser.getValue(StudentHome.this, "aa"));
                        tvUsernameb.setText(SPUser.getValue(StudentHome.this, "aa"));
                        tvClass.setText("Class : " + SPUser.getValue(StudentHome.this, "b") + "-" + SPUser.getValue(StudentHome.this, "c"));

                        // The icon list is saved before colors are added, so the cached
                        // "jsonarray" read by the next onCreate holds only names and codes.
                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        userdetails.edit().putString("jsonarray", jsonArray.toString()).apply();
                        // Adds palette entry i to tile i in place. If there are more tiles than
                        // palette entries, getString throws, and the outer catch skips the grid
                        // and image refresh.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonArray.getJSONObject(i).put("color", jclor.getString(i));
                        }
                        // Rebuilding the adapter through getMatchList also replaces alCustom,
                        // which keeps the click lookups in step with the new tiles.
                        gridView.setAdapter(new CustomGridAdaptor(StudentHome.this, getMatchList("" + jsonArray)));

                        String profileImgUrl = SPUser.getValue(StudentHome.this, "img");
                        Glide.with(StudentHome.this)
                                .load(profileImgUrl)
                                .into(imgProfile);

                        Glide.with(StudentHome.this)
                                .load(profileImgUrl)
                                .into(imgProfileb);

                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // logout

    private class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            // Logout sends only the stored "imei" value, with no username or password.
            urlParameter.add(new BasicNameValuePair("imei", SPUser.getValue(StudentHome.this, "imei")));

            Log.v("urlParameter", "" + urlParameter);

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/logout";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {

                        // Clears the stored user_id and starts the login screen in a new, cleared
                        // task, so pressing back cannot return to this dashboard.
                        SPUser.setValue(StudentHome.this,"user_id", "");
                        Intent intent = new Intent(StudentHome.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //Result

    private class ResultAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            // The result request sends pid but no sid.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuResult";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        JSONArray jsonArray = response_object.getJSONArray("data");

                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // Stored under the shared "jsonobject" key.
                        userdetails.edit().putString("jsonobject", jsonArray.toString()).apply();


                        Intent i = new Intent(StudentHome.this, ResultActivity.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Image gallery

    class ImageAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            // The gallery request sends sid but no pid.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentHome.this, "si")));

            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/stuImgGallery";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);

            Log.v("bvnvn", request_url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    if (response_object.optInt("status") == 1) {
                        JSONObject jsonObject = response_object.getJSONObject("data");

                        Log.v("mdhbgmzdj", jsonObject.toString());

                        SharedPreferences userdetails = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // Gallery data is stored under its own key "jsonobjectsdf".
                        userdetails.edit().putString("jsonobjectsdf", jsonObject.toString()).apply();


                        Intent i = new Intent(StudentHome.this, ImageActivity.class);

                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows a prompt only on the few device brands matched below and does nothing on any other
     * device. Each branch's Yes button first records "not_status" as "data", which stops onCreate
     * from calling this again. It then opens that brand's background-start settings screen by
     * explicit component name.
     */
    private void enableAutoStart() {
        // The first two branches and the last one test Build.BRAND, while the middle two test
        // Build.MANUFACTURER; the first match wins.
        if (Build.BRAND.equalsIgnoreCase("Letv")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            // Add the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SPUser.setValue(StudentHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    startActivity(intent);
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            // Add the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SPUser.setValue(StudentHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    startActivity(intent);
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            // Add the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SPUser.setValue(StudentHome.this, "not_status", "data");


                    // Tries three component names in order and moves on when starting one throws;
                    // if all three fail, the error is swallowed and nothing opens.
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                            startActivity(intent);
                        } catch (Exception ex) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                startActivity(intent);
                            } catch (Exception exc) {
                            }
                        }
                    }


                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (Build.MANUFACTURER.contains("vivo")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            // Add the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SPUser.setValue(StudentHome.this, "not_status", "data");
                    // Tries three component names in turn; when the last one fails, the trace of
                    // the second failure is printed.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                        startActivity(intent);

                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            startActivity(intent);
                        } catch (Exception ex) {

                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                startActivity(intent);
                            } catch (Exception exx) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            // Add the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SPUser.setValue(StudentHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                    startActivity(intent);
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Below API 23 this does nothing; otherwise the camera request runs only when write storage is
     * already granted, and if it is not, write storage is requested instead.
     */
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                checkCamera();
            } else {

                // Request code 1 identifies this request in the permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    /**
     * Starts empty; checkCamera appends CAMERA, so what this list holds depends on whether
     * checkCamera has run yet.
     */
    ArrayList<String> permissions = new ArrayList<String>();
    ArrayList<String> permissionsToRequest;

    /**
     * Request code for the camera request made by checkCamera.
     */
    static final int ALL_PERMISSIONS_RESULT = 107;

    /**
     * Requests, with code 100, every entry of permissions not yet granted and returns false; it
     * returns true when all are granted or the list is empty.
     */
    private boolean Check_permission_Storege() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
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
     * Adds CAMERA to the shared list and, on API 23 and above, requests whichever listed
     * permissions are not yet granted.
     */
    private void checkCamera() {

        permissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = findUnAskedPermissions(permissions);

        //get the permissions we have asked for before but are not granted..
        //we will store this in a global list to access later.


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissionsToRequest.size() > 0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            }
        }
    }


    /**
     * Returns the entries of wanted that are not granted right now, in the same order; it does not
     * record whether a permission was asked for before.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Below API 23 every permission counts as held, because runtime grants start at that level.
     */
    private boolean hasPermission(String permission) {
        if (hasRuntimePermissions()) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * True from API 23, one level above LOLLIPOP_MR1 and the first level with runtime permissions.
     */
    private boolean hasRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }


    //Track Your Student

    class Get_lat_Long extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentHome.this, "p")));
            // Identifies the caller as a student through the fixed "ut" value.
            urlParameter.add(new BasicNameValuePair("ut", "student"));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentHome.this, "pi")));

            // Showing progress dialog
            progressDialog = new ProgressDialog(StudentHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            String request_url = "https://" + SPUrl.getValue(StudentHome.this, "burl") + "/gw/mob/getTrackUrl";

            response = CustomHttpClient.executeHttpPost(request_url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {
                if (response != null) {

                    JSONObject response_object = new JSONObject(response);
                    Log.v("jsonObject", "" + response_object);
                    if (response_object.optInt("status") == 1) {
                        JSONObject json_obj = response_object.getJSONObject("data");

                        // Saves the tracking address under "url_data" and resets the stored "lat"
                        // and "long" to "0.0" before opening the tracking screen.
                        SPUser.setValue(StudentHome.this, "url_data",json_obj.optString("url"));

                        SPUser.setValue(StudentHome.this,"lat","0.0");
                        SPUser.setValue(StudentHome.this,"long","0.0");

                        Intent intent = new Intent(StudentHome.this, Stu_Location_Tracking.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(StudentHome.this, response_object.optString("err"), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(StudentHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure is logged and printed, and the dashboard stays as it was.
                Log.v("sadas",""+e);
                e.printStackTrace();
            }

        }
    }


}
