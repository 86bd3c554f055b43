/*
 * Teacher dashboard that builds a grid of feature tiles from the tiles and colours saved at login,
 * and opens the matching screen when a tile's label is tapped. It also shows a push notice dialog
 * once, opens the screen named by a tapped notification, and asks for storage and camera
 * permissions. A side drawer offers profile, password change, about, refresh and logout. Several
 * tiles and the drawer run AsyncTasks that post the stored credentials to the base URL, save the
 * returned data to preferences or SPUser, and then open the screen that consumes it. Refresh
 * repeats the login call to update the profile and tiles and to prompt for an app update.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import com.db.nascorp.anandaacademy.Management.ManagementCalendar;
import com.db.nascorp.anandaacademy.Management.MgmtAnouncement;
import com.db.nascorp.anandaacademy.Management.MgmtCircular;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.ChangePassword;
import com.db.nascorp.anandaacademy.Student.ImageActivity;
import com.db.nascorp.anandaacademy.Student.LibraryActivity;
import com.db.nascorp.anandaacademy.Student.Stu_Location_Tracking;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupListingActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network tasks are inner classes, so they share this activity's views, the jclor colours and
 * the alCustom list.
 */
public class TeacherHome extends AppCompatActivity {
    private HashMap<String, String> map;
    private DrawerLayout drawerLayout;
    /**
     * Holds the tiles in the order the grid shows them. getMatchList replaces it each time the
     * adapter is rebuilt, and the click handler looks tiles up in it.
     */
    private ArrayList<CustomGrid> alCustom = new ArrayList<>();
    private GridView gridView;
    /**
     * jsarray holds the saved tiles, arrayf holds those tiles with a colour added, and jclor holds
     * the colour list used by both onCreate and the refresh.
     */
    private JSONArray jsarray, arrayf, jclor;
    ArrayList<String> permissionsToRequest;
    /**
     * Permissions to be checked by checkCamera. Any that are still denied are copied into
     * permissionsToRequest.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Request code for the camera permission request. The storage request uses code 1.
     */
    final static int ALL_PERMISSIONS_RESULT = 107;
    RelativeLayout rlChangePassword, rlLogout, rlRefresh, rlAbout, rlMyprofile;
    ImageView imgDrawer, imgProfileb, imgProfile;
    TextView tvUsername, tvUsernameb, tvClass, tv_mark_attendence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);

        // Runs before the layout is filled in, so a permission prompt can appear while the
        // dashboard loads.
        isStoragePermissionGranted();

        //transport attendance for a chosen date
        tv_mark_attendence = (TextView) findViewById(R.id.tv_mark_attendence);
        tv_mark_attendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(TeacherHome.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The "00" pattern pads day and month to two digits.
                                DecimalFormat mFormat = new DecimalFormat("00");
                                // The month picker value starts at 0, so 1 is added. Day 5 with
                                // monthOfYear 2 gives "05-03-" followed by the four-digit year.
                                String date = (mFormat.format(Double.valueOf(dayOfMonth))) + "-" + (mFormat.format(Double.valueOf(monthOfYear + 1))) + "-" +
                                        +year;
                                Intent iDaily = new Intent(TeacherHome.this, Teacher_Mark_attendence.class);
                                iDaily.putExtra("date", date);
                                startActivity(iDaily);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        //grid view from the login's tiles, coloured from the login's colours
        gridView = (GridView) findViewById(R.id.grid);
        // The tile list and the colours are read from preferences saved under these keys, and the
        // refresh writes the tile list back under the same key.
        SharedPreferences pref = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String jsonIcons = pref.getString("jsonarray", null);
        String colors = pref.getString("colors", null);
        // The stored colours text is a bracketed JSON array, and its contents are repeated four
        // times so there are more colours than tiles. For "[a,b]": co is "[a,b", com is "a,b]",
        // com2 is "a,b", and add is "[a,b,a,b,a,b,a,b]".
        String co = colors.substring(0, colors.length() - 1);
        String com = colors.substring(1);
        String com2 = com.substring(0, com.length() - 1);
        String add = co + "," + com2 + "," + com2 + "," + com;
        try {
            // If either string fails to parse, the exception is logged and the field stays unset.
            jsarray = new JSONArray(jsonIcons);
            jclor = new JSONArray(add);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Each tile is copied as name, code and colour. Tile i takes colour i of the repeated
            // list, so colours cycle when there are more tiles than original colours.
            arrayf = new JSONArray();
            for (int i = 0; i < jsarray.length(); i++) {
                map = new HashMap<>();
                JSONObject jsObject = jsarray.getJSONObject(i);
                map.put("name", jsObject.getString("name"));
                map.put("code", jsObject.getString("code"));
                map.put("color", jclor.getString(i));
                JSONObject jsobject = new JSONObject(map);
                arrayf.put(jsobject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("hjhgjnjh", arrayf.toString());
        // The array is turned back into text for getMatchList, which also fills alCustom for the
        // click handler.
        gridView.setAdapter(new CustomGridAdaptor(this, getMatchList("" + arrayf)));

        tvUsername = (TextView) findViewById(R.id.tv_Username);
        tvUsernameb = (TextView) findViewById(R.id.tv_usernameb);
        tvClass = (TextView) findViewById(R.id.tv_class);
        imgProfile = (ImageView) findViewById(R.id.profile_image);
        imgProfileb = (ImageView) findViewById(R.id.profile_imageb);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        rlChangePassword = (RelativeLayout) findViewById(R.id.rl_changepassword);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        rlMyprofile = (RelativeLayout) findViewById(R.id.rl_myprofile);
        imgDrawer = (ImageView) findViewById(R.id.img_drawer);

        // The name, designation and photo come from values SPUser keeps. The refresh task
        // overwrites them.
        tvUsername.setText(SPUser.getValue(this, "aa"));
        tvUsernameb.setText(SPUser.getValue(this, "aa"));
        tvClass.setText("Designation : " + SPUser.getValue(this, "dis"));
        String img = SPUser.getValue(this, "img");
        RequestOptions requestOptions = new RequestOptions();
        // The blank user image is shown while the photo loads and also when loading fails.
        requestOptions.placeholder(R.drawable.blank_user);
        requestOptions.error(R.drawable.blank_user);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(img).into(imgProfileb);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(img).into(imgProfile);

        //notice from a push ("info")
        if (SPUser.getBooleanValue(TeacherHome.this, "nfcmt")) {
            // The flag is cleared before the dialog is built, so the notice appears only once per
            // push.
            SPUser.setBooleanValue(TeacherHome.this, "nfcmt", false);
            String titless = null;
            String messa = null;
            // On a fresh start the title and message come from the launching intent. After a
            // recreation they come from the saved state.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    titless = extras.getString("titles");
                    messa = extras.getString("message");
                }
            } else {
                titless = (String) savedInstanceState.getSerializable("titles");
                messa = (String) savedInstanceState.getSerializable("message");
            }
            final Dialog dialog = new Dialog(TeacherHome.this);
            dialog.setContentView(R.layout.notify_dialog);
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

        //gridview click, by label
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tile is looked up by the row id the adapter reports, and the screen is chosen
                // by its label text. A label that matches no branch does nothing.
                String name = alCustom.get((int) l).getCname();
                if (name.equals("My Profile")) {
                    open(new Intent(TeacherHome.this, TeacherProfile.class));
                } else if (name.equals("Attendance")) {
                    open(new Intent(TeacherHome.this, MarkAttendance.class));
                } else if (name.equals("My Students")) {
                    open(new Intent(TeacherHome.this, MyStudents.class));
                } else if (name.equals("Homework")) {
                    open(new Intent(TeacherHome.this, TeacherHomework.class));
                } else if (name.equals("Student Remarks")) {
                    // Several branches set an SPUser value or flag before opening their screen.
                    // The key and value are written exactly as they stand.
                    SPUser.setValue(TeacherHome.this, "remt", "1");
                    open(new Intent(TeacherHome.this, TeacherRemark.class));
                } else if (name.equals("Communication")) {
                    SPUser.setBooleanValue(TeacherHome.this, "ctyhgf", true);
                    open(new Intent(TeacherHome.this, TeacherCommunication.class));
                } else if (name.equals("Library")) {
                    SPUser.setValue(TeacherHome.this, "lints", "2");
                    open(new Intent(TeacherHome.this, TeacherLibrary.class));
                } else if (name.equals("Self Leaves / Approvals")) {
                    SPUser.setBooleanValue(TeacherHome.this, "selfleave", true);
                    open(new Intent(TeacherHome.this, SelfLeaveActivity.class));
                } else if (name.equals("Student Leaves")) {
                    open(new Intent(TeacherHome.this, StudentLeave.class));
                } else if (name.equals("Announcements")) {
                    SPUser.setValue(TeacherHome.this, "anns", "2");
                    open(new Intent(TeacherHome.this, MgmtAnouncement.class));
                } else if (name.equals("Class Broadcasts")) {
                    Intent iBroadcast = new Intent(TeacherHome.this, BroadCasteMessageTeacherAndManagementActivity.class);
                    // A Status extra of "2" is passed to the broadcast screen.
                    iBroadcast.putExtra("Status", "2");
                    open(iBroadcast);
                } else if (name.equals("Group Comm.")) {
                    SPUser.setValue(TeacherHome.this, "groupUspe", "1");
                    open(new Intent(TeacherHome.this, TeacherGroupListingActivity.class));
                } else if (name.equals("Circulars")) {
                    // with no list handed over, MgmtCircular fetches the staff circulars itself
                    open(new Intent(TeacherHome.this, MgmtCircular.class));
                } else if (name.equals("Calendar")) {
                    // Calendar, gallery and tracking fetch their data first, and their tasks open
                    // the screen only after a successful response.
                    new CalendarAsyncTask().execute();
                } else if (name.equals("Image Gallery")) {
                    new ImageAsyncTask().execute();
                } else if (name.equals("Track")) {
                    new Get_lat_Long().execute();
                }
            }
        });

        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        rlMyprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
                open(new Intent(TeacherHome.this, TeacherProfile.class));
            }
        });

        rlChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
                open(new Intent(TeacherHome.this, ChangePassword.class));
            }
        });

        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
                final Dialog dialog = new Dialog(TeacherHome.this);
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
                toggleDrawer();
                final Dialog dialog = new Dialog(TeacherHome.this);
                dialog.setContentView(R.layout.about_dialog);
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                TextView tvToken = (TextView) dialog.findViewById(R.id.TvFCMToken);
                tvToken.setText("FCM Token : " + FirebaseInstanceId.getInstance().getToken());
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
                toggleDrawer();
                new LoginAsyncTask().execute();
            }
        });
        //a tapped push notice (FCMHandlerActivity) opens its screen
        if (savedInstanceState == null) notification(getIntent().getStringExtra("notification"));
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open. The drawer items call this
     * first, so the drawer closes before the next screen or dialog appears.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Every screen change goes through here so that it uses the same slide animation.
     */
    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //grid view arraylist
    private ArrayList<CustomGrid> getMatchList(String json) {
        // Builds a new list on each call. A parse failure returns whatever alCustom holds at that
        // point.
        try {
            JSONArray jRoot = new JSONArray(json);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jRoot.length(); i++) {
                JSONObject jsObject = jRoot.optJSONObject(i);
                CustomGrid img = new CustomGrid();
                // optString returns "" for a missing key, so a tile without a name matches no
                // branch in the click handler.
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
     * Maps the type of a tapped notification to the screen it opens. Both library types open
     * LibraryActivity, and null or an unknown type opens nothing.
     */
    public void notification(String titles) {
        if ("circular".equals(titles)) {
            open(new Intent(TeacherHome.this, MgmtCircular.class));
        } else if ("hw".equals(titles)) {
            open(new Intent(TeacherHome.this, TeacherHomework.class));
        } else if ("rem".equals(titles)) {
            open(new Intent(TeacherHome.this, TeacherRemark.class));
        } else if ("libIss".equals(titles)) {
            open(new Intent(TeacherHome.this, LibraryActivity.class));
        } else if ("libRet".equals(titles)) {
            open(new Intent(TeacherHome.this, LibraryActivity.class));
        } else if ("comm".equals(titles)) {
            open(new Intent(TeacherHome.this, TeacherCommunication.class));
        }
    }

    /**
     * Runtime permissions exist only from API 23, so older devices skip both requests.
     */
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                checkCamera();
            } else {
                // The camera check runs only when storage access is already granted. On this path
                // only storage is requested.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    private void checkCamera() {
        // Each call adds CAMERA to the list again. The list is filtered so that only permissions
        // not yet granted are requested.
        permissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = new ArrayList<>();
        for (String perm : permissions) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(perm);
            }
        }
        // No request is made when everything is already granted.
        if (permissionsToRequest.size() > 0) {
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }
    }

    //logout
    private class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // Logout sends only the stored device identifier "imei".
            urlParameter.add(new BasicNameValuePair("imei", SPUser.getValue(TeacherHome.this, "imei")));
            progressDialog = new ProgressDialog(TeacherHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(TeacherHome.this, "burl") + "/gw/mob/logout";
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
                    if (jObject.optInt("status") == 1) {
                        // The stored user_id is emptied before returning to the login screen.
                        SPUser.setValue(TeacherHome.this, "user_id", "");
                        Intent iClass = new Intent(TeacherHome.this, LoginActivity.class);
                        // Clearing the task removes this dashboard and every screen above it, so
                        // back cannot return into the logged-out session.
                        iClass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        open(iClass);
                    } else {
                        Toast.makeText(TeacherHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //refresh: the login again, for the app version, the profile and the tiles
    class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // The refresh posts the stored username and password to the same login endpoint that
            // sign-in uses.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherHome.this, "p")));
            progressDialog = new ProgressDialog(TeacherHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(TeacherHome.this, "burl") + "/gw/mob/login";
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
                    if (jObject.optInt("status") == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        // A missing or non-numeric andVer leaves k at 0, which never exceeds the
                        // app's Version string, so no update prompt appears.
                        int k = 0;
                        try {
                            k = Integer.parseInt(jsonObject.getString("andVer"));
                        } catch (NumberFormatException e) {
                            System.out.println("Could not parse " + e);
                        }
                        // The prompt appears only when the server's number is strictly greater.
                        // For example, 12 against a local 11 shows it and 11 against 11 does not.
                        if (k > Integer.parseInt(getApplicationContext().getString(R.string.Version))) {
                            final Dialog dialog1 = new Dialog(TeacherHome.this);
                            dialog1.setContentView(R.layout.update_dialog);
                            dialog1.setCanceledOnTouchOutside(false);
                            // The update dialog cannot be dismissed by touching outside it or
                            // pressing back. Only its button closes it.
                            dialog1.setCancelable(false);
                            Button btn_ok = (Button) dialog1.findViewById(R.id.btn_ok);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                    // Tries the store app's market scheme first.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        // When no app handles the market scheme, the store's web
                                        // page opens in a browser instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                }
                            });
                            dialog1.show();
                        }
                        // The profile values are read and saved to SPUser before the labels are
                        // refreshed from SPUser.
                        JSONArray jsIcons = jsonObject.getJSONArray("dIcons");
                        JSONObject profile = jsonObject.getJSONObject("user").getJSONObject("profile");
                        SPUser.setValue(TeacherHome.this, "aa", profile.getString("name"));
                        SPUser.setValue(TeacherHome.this, "img", profile.getString("img"));
                        SPUser.setValue(TeacherHome.this, "dis", profile.getString("designation"));
                        SPUser.setValue(TeacherHome.this, "n", profile.getString("mobileNo"));
                        SPUser.setValue(TeacherHome.this, "e", profile.optString("email"));
                        tvUsername.setText(SPUser.getValue(TeacherHome.this, "aa"));
                        tvUsernameb.setText(SPUser.getValue(TeacherHome.this, "aa"));
                        tvClass.setText("Designation : " + SPUser.getValue(TeacherHome.this, "dis"));
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // The new tile list is saved before colours are added, so the next
                        // onCreate recolours it from the stored colours.
                        sharedPreferences.edit().putString("jsonarray", jsIcons.toString()).apply();
                        for (int i = 0; i < jsIcons.length(); i++) {
                            // Colours are taken from the jclor list built in onCreate. An index
                            // past its end throws, and the remaining steps are skipped in the
                            // outer catch.
                            jsIcons.getJSONObject(i).put("color", jclor.getString(i));
                        }
                        // Rebuilding the adapter through getMatchList also replaces alCustom, so
                        // clicks stay in step with the new tiles.
                        gridView.setAdapter(new CustomGridAdaptor(TeacherHome.this, getMatchList("" + jsIcons)));
                        String imgurl = SPUser.getValue(TeacherHome.this, "img");
                        // These loads run without the placeholder options set in onCreate.
                        Glide.with(TeacherHome.this).load(imgurl).into(imgProfile);
                        Glide.with(TeacherHome.this).load(imgurl).into(imgProfileb);
                    } else {
                        Toast.makeText(TeacherHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //school calendar
    private class CalendarAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherHome.this, "p")));
            progressDialog = new ProgressDialog(TeacherHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(TeacherHome.this, "burl") + "/gw/mob/empCalendar";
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
                    if (jObject.optInt("status") == 1) {
                        JSONObject jsCalendar = jObject.getJSONObject("data");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // The calendar data is saved under "jsonobject" before ManagementCalendar
                        // is opened.
                        sharedPreferences.edit().putString("jsonobject", jsCalendar.toString()).apply();
                        open(new Intent(TeacherHome.this, ManagementCalendar.class));
                    } else {
                        Toast.makeText(TeacherHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Image gallery
    class ImageAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherHome.this, "p")));
            progressDialog = new ProgressDialog(TeacherHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = "https://" + SPUrl.getValue(TeacherHome.this, "burl") + "/gw/mob/empImgGallery";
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
                    if (jObject.optInt("status") == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        SharedPreferences sharedPreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
                        // The gallery data is saved under "jsonobjectsdf" before ImageActivity is
                        // opened.
                        sharedPreferences.edit().putString("jsonobjectsdf", jsonObject.toString()).apply();
                        open(new Intent(TeacherHome.this, ImageActivity.class));
                    } else {
                        Toast.makeText(TeacherHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //bus tracking
    class Get_lat_Long extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherHome.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherHome.this, "p")));
            // Tracking sends the user type "teacher" and the stored ei value along with the
            // credentials.
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TeacherHome.this, "ei")));
            progressDialog = new ProgressDialog(TeacherHome.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://" + SPUrl.getValue(TeacherHome.this, "burl") + "/gw/mob/getTrackUrl";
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
                    if (jObject.optInt("status") == 1) {
                        JSONObject jsonObject = jObject.getJSONObject("data");
                        // The returned url and the zero coordinates are saved to SPUser before
                        // Stu_Location_Tracking is opened.
                        SPUser.setValue(TeacherHome.this, "url_data", jsonObject.optString("url"));
                        SPUser.setValue(TeacherHome.this, "lat", "0.0");
                        SPUser.setValue(TeacherHome.this, "long", "0.0");
                        open(new Intent(TeacherHome.this, Stu_Location_Tracking.class));
                    } else {
                        Toast.makeText(TeacherHome.this, "" + jObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherHome.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A response that is not valid JSON or lacks the data object lands here and is
                // only logged.
                e.printStackTrace();
            }
        }
    }
}
