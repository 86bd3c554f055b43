/*
 * Routes a tapped push notification to the screen that matches its type and the signed-in user's
 * role. onCreate reads the notification details that were saved earlier into the default
 * SharedPreferences (keys N, id, message, segment, title and, for group chats, groupId) and clears
 * most of them. It then branches on N and on the SPUser value utype: "student", "teacher", or any
 * other value, which is handled as management. Each branch checks connectivity through
 * UtilityClass, starts the target activity with role-specific extras or SPUser flags, and finishes
 * itself. Student circulars and homework instead start an AsyncTask that fetches the list, stores
 * the JSON in the PREFS_NAME preferences, and then opens the list screen.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.UtilityClass;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.CircularsActivity;
import com.db.nascorp.anandaacademy.Student.CommunicationActivity;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupCommunicationActivity;
import com.db.nascorp.anandaacademy.Student.LeaveActivity;
import com.db.nascorp.anandaacademy.Student.LibraryActivity;
import com.db.nascorp.anandaacademy.Student.StudentFee;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Student.StudentHomework;
import com.db.nascorp.anandaacademy.Student.StudentRemark;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.StudentLeave;
import com.db.nascorp.anandaacademy.Teacher.TeacherCommunication;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupMessageActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FCMHandlerActivity extends AppCompatActivity {
    Bundle extras;
    String id,message,segment,title;
    Intent intent;
    String login_type;
    /**
     * Starts as "0" and is replaced from preferences only when the type is grpComm; the grpComm
     * branch parses it with Integer.valueOf before passing it as the GroupId extra.
     */
    String groupId="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmhandler);
        // Runs before any routing. On matching device brands it shows a dialog or opens a system
        // settings screen; on all other devices it does nothing.
        enableAutoStart();
        extras = getIntent().getExtras();
        System.out.println("savedInstanceStateBundle= "+ extras );
        Log.v("notification1", "" + extras);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // N holds the notification type. If it is missing, the empty default matches none of the
        // branches below, so no screen is started and this activity stays open on its own layout.
        String notificationType = prefs.getString("N", "");
        Log.v("notification", notificationType);

        // Defaults are "0" for id and empty strings for the text fields, so a launch without saved
        // details still reaches the branch with usable, non-null strings.
        id = prefs.getString("id" ,"0");
        message = prefs.getString("message" ,"");
        segment=prefs.getString("segment" ,"");
        title=prefs.getString("title" ,"");
        if(notificationType.equals("grpComm")) {
            // groupId is read only for group chat notifications, because only the grpComm branch
            // uses it.
            groupId = prefs.getString("groupId", "");
        }


        // commit writes each removal synchronously. Because N is cleared, a later launch of this
        // activity without a fresh notification falls through every branch instead of repeating
        // the old route.
        prefs.edit().remove("N").commit();
        prefs.edit().remove("id").commit();
        prefs.edit().remove("message").commit();
        prefs.edit().remove("segment").commit();
        System.out.println("notificationHandlerType=="+notificationType);
        // Fee notifications open StudentFee whatever the value of utype.
        if (notificationType.equals("feeDep"))
        {
            // Every branch follows the same offline rule: when UtilityClass reports no connection,
            // a toast is shown and the activity finishes without opening anything.
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                startActivity(new Intent(this, StudentFee.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        else if (notificationType.equals("circular")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if (SPUser.getValue(FCMHandlerActivity.this, "utype").equals("student")) {
                    // Students do not open a screen directly. The task fetches circulars, and
                    // finish() is called straight after execute(), so the task's onPostExecute
                    // later starts CircularsActivity from this finishing activity.
                    new CircularAsyncTask().execute();
                    finish();
                } else if(SPUser.getValue(FCMHandlerActivity.this, "utype").equals("teacher")){
                    // Teacher and management home screens receive the notification type as the
                    // "notification" extra and decide what to show from it.
                    startActivity(new Intent(this, TeacherHome.class).putExtra("notification", "circular"));
                    finish();
                }else {
                    // Any utype other than "student" or "teacher" takes this management route.
                    startActivity(new Intent(this, ManagementHome.class).putExtra("notification", "circular"));
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (notificationType.equals("hw")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if (SPUser.getValue(FCMHandlerActivity.this, "utype").equals("student")) {
                    new HomeworkAsyncTask().execute();
                    finish();
                }else if(SPUser.getValue(FCMHandlerActivity.this, "utype").equals("teacher")){
                    startActivity(new Intent(this, TeacherHome.class).putExtra("notification", "hw"));
                    finish();
                }else {
                    startActivity(new Intent(this, ManagementHome.class).putExtra("notification", "hw"));
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else if (notificationType.equals("clsBrd")){
            if(UtilityClass._f_chk_internet_conn(this)){
                if (SPUser.getValue(FCMHandlerActivity.this, "utype").equals("student")) {
                    // The single broadcast screen serves all roles; the Status extra tells it the
                    // role: "1" for student, "2" for teacher and "3" for everyone else.
                    Intent intent1=new Intent( this,BroadCasteMessageTeacherAndManagementActivity.class);
                    intent1.putExtra("Status","1");
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else if(SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")) {
                    Intent intent1=new Intent( this,BroadCasteMessageTeacherAndManagementActivity.class);
                    intent1.putExtra("Status","2");
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else {
                    Intent intent1=new Intent( this,BroadCasteMessageTeacherAndManagementActivity.class);
                    intent1.putExtra("Status","3");
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if(notificationType.equals("rem")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if (SPUser.getValue(this,"utype").equals("student")) {
                    // Students go straight to StudentRemark with no extras or flags.
                    startActivity(new Intent( this,StudentRemark.class));
                    finish();
                }
                else if(SPUser.getValue(this,"utype").equals("teacher")) {
                    // remt is set to "1" for teachers and "2" for management, and is written to
                    // SPUser for the remark handling that follows. For teachers it is written
                    // before startActivity; for management it is written after.
                    SPUser.setValue(this,"remt","1");
                    startActivity(new Intent(this, TeacherHome.class).putExtra("notification", "rem"));
                    finish();
                }
                else {
                    startActivity(new Intent(this, ManagementHome.class).putExtra("notification", "rem"));
                    SPUser.setValue(this, "remt", "2");
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else if(notificationType.equals("libIss")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("student")) {
                    // lints records the role for the library screens: "1" for student, "2" for
                    // teacher and "3" for management. The same values are written for both issue
                    // and return notifications.
                    SPUser.setValue(FCMHandlerActivity.this,"lints","1");
                    startActivity(new Intent(this,LibraryActivity.class));
                    finish();
                }
                else if(SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")) {
                    SPUser.setValue(FCMHandlerActivity.this,"lints","2");
                    startActivity(new Intent(this,LibraryActivity.class));
                    // For a library issue, teachers open LibraryActivity directly. For a library
                    // return (the branch below), teachers are sent to TeacherHome with the type as
                    // an extra instead.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);;
                    finish();
                }
                else {
                    SPUser.setValue(FCMHandlerActivity.this,"lints","3");
                    // Management never opens LibraryActivity here; ManagementHome gets the type as
                    // the "notification" extra.
                    startActivity(new Intent(this, ManagementHome.class).putExtra("notification", "libIss"));
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else if (notificationType.equals("libRet")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("student")) {
                    SPUser.setValue(FCMHandlerActivity.this,"lints","1");
                    startActivity(new Intent(this,LibraryActivity.class));
                    finish();
                }
                else if(SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")) {
                    SPUser.setValue(FCMHandlerActivity.this,"lints","2");
                    startActivity(new Intent(this, TeacherHome.class).putExtra("notification", "libRet"));
                    finish();
                }
                else {
                    SPUser.setValue(FCMHandlerActivity.this,"lints","3");
                    startActivity(new Intent(this, ManagementHome.class).putExtra("notification", "libRet"));
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else if (notificationType.equals("info")){
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)){
                if(SPUser.getValue(FCMHandlerActivity.this, "utype").equals("student")){
                    // nfcmt is set to true in every info branch before the home screen starts. The
                    // title is passed under the key "titles", not "title", along with the message.
                    SPUser.setBooleanValue(FCMHandlerActivity.this,"nfcmt",true);
                    Intent intent=new Intent( this,StudentHome.class);
                    intent.putExtra("titles",title);
                    intent.putExtra("message",message);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else if(SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")){
                    SPUser.setBooleanValue(FCMHandlerActivity.this,"nfcmt",true);
                    Intent intent=new Intent( this,TeacherHome.class);
                    intent.putExtra("titles",title);
                    intent.putExtra("message",message);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else {
                    SPUser.setBooleanValue(FCMHandlerActivity.this,"nfcmt",true);
                    Intent intent=new Intent( this,ManagementHome.class);
                    intent.putExtra("titles",title);
                    intent.putExtra("message",message);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else if (notificationType.equals("grpComm")){
            if (UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)) {
                if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("student")) {
                    Intent intent=new Intent(this,StudentGroupCommunicationActivity.class);
                    intent.putExtra("Name",title);
                    // Integer.valueOf gives a boxed Integer, so GroupId travels as an int extra.
                    // Name carries the saved title.
                    intent.putExtra("GroupId",Integer.valueOf(groupId));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else  if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")) {
                    // Teachers and management share TeacherGroupMessageActivity; groupUspe tells
                    // them apart: "1" for teacher and "2" for management.
                    SPUser.setValue(FCMHandlerActivity.this,"groupUspe","1");
                    Intent intent=new Intent(this,TeacherGroupMessageActivity.class);
                    intent.putExtra("Name",title);
                    intent.putExtra("GroupId",Integer.valueOf(groupId));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else {
                    SPUser.setValue(FCMHandlerActivity.this,"groupUspe","2");
                    Intent intent=new Intent(this,TeacherGroupMessageActivity.class);
                    intent.putExtra("Name",title);
                    intent.putExtra("GroupId",Integer.valueOf(groupId));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
            }
            else {
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (notificationType.equals("comm")){
            if (UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)) {
                // Students open CommunicationActivity without setting any flag.
                if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("student")) {
                    startActivity(new Intent(this,CommunicationActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else  if (SPUser.getValue(FCMHandlerActivity.this,"utype").equals("teacher")) {
                    // Teachers and management both open TeacherCommunication; ctyhgf is true for
                    // teachers and false for management, and it is written before the screen
                    // starts.
                    SPUser.setBooleanValue(FCMHandlerActivity.this,"ctyhgf",true);
                    startActivity(new Intent(this,TeacherCommunication.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
                else {
                    SPUser.setBooleanValue(FCMHandlerActivity.this,"ctyhgf",false);
                    startActivity(new Intent(this,TeacherCommunication.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();
                }
            }
            else{
                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (notificationType.equals("leaveStu")) {
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)) {
                // The leaveStu type opens LeaveActivity for any utype; no role check is made.
                startActivity(new Intent(this, LeaveActivity.class));

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }else {

                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (notificationType.equals("leaveEmp")) {
            if(UtilityClass._f_chk_internet_conn(FCMHandlerActivity.this)) {
                // The leaveEmp type always opens StudentLeave, again without checking utype.
                startActivity(new Intent(this,StudentLeave.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }else {

                Toast.makeText(this,"Internet/wi-fi not working.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Fetches student circulars off the main thread. onPreExecute builds the POST parameters,
     * doInBackground performs the request, and onPostExecute parses the reply and opens
     * CircularsActivity. Fields are set in that order, so each step relies on the one before it.
     */
    class CircularAsyncTask extends AsyncTask<Void,Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The parameters are built on the UI thread before the background step reads them. The
            // SPUser values under un, p, si and pi are sent as un, pwd, sid and pid.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(FCMHandlerActivity.this,"un")));
            urlParameter.add(new BasicNameValuePair("pwd",SPUser.getValue(FCMHandlerActivity.this,"p")));
            urlParameter.add(new BasicNameValuePair("sid",SPUser.getValue(FCMHandlerActivity.this,"si")));
            urlParameter.add(new BasicNameValuePair("pid",SPUser.getValue(FCMHandlerActivity.this,"pi")));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The host comes from SPUrl under burl and is joined to the stuCirculars path over
            // https. If the call yields null, onPostExecute treats it as a network error.
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(FCMHandlerActivity.this, "burl") + "/gw/mob/stuCirculars", urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (response!=null) {

                    JSONObject jsonObj = new JSONObject(response);

                    // optInt returns 0 when status is absent, so a reply without it counts as a
                    // failure. The toast then shows err, which optString turns into an empty
                    // string if err is missing.
                    if (jsonObj.optInt("status")==1){

                        // data must be a JSON array here. If it is missing or has another type,
                        // getJSONArray throws, the catch below swallows it, and no screen opens.
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        Log.v("hjgdfakjd", jsonArray.toString());
                        // The array is handed over through the PREFS_NAME file under the key
                        // jsonobject rather than as an intent extra. apply writes to disk in the
                        // background, but the new value is readable from the same preferences file
                        // right away.
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putString("jsonobject", jsonArray.toString());
                        editor.apply();

                        Intent intent = new Intent(FCMHandlerActivity.this, CircularsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    }
                    else {
                        Toast.makeText(FCMHandlerActivity.this,jsonObj.optString("err"),Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(FCMHandlerActivity.this, "Network error", Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                // Any parse or lookup failure is only printed to the log; the user sees no message
                // and no screen opens.
                e.printStackTrace();
            }


        }
    }

    /**
     * Same three-step flow as the circulars task, but it uses the application context for SPUser,
     * SPUrl and the toasts, and it requests the stuAssignments path.
     */
    public class HomeworkAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            // The same four stored values as the circulars request are sent under the same
            // parameter names.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(getApplicationContext(), "un")));

            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(getApplicationContext(), "p")));
            urlParameter.add(new BasicNameValuePair("sid",SPUser.getValue(getApplicationContext(),"si")));
            urlParameter.add(new BasicNameValuePair("pid",SPUser.getValue(getApplicationContext(),"pi")));
        }

        @Override
        protected Void doInBackground(Void... params) {

            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(getApplicationContext(), "burl") + "/gw/mob/stuAssignments", urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (response!=null) {

                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.optInt("status")==1){

                        // For homework, data must be a JSON object, not an array. It is stored as
                        // text under the key jsonarrays in PREFS_NAME for StudentHomework to use.
                        JSONObject joData = jsonObj.getJSONObject("data");
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putString("jsonarrays", joData.toString());
                        editor.apply();
                        Log.v("dghdjhd", joData.toString());
                        Intent intent = new Intent(FCMHandlerActivity.this, StudentHomework.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    }
                    else {
                        // With the application context the toast does not depend on this activity,
                        // which has already called finish() by the time this runs.
                        Toast.makeText(getApplicationContext(),jsonObj.optString("err"),Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Offers a path to a vendor's autostart or background-start settings screen. Only the first
     * matching brand or manufacturer check runs; every other device skips all branches.
     */
    private void enableAutoStart() {
        // The first three checks compare Build.BRAND and the later two use Build.MANUFACTURER. For
        // example, a device whose brand matches the first name ignoring case gets the first
        // dialog, and nothing else is tried.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow " + "AppName" + " to always run in the background,else our services can't be accessed.");
            // The dialog has only a positive button. Dismissing it leaves settings unopened and
            // routing continues as normal.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // An explicit ComponentName with a package and an activity class opens that
                    // exact settings screen.
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if ("Letv".equalsIgnoreCase(Build.BRAND)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow " + "AppName" + " to always run in the background,else our services can't be accessed.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        else if ("Honor".equalsIgnoreCase(Build.BRAND)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow " + "AppName" + " to always run in the background,else our services can't be accessed.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable AutoStart");
            builder.setMessage("Please allow " + "AppName" + " to always run in the background,else our services can't be accessed.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Three package and class names are tried in turn. Each fallback runs only
                    // when the previous startActivity throws, and if the last one also fails the
                    // error is dropped silently.
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.oppo.safe",
                                    "com.oppo.safe.permission.startup.StartupAppListActivity");
                            startActivity(intent);
                        } catch (Exception ex) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.coloros.safecenter",
                                        "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                startActivity(intent);
                            } catch (Exception exx) {

                            }
                        }
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        else if (Build.MANUFACTURER.contains("vivo")) {
            // This branch shows no dialog. It starts the settings screen at once, with the same
            // chain of three fallbacks tried in order.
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
    }

}
