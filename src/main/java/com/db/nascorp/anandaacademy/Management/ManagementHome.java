/*
 * Builds the home screen for management users: a drawer with profile and account actions, and a
 * grid of feature tiles whose list and colors come from JSON cached in the "PREFS_NAME" shared
 * preferences. Tapping a tile either opens a screen straight away or starts one of the inner
 * AsyncTask classes. Each task posts the saved credentials to a path under the "burl" host, then
 * either hands the returned data to the next screen through shared preferences or an extra, or
 * shows the server's "err" text. onCreate must build the grid before any tile click or refresh,
 * because the click handler and LoginAsyncTask both read alCustom and jclor, which only onCreate
 * and getMatchList fill. Start-up also asks for background auto-start, storage and camera
 * permissions, and can show a pending notification dialog or route a notification key to its
 * screen.
 */
package com.db.nascorp.anandaacademy.Management;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomGrid;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomGridAdaptor;
import com.db.nascorp.anandaacademy.BaseActivity.LoginActivity;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.ChangePassword;
import com.db.nascorp.anandaacademy.Student.ImageActivity;
import com.db.nascorp.anandaacademy.Student.LibraryActivity;
import com.db.nascorp.anandaacademy.Student.Stu_Location_Tracking;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.SelfLeaveActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherCommunication;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupListingActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherRemark;
import com.db.nascorp.anandaacademy.Teacher.Teacher_Mark_attendence;
import com.google.firebase.iid.FirebaseInstanceId;
import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementHome extends AppCompatActivity {
    /**
     * Scratch map reused for one JSON row at a time in onCreate and in the fee and student-info
     * tasks; each loop assigns a fresh HashMap before filling it, so rows already added to a
     * JSONArray never share entries.
     */
    private HashMap<String, String> map;
    private DrawerLayout drawerLayout;
    /**
     * Grid items in display order; getMatchList replaces this list and returns the same instance
     * to the adapter, so the click handler's lookups stay aligned with what the grid shows until
     * the next rebuild.
     */
    private ArrayList<CustomGrid> alCustom = new ArrayList<>();
    private GridView gridView;
    /**
     * jsarray holds the cached icon list, arrayf the rows of name, code and color built from it,
     * and jclor the expanded color list; LoginAsyncTask also indexes jclor by position to color
     * refreshed icons, so jclor must have been built in onCreate first.
     */
    private JSONArray jsarray, arrayf, jclor;
    /**
     * Permissions from the wanted list that are still not granted, filled by checkCamera through
     * findUnAskedPermissions.
     */
    ArrayList<String> permissionsToRequest;
    /**
     * Wanted runtime permissions; checkCamera appends CAMERA each time it runs.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Request code passed to requestPermissions for the camera request.
     */
    final static int ALL_PERMISSIONS_RESULT = 107;
    /**
     * Drawer rows; only holder, refresh, change password, about and logout get click listeners in
     * onCreate.
     */
    RelativeLayout rlHolder, rlChangePassword, rlLogout, rlRefresh, rlAbout, rlMyprofile, rlAttendance, rlHomework, rlCirculars, rlRemarks, rlCalendar, rlFee, rlPay, rlLibrary, rlResults, rlCommunication, rlTimetable, rlApplyLeave,rlDownloads;
    ImageView imgDrawer, imgProfileb, imgProfile;
    private RelativeLayout leftRL;
    TextView tvUsernameb;
    /**
     * Version name of the installed package, read in onCreate; it stays null when the package
     * lookup throws.
     */
    private String versions;
    /**
     * Date picker for the attendance tile, kept in a field so the latest dialog stays referenced.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Chosen attendance date as year-month-day without zero padding.
     */
    private String calender_day;
    /**
     * Chosen attendance date as day-month-year without zero padding; AttendanceAsyncTask reads it
     * in onPreExecute, so the picker sets it before that task starts.
     */
    private String str_date;
    TextView tvUsername, tvClass, tv_location,tv_mark_attendence;
    CustomGrid customPojo;

    /**
     * Runs once per creation: first the auto-start and permission prompts, then the attendance
     * shortcut, then the grid from cached JSON, then the profile header, a possible notification
     * dialog, the click listeners, and last any notification routing on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_home);
        TextView tv_text=(TextView)findViewById(R.id.Tv_Text);

        //ask for autostart on brands that restrict background apps
        Boolean isAvailable =AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this);
        // Logs whether the auto-start helper knows a settings screen for this device.
        Log.v("data",""+isAvailable);
        // When the helper reports no such screen, it is still asked to open one, and then the
        // brand checks in enableAutoStart run as well.
        if (!isAvailable){
            AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
            enableAutoStart();
        }

        // not_status becomes "data" only after the user taps Yes in one of the enableAutoStart
        // dialogs, so this check prompts again on every launch until then. It does not depend on
        // the check above, so both calls can run in the same onCreate.
        if (!SPUser.getValue(this,"not_status").equals("data")){
            enableAutoStart();
        }
        // Storage is checked first; the camera request only follows when storage is already
        // granted.
        isStoragePermissionGranted();

        tv_mark_attendence = (TextView) findViewById(R.id.tv_mark_attendence);
        // Shortcut that asks for a date and opens the attendance-marking screen for it.
        tv_mark_attendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date; Calendar.MONTH is zero-based, which is also
                // what DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ManagementHome.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DecimalFormat "00" pads day and month to two digits, and month
                                // is shifted from zero-based; for day 5 and month index 2 the
                                // string is "05-03-" followed by the year. The second plus before
                                // year is a unary plus and leaves the number unchanged.
                                DecimalFormat mFormat= new DecimalFormat("00");
                                String date = (mFormat.format(Double.valueOf(dayOfMonth)))+"-"+(mFormat.format(Double.valueOf(monthOfYear + 1)))+"-" +
                                        + year ;
                                // The formatted date goes to Teacher_Mark_attendence under the
                                // "date" extra.
                                Intent iDaily = new Intent(ManagementHome.this, Teacher_Mark_attendence.class);
                                iDaily .putExtra("date", date);
                                startActivity(iDaily );
                                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                            }
                        }, year, month, day);
                datePickerDialog.show();

            }
        });

        gridView = (GridView) findViewById(R.id.grid);
        // Icons and colors are read from the private "PREFS_NAME" store, where LoginAsyncTask also
        // writes "jsonarray"; colors is used with substring straight away, so it must be present.
        SharedPreferences pref = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String icons = pref.getString("jsonarray", null);
        String colors = pref.getString("colors",null);
        // Turns the stored color array text into four copies of its items: for "[a,b]", co is
        // "[a,b", com is "a,b]" and com2 is "a,b".
        String co = colors.substring(0, colors.length() - 1);
        String com = colors.substring(1);
        String com2 = com.substring(0, com.length() - 1);
        Log.v("colorsff", co + "," + com2 + "," + com);
        Log.v("json_array",""+icons);
        // Joining those gives "[a,b,a,b,a,b,a,b]", a valid JSON array with the colors repeated
        // four times, so up to four times as many icons as stored colors can get a color by
        // position.
        String add=co+","+com2+","+com2+","+com;
        try {
            // Both parses share one try, so when the icon text fails to parse, jclor is never
            // built either.
            jsarray = new JSONArray(icons);
            jclor=new JSONArray(add);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // arrayf is created before the loop, so even when a row fails it still holds the rows
            // built so far.
            arrayf = new JSONArray();
            // Each icon keeps its name and code and takes the color at the same index; once i
            // passes the end of jclor, getString throws, the catch ends the loop, and the grid
            // shows only the earlier icons.
            for (int i = 0; i < jsarray.length(); i++) {
                map=new HashMap<>();
                JSONObject jsObject = jsarray.getJSONObject(i);
                map.put("name",jsObject.getString("name"));
                map.put("code",jsObject.getString("code"));
                map.put("color",jclor.getString(i));
                JSONObject jsobject=new JSONObject(map);
                arrayf.put(jsobject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("hjhgjnjh",arrayf.toString());
        // The combined rows are turned back into text and parsed by getMatchList, which also
        // resets alCustom for the click handler.
        gridView.setAdapter(new CustomGridAdaptor(this, getMatchList( ""+arrayf)));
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

        // Header text and picture come from values SPUser stored under "aa", "dis" and "img";
        // LoginAsyncTask updates "aa" and "img" on refresh.
        tvUsername.setText(SPUser.getValue(this, "aa"));
        tvUsernameb.setText(SPUser.getValue(this, "aa"));
        tvClass.setText("Designation : " + SPUser.getValue(this, "dis"));
        String img = SPUser.getValue(this, "img");
        // The blank-user drawable shows while the picture loads and also when loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.blank_user);
        requestOptions.error(R.drawable.blank_user);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(img).into(imgProfileb);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(img).into(imgProfile);

        try {
            // getPackageInfo on the app's own package name; NameNotFoundException is only logged.
            versions = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The "nfcmt" flag marks a pending notification dialog; it is cleared before the dialog is
        // built, so the dialog shows once per flag.
        if (SPUser.getBooleanValue(ManagementHome.this, "nfcmt")) {
            SPUser.setBooleanValue(ManagementHome.this, "nfcmt", false);
            String titless = null;
            String messa = null;
            // On a fresh start the title and message come from the launching intent's extras;
            // after recreation they come from the saved state instead, and both stay null when
            // neither has them.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    titless = null;
                    messa = null;
                } else {
                    titless = extras.getString("titles");
                    messa = extras.getString("message");
                }
            } else {
                titless = (String) savedInstanceState.getSerializable("titles");
                messa = (String) savedInstanceState.getSerializable("message");

            }
            // The notification dialog shows the title and message and closes only through its OK
            // button.
            final Dialog dialog = new Dialog(ManagementHome.this);
            dialog.setContentView(R.layout.notify_dialog);
            // This call is made on the activity itself, not on the dialog.
            setFinishOnTouchOutside(false);
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            TextView tvt = (TextView) dialog.findViewById(R.id.tvsite);
            TextView tvmess = (TextView) dialog.findViewById(R.id.tvsmess);
            tvt.setText(titless);
            tvmess.setText(messa);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        //gridview click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped item is found by casting the row id to an index into alCustom, the
                // same list getMatchList gave the adapter. The first match in this chain decides
                // the action.
                if (alCustom.get((int) l).getCodes().equals("admCrl")) {
                    // Tiles that need server data start a task; the task opens the next screen
                    // only after a successful reply.
                    new CircularAsyncTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admCal")) {
                    new CalendarAsyncTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admStfDt")) {
                    Intent Ireports = new Intent(ManagementHome.this, StaffDetails.class);
                    startActivity(Ireports);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admStuDt")) {
                    Intent Ireports = new Intent(ManagementHome.this, StudentDetails.class);
                    startActivity(Ireports);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admRem")) {
                    Intent iremark = new Intent(ManagementHome.this, TeacherRemark.class);
                    startActivity(iremark);
                    // The "remt" value is written in the same click handler, so it is in place
                    // before the launched remark screen starts; the library, announcement and
                    // group branches do the same with their own keys.
                    SPUser.setValue(ManagementHome.this, "remt", "2");
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admLib")) {
                    Intent iremark = new Intent(ManagementHome.this, MgmtLibrary.class);
                    startActivity(iremark);
                    SPUser.setValue(ManagementHome.this, "lints", "3");
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admSchMl")) {
                    Intent iremark = new Intent(ManagementHome.this, CommunicationAll.class);
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admAdm")) {
                    new AdmissionAsyncTask().execute();
                } else if (alCustom.get((int) l).getCname().equals("Image Gallery")) {
                    new ImageAsyncTask().execute();
                } else if (alCustom.get((int) l).getCname().equals("Class Broadcasts")) {
                    Intent iremark = new Intent(ManagementHome.this, BroadCasteMessageTeacherAndManagementActivity.class);
                    // "Status" "3" is the value this screen passes to the broadcast activity.
                    iremark .putExtra("Status", "3");
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCname().equals("Group Comm.")) {
                    Intent iremark = new Intent(ManagementHome.this, TeacherGroupListingActivity.class);
                    SPUser.setValue(ManagementHome.this, "groupUspe", "2");
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCname().equals("Self Leaves / Approvals")) {
                    // The "selfleave" flag is reset before the leave screen opens; the
                    // communication branch does the same with "ctyhgf".
                    SPUser.setBooleanValue(ManagementHome.this, "selfleave", false);
                    Intent iremark = new Intent(ManagementHome.this, SelfLeaveActivity.class);
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admCom")) {
                    SPUser.setBooleanValue(ManagementHome.this, "ctyhgf", false);
                    Intent iremark = new Intent(ManagementHome.this, TeacherCommunication.class);
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admStu")) {
                    new InfoAsyncTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admHW")) {
                    new AssignmentTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admLog")) {
                    new LoginInfoAsyncTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admFee")) {
                    new FeeAsyncTask().execute();
                } else if (alCustom.get((int) l).getCodes().equals("admSchNws")) {
                    SPUser.setValue(ManagementHome.this, "anns", "3");
                    Intent iremark = new Intent(ManagementHome.this, MgmtAnouncement.class);
                    startActivity(iremark);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else if (alCustom.get((int) l).getCodes().equals("admAttn")) {
                    // The attendance tile asks for a date first and then fetches data for it
                    // through AttendanceAsyncTask.
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(ManagementHome.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The month is made one-based before both strings are built; for day 5
                            // and month index 2, str_date becomes "5-3-" plus the year, with no
                            // padding, unlike the marking shortcut.
                            monthOfYear = monthOfYear + 1;
                            Log.v("gffd", year + "-" + monthOfYear + "-" + dayOfMonth);
                            calender_day = year + "-" + monthOfYear + "-" + dayOfMonth;
                            str_date = dayOfMonth + "-" + monthOfYear + "-" + year;
                            // The task starts only after both date fields are set, because its
                            // onPreExecute reads str_date.
                            new AttendanceAsyncTask().execute();
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }else if (alCustom.get((int) l).getCname().equals("Track")){
                    new Get_lat_Long().execute();
                }
            }});

        // The drawer button toggles the start drawer between open and closed.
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

        // An empty listener still makes the holder clickable, so taps on it are consumed instead
        // of reaching the views beneath it.
        rlHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rlChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every drawer row runs the same toggle before its action; from an open drawer
                // this closes it.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }

                Intent intentChange = new Intent(ManagementHome.this, ChangePassword.class);
                startActivity(intentChange);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                // Logout asks for confirmation first; only OK starts LogoutAsyncTask, and Cancel
                // just closes the dialog.
                final Dialog dialog = new Dialog(ManagementHome.this);
                dialog.setContentView(R.layout.logout_dialog);
                Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        new LogoutAsyncTask().execute();
                    }
                });
                dialog.show();
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                final Dialog dialog = new Dialog(ManagementHome.this);
                dialog.setContentView(R.layout.about_dialog);
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                TextView tvToken = (TextView) dialog.findViewById(R.id.TvFCMToken);
                // Shows the device's Firebase messaging token; FirebaseInstanceId.getToken returns
                // null while no token exists yet, and the text then reads "null".
                tvToken.setText("FCM Token : "+ FirebaseInstanceId.getInstance().getToken());
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        rlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                // Refresh calls the login endpoint again to reload the profile and the tile list
                // without leaving the screen.
                new LoginAsyncTask().execute();
            }
        });
        //a tapped push notice (FCMHandlerActivity) opens its screen
        if (savedInstanceState == null) notification(getIntent().getStringExtra("notification"));
    }
    //grid view arraylist
    private ArrayList<CustomGrid> getMatchList(String sss) {
        // Parses the row text into CustomGrid items with name, code and color; optString yields an
        // empty string for a missing key, so such an item matches no branch in the click handler.
        try {
            // Writes the whole input to standard output.
            System.out.print("username=" + sss);
            JSONArray jRoot = new JSONArray(sss);
            // The list is replaced only after the root array parses, so bad input leaves the
            // previous alCustom in place and it is returned unchanged.
            alCustom = new ArrayList<>();
            for (int i = 0; i < jRoot.length(); i++) {
                JSONObject jsObject = jRoot.optJSONObject(i);
                CustomGrid img = new CustomGrid();
                img.setCname(jsObject.optString("name"));
                img.setCodes(jsObject.optString("code"));
                img.setColoreds(jsObject.optString("color"));
                alCustom.add(img);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }
    /**
     * Maps a notification key to a screen or task; a null or unknown key does nothing. Both
     * library keys, "libIss" and "libRet", open the same library screen.
     */
    public void notification(String titles) {
        if ("circular".equals(titles)) {
            new CircularAsyncTask().execute();
        } else if ("hw".equals(titles)) {
            new AssignmentTask().execute();
        } else if ("rem".equals(titles)) {
            Intent iFeedback = new Intent(ManagementHome.this, TeacherRemark.class);
            startActivity(iFeedback);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if ("libIss".equals(titles)) {
            Intent iLibrary = new Intent(ManagementHome.this, LibraryActivity.class);
            startActivity(iLibrary);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if ("libRet".equals(titles)) {
            Intent iLibrary = new Intent(ManagementHome.this, LibraryActivity.class);
            startActivity(iLibrary);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if ("comm".equals(titles)) {
            Intent iCommunication = new Intent(ManagementHome.this, TeacherCommunication.class);
            startActivity(iCommunication);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Picks at most one device-specific prompt, checking the build brand for some vendors and the
     * manufacturer for others, with the first match winning. Each dialog has only a Yes button,
     * which sets not_status to "data" and then opens a system settings screen by explicit
     * component name; devices that match no branch get no prompt.
     */
    private void enableAutoStart() {
        if (android.os.Build.BRAND.equalsIgnoreCase("Letv")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SPUser.setValue(ManagementHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    // The component is named explicitly, so the intent only resolves on devices
                    // that ship that settings package.
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (android.os.Build.BRAND.equalsIgnoreCase("Honor")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SPUser.setValue(ManagementHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SPUser.setValue(ManagementHome.this, "not_status", "data");
                    // Tries three settings screens in turn and stops at the first that starts; a
                    // failure from startActivity moves on to the next one, and when all three fail
                    // nothing is shown.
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
                            } catch (Exception exx) {

                            }
                        }
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (android.os.Build.MANUFACTURER.contains("vivo")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SPUser.setValue(ManagementHome.this, "not_status", "data");
                    // Same fallback chain as the previous branch, with the third attempt named by
                    // class name instead of a ComponentName.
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
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (android.os.Build.BRAND.equalsIgnoreCase("oneplus")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow the app to always run in the background.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SPUser.setValue(ManagementHome.this, "not_status", "data");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Does nothing below API 23, where storage is granted at install time. With storage already
     * granted it goes on to the camera check; otherwise it requests storage with request code 1,
     * and the camera is not asked for in that run.
     */
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                checkCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    private void checkCamera() {
        // CAMERA is appended on every call, so calling this twice leaves a duplicate entry in the
        // wanted list.
        permissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = findUnAskedPermissions(permissions);
        //get the permissions we have asked for before but are not granted..
        //we will store this in a global list to access later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions runs only when at least one wanted permission is missing; an
            // empty list means there is nothing to ask for.
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }

    }
    /**
     * Keeps the wanted permissions that are not yet granted, in their original order; an empty
     * input gives an empty result.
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
     * Below API 23 every permission counts as granted, so nothing is requested on such devices.
     */
    private boolean hasPermission(String permission) {
        if (hasRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }
    /**
     * True from API 23 on, since LOLLIPOP_MR1 is API 22.
     */
    private boolean hasRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    //Circulars
    private class CircularAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Form fields for the POST, built on the UI thread in onPreExecute before the background
         * call.
         */
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        /**
         * Raw reply written by doInBackground and read by onPostExecute; a null value is treated
         * as a network error.
         */
        private String response;
        private ProgressDialog progressDialog;

        /**
         * All tasks below follow the same order: onPreExecute builds the parameters from saved
         * credentials and shows a progress dialog, doInBackground posts them, and onPostExecute
         * dismisses the dialog and acts on the reply. Only a status of 1 counts as success.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // "un" and "pwd" are read from the SPUser values "un" and "p" each time a task runs.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every endpoint is the HTTPS host stored as "burl" plus a path under /gw/mob, so the
            // host must be saved before any task runs.
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admCirculars";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("ghgdfjh", url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A non-null reply that is not JSON throws inside the try and is only logged, so
                // the user sees the progress dialog close and nothing else.
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        // Unlike the other tasks, the circular list is passed as a string extra
                        // named "jsonArray" instead of through shared preferences.
                        JSONArray jsArray = jObject.getJSONArray("data");
                        Intent iClass = new Intent(ManagementHome.this, MgmtCircular.class);
                        iClass.putExtra("jsonArray", jsArray.toString());
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        // optInt returns 0 when "status" is missing, so such a reply lands here
                        // and shows "err", or an empty toast when that is missing too.
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Home work details
    private class AssignmentTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
                // Besides the credentials, the homework call sends the employee id saved as "ei"
                // and the user type "admin".
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(ManagementHome.this, "ei")));
                urlParameter.add(new BasicNameValuePair("ut", "admin"));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/empAssignments";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("ghgdfjh", url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        // "informatives" is read only as a check: getJSONArray throws when it is
                        // missing, so the screen only opens when data has that array, while the
                        // whole data object is what gets stored.
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        JSONArray jsArray = jsonObject.getJSONArray("informatives");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // "array_first" is also written by LoginInfoAsyncTask, so the homework
                        // screen must be opened right after this write, before another task
                        // replaces the value.
                        edit.putString("array_first", jsonObject.toString()).apply();
                        Intent iClass = new Intent(ManagementHome.this, MgmtHomework.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //logout
    private class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // Logout sends only the stored device id under "imei", with no credentials.
            urlParameter.add(new BasicNameValuePair("imei", SPUser.getValue(ManagementHome.this, "imei")));
            Log.v("urlParameter", "" + urlParameter);
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/logout";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        // Clearing user_id happens only after the server confirms; a failed logout
                        // leaves the session values as they were.
                        SPUser.setValue(ManagementHome.this,"user_id","");
                        Intent iClass = new Intent(ManagementHome.this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login
                        // screen cannot return here.
                        iClass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //login info
    private class LoginInfoAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            // The from and to dates are sent empty.
            urlParameter.add(new BasicNameValuePair("fd", ""));
            urlParameter.add(new BasicNameValuePair("td", ""));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admLoginInfo";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("ghgdfjh", url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsObj=jObject.getJSONObject("data");
                        JSONArray jsEmployee=jsObj.getJSONArray("employee");
                        JSONArray jsStudent=jsObj.getJSONArray("student");
                        // The first entry of each role's series is taken as web logins and the
                        // second as mobile logins; both series must have at least two entries or
                        // the parse fails.
                        JSONArray jsarrayEmpWeb=jsEmployee.getJSONObject(0).getJSONArray("data");
                        JSONArray jsarrayEmpMob=jsEmployee.getJSONObject(1).getJSONArray("data");
                        JSONArray jsarrayStuWeb=jsStudent.getJSONObject(0).getJSONArray("data");
                        JSONArray jsarrayStuMob=jsStudent.getJSONObject(1).getJSONArray("data");
                        JSONArray jsCategories=jsObj.getJSONArray("categories");
                        JSONArray jsonArray=new JSONArray();
                        JSONArray jsonArrays=new JSONArray();
                        // Each category is paired with the value at the same index in each series;
                        // with categories of length 3, index 2 joins category 2 with web[2] and
                        // mobile[2] for staff and for students. A series shorter than the
                        // categories throws and no screen opens.
                        for (int i=0;i<jsCategories.length();i++){
                            HashMap<String,String> map=new HashMap<>();
                            map.put("date",jsCategories.getString(i));
                            map.put("web",jsarrayEmpWeb.getString(i));
                            map.put("mobile",jsarrayEmpMob.getString(i));
                            JSONObject jsstaff=new JSONObject(map);
                            jsonArray.put(jsstaff);

                            HashMap<String,String> mapp=new HashMap<>();
                            mapp.put("date",jsCategories.getString(i));
                            mapp.put("web",jsarrayStuWeb.getString(i));
                            mapp.put("mobile",jsarrayStuMob.getString(i));
                            JSONObject jsstd=new JSONObject(mapp);
                            jsonArrays.put(jsstd);
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // Staff rows are stored as "array_first" and student rows as
                        // "array_second" in one apply, so the chart screen finds both together.
                        edit.putString("array_first", jsonArray.toString())
                                .putString("array_second", jsonArrays.toString())
                                .apply();
                        Intent iClass = new Intent(ManagementHome.this, LoginInfoChart.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Admission details
    private class AdmissionAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            Calendar today = Calendar.getInstance();
            // Today's date is sent unpadded as day-month-year; the month is shifted from
            // zero-based.
            urlParameter.add(new BasicNameValuePair("date", today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR)));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admAdmission";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("ghgdfjh", url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // "jsonobject" is shared with the attendance, fee, student-info and
                        // calendar tasks; each overwrites it just before opening its own screen.
                        edit.putString("jsonobject", jsonObject.toString()).apply();
                        Intent iClass = new Intent(ManagementHome.this, AdmissionActivity.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Student attendance
    private class AttendanceAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            // str_date was set by the date picker before this task started.
            urlParameter.add(new BasicNameValuePair("date", str_date));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admStuAttendance";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("log", url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("jsonobject", jsonObject.toString()).apply();
                        Intent iClass = new Intent(ManagementHome.this, MgmtAttendance.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        // The "actf" flag is reset after the attendance screen is launched.
                        SPUser.setBooleanValue(ManagementHome.this, "actf", false);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Fee details
    private class FeeAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admStuFee";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsObj=jObject.getJSONObject("data");
                        JSONArray jstotal=jsObj.getJSONArray("totalCollection");
                        JSONObject jstoday=jsObj.getJSONObject("today");
                        JSONObject jsmode=jstoday.getJSONObject("modes");
                        JSONObject jspending=jsObj.getJSONObject("pending");
                        JSONArray jsData=jspending.getJSONArray("data");
                        // Only the first series of pending data is used; its values are paired
                        // with the pending categories by index.
                        JSONArray jsdatas=jsData.getJSONObject(0).getJSONArray("data");
                        JSONArray jscat=jspending.getJSONArray("categories");
                        JSONArray jsChart=new JSONArray();
                        // The loop follows the length of the value series, so a categories array
                        // that is shorter throws and no screen opens.
                        for (int i=0;i<jsdatas.length();i++){
                            map=new HashMap<>();
                            // The key "classs" is spelled this way here and in the student-info
                            // task, and the rows are read back under that key.
                            map.put("classs", jscat.getString(i));
                            map.put("fee",jsdatas.getString(i));
                            JSONObject jschart=new JSONObject(map);
                            jsChart.put(jschart);
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // Stores the chart rows, the total collection array and the whole data
                        // object together in one apply.
                        edit.putString("jsonobject", jsChart.toString())
                                .putString("jsonobjectb",jstotal.toString())
                                .putString("jsonobj", jsObj.toString())
                                .apply();
                        Intent iClass = new Intent(ManagementHome.this, SFeeDetail.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Student Information
    private class InfoAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/admStuGenderCount";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("URL", url1);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsobject=jObject.getJSONObject("data");
                        JSONObject jstotal=jsobject.getJSONObject("total");
                        Log.v("total",jstotal.toString());
                        JSONArray JSstuRepo=jsobject.getJSONArray("data");
                        JSONArray jsCategories=jsobject.getJSONArray("categories");
                        // The four series are taken by position: boys, girls, the third series as
                        // "trans", and totals; data must have at least four series.
                        JSONArray jsBoy=JSstuRepo.getJSONObject(0).getJSONArray("data");
                        JSONArray jsgirl=JSstuRepo.getJSONObject(1).getJSONArray("data");
                        JSONArray jstran=JSstuRepo.getJSONObject(2).getJSONArray("data");
                        JSONArray jstotals=JSstuRepo.getJSONObject(3).getJSONArray("data");

                        JSONArray jsinfo=new JSONArray();
                        // Each category row takes the value at the same index from every series,
                        // so each series must be at least as long as categories.
                        for (int i=0;i<jsCategories.length();i++){
                            map=new HashMap<>();
                            map.put("classs",jsCategories.getString(i));
                            map.put("boy",jsBoy.getString(i));
                            map.put("girls",jsgirl.getString(i));
                            map.put("trans",jstran.getString(i));
                            map.put("Total",jstotals.getString(i));
                            JSONObject jsInfo=new JSONObject(map);
                            jsinfo.put(jsInfo);
                        }

                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The rows and the total go through two separate editors on the same file,
                        // each applied on its own.
                        edit.putString("jsonobject", jsinfo.toString()).apply();
                        SharedPreferences.Editor edits = getSharedPreferences("PREFS_NAME", MODE_PRIVATE).edit();
                        edits.putString("jsonobject_total",jstotal.toString()).apply();
                        Intent iClass = new Intent(ManagementHome.this, StudentInfo.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //calendar
    private class CalendarAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Management uses the employee calendar endpoint.
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/empCalendar";
            //here we are hitting to the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsCalendar=jObject.getJSONObject("data");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("jsonobject", jsCalendar.toString()).apply();
                        Intent iClass = new Intent(ManagementHome.this, ManagementCalendar.class);
                        startActivity(iClass);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Posts to the login endpoint again with the saved credentials to pull fresh profile
            // and tile data.
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/login";
            //here we are hitting the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        // "andVer" is parsed as an integer, and a non-numeric value leaves k at 0,
                        // so no update prompt appears; a missing "andVer" throws and skips the
                        // whole refresh.
                        String versi = jsonObject.getString("andVer");
                        int k = 0;
                        try {
                            k=Integer.parseInt(versi);
                        }catch(NumberFormatException e){
                            System.out.println("Could not parse " + e);
                        }
                        // The update dialog shows only when the server version is greater than the
                        // R.string.Version number; for 12 against 11 it shows, for 11 against 11
                        // it does not.
                        if(k > Integer.parseInt(getApplicationContext().getString(R.string.Version))) {
                            final Dialog dialog1 = new Dialog(ManagementHome.this);
                            dialog1.setContentView(R.layout.update_dialog);
                            // The update dialog cannot be cancelled by touching outside or by
                            // Back, so OK is the only way to close it.
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.setCancelable(false);
                            Button btn_ok = (Button) dialog1.findViewById(R.id.btn_ok);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                    // Opens the store app's page for this package, and when no app
                                    // handles that URI, the store web page instead.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                }
                            });
                            dialog1.show();
                        }
                        // dIcons, user and profile must all be present, or the refresh stops here
                        // and the old grid stays.
                        JSONArray jsIcons = jsonObject.getJSONArray("dIcons");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("user");
                        JSONObject jsonObjects = jsonObject1.getJSONObject("profile");
                        Log.v("respons", jsonObjects.toString());
                        SPUser.setValue(ManagementHome.this, "aa", jsonObjects.getString("name"));
                        SPUser.setValue(ManagementHome.this, "img", jsonObjects.getString("img"));
                        // The mobile number is saved under "n" but not shown on this screen.
                        SPUser.setValue(ManagementHome.this, "n", jsonObjects.getString("mobileNo"));
                        tvUsername.setText(SPUser.getValue(ManagementHome.this, "aa"));
                        tvUsernameb.setText(SPUser.getValue(ManagementHome.this, "aa"));


                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The raw icon list is cached before colors are added, so the next
                        // onCreate gets uncolored icons and colors them again from the stored
                        // colors.
                        edit.putString("jsonarray", jsIcons.toString()).apply();
                        for (int i = 0; i < jsIcons.length(); i++) {
                            // Colors are taken from jclor by position; an icon past the end of
                            // jclor throws and stops the refresh before the grid is rebuilt.
                            jsIcons.getJSONObject(i).put("color", jclor.getString(i));
                        }
                        // Rebuilding through getMatchList also replaces alCustom, keeping the
                        // click handler aligned with the new tiles.
                        gridView.setAdapter(new CustomGridAdaptor(ManagementHome.this, getMatchList("" + jsIcons)));

                        String imgurl = SPUser.getValue(ManagementHome.this, "img");
                        // These loads set no placeholder or error drawable, unlike the ones in
                        // onCreate.
                        Glide.with(ManagementHome.this).load(imgurl).into(imgProfile);
                        Glide.with(ManagementHome.this).load(imgurl).into(imgProfileb);
                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //Image gallery
    class ImageAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/empImgGallery";
            //here we are hitting the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url1, urlParameter);
            Log.v("bvnvn",url1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    final JSONObject jObject = new JSONObject(response);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject=jObject.getJSONObject("data");
                        Log.v("mdhbgmzdj",jsonObject.toString());
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The gallery data is stored under "jsonobjectsdf" for the image screen to
                        // read.
                        edit.putString("jsonobjectsdf",jsonObject.toString()).apply();
                        Intent intent = new Intent(ManagementHome.this, ImageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    class Get_lat_Long extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ManagementHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ManagementHome.this, "p")));
            urlParameter.add(new BasicNameValuePair("ut", "admin"));
            // Tracking sends the user type "admin" and the employee id saved as "ei" along with
            // the credentials.
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(ManagementHome.this, "ei")));
            //we need to fire up the progress dialog before starting the process
            progressDialog = new ProgressDialog(ManagementHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://" + SPUrl.getValue(ManagementHome.this, "burl") + "/gw/mob/getTrackUrl";
            //here we are hitting the url using post parameters and getting the JSON string as the response
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jObject = new JSONObject(response);
                    Log.v("jsonObject",""+jObject);
                    int status = jObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        // Saves the tracking URL from the reply and resets the saved coordinates
                        // to "0.0" before the tracking screen opens, so that screen starts from
                        // fresh values.
                        SPUser.setValue(ManagementHome.this, "url_data", jsonObject.optString("url"));
                        SPUser.setValue(ManagementHome.this, "lat", "0.0");
                        SPUser.setValue(ManagementHome.this, "long", "0.0");
                        Intent i = new Intent(ManagementHome.this, Stu_Location_Tracking.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(ManagementHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ManagementHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("sadas",""+e);
                e.printStackTrace();
            }
        }
    }

}
