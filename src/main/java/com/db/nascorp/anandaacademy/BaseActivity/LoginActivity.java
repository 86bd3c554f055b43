/*
 * Signs a user in to the school chosen earlier, whose host SelectSchool stored in SPUrl "burl".
 * After the submit button checks that both fields are filled, LoginAsyncTask gathers the
 * credentials and a device id on the UI thread, posts them on a background thread, and handles the
 * JSON reply back on the UI thread. On status 1 it saves the credentials and device id in SPUser,
 * passes the "data" object to SplashActivity.saveLogin, and opens the home screen for the stored
 * "utype". Any other status shows the server's "err" text, and no reply at all shows a network
 * error.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText etUsername, etPassword;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed before the empty check but the password is not, so a
                // password of only spaces passes and is sent as typed.
                if (etUsername.getText().toString().trim().equals("") || etPassword.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter user name and password", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is made on each click, because an AsyncTask instance can run only
                    // once.
                    new LoginAsyncTask().execute();
                }
            }
        });
    }

    /**
     * The fields are filled in onPreExecute on the UI thread, read in doInBackground, and used
     * again in onPostExecute, so only the UI thread touches the views.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response, un, pwd, imei;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            un = etUsername.getText().toString().trim();
            pwd = etPassword.getText().toString();
            /* the device id that the logout sends to end this device's login */
            imei = SPUser.getValue(LoginActivity.this, "imei");
            // Reuses the stored device id, so repeated logins on this install send the same value.
            // A random UUID is made only when the stored value is empty, and it is saved only
            // after a successful login.
            if (imei.equals("")) {
                imei = UUID.randomUUID().toString();
            }
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", un));
            urlParameter.add(new BasicNameValuePair("pwd", pwd));
            urlParameter.add(new BasicNameValuePair("imei", imei));
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String sendUrl = "https://" + SPUrl.getValue(LoginActivity.this, "burl") + "/gw/mob/login";
            // A null result here is what onPostExecute reports as a network error.
            response = CustomHttpClient.executeHttpPost(sendUrl, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the dialog closes even when the reply is not valid JSON
            // and the catch below only prints the error.
            progressDialog.dismiss();
            try {
                if (null != response) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "status" is missing or not a number, so such a reply
                    // takes the error branch.
                    if (jsonObject.optInt("status") == 1) {
                        SPUser.setValue(LoginActivity.this, "un", un);
                        SPUser.setValue(LoginActivity.this, "p", pwd);
                        SPUser.setValue(LoginActivity.this, "imei", imei);
                        // Runs after un, p and imei are saved. If "data" is missing, getJSONObject
                        // throws into the catch, leaving those values stored and the screen
                        // unchanged.
                        SplashActivity.saveLogin(LoginActivity.this, jsonObject.getJSONObject("data"));

                        Intent intent;
                        // Read back after saveLogin. Any value other than "student" or "teacher",
                        // including an empty one, opens ManagementHome.
                        String utype = SPUser.getValue(LoginActivity.this, "utype");
                        if (utype.equals("student")) {
                            intent = new Intent(LoginActivity.this, StudentHome.class);
                        } else if (utype.equals("teacher")) {
                            intent = new Intent(LoginActivity.this, TeacherHome.class);
                        } else {
                            intent = new Intent(LoginActivity.this, ManagementHome.class);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        // finish removes the login screen, so Back from the home screen does not
                        // return to it.
                        finish();
                    } else {
                        // optString gives "" when "err" is absent, so the toast can be blank.
                        Toast.makeText(LoginActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
