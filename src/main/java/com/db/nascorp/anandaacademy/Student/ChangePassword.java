/*
 * Lets the logged-in user change their password by posting the old and new values to the server.
 * When the submit button is tapped, its listener validates the three fields and starts
 * ChangePasswordAsyncTask. The task's onPreExecute reads the fields and the stored user name on
 * the UI thread, doInBackground sends the POST, and onPostExecute reads the JSON reply. On success
 * the new password replaces the one stored under SPUser key "p", which ComposeMessage later sends
 * with each message.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    EditText etOld, etNew, etRepeat;
    Button btnSubmit;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etOld = (EditText) findViewById(R.id.et_old_password);
        etNew = (EditText) findViewById(R.id.et_new_password);
        etRepeat = (EditText) findViewById(R.id.et_repeat_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called before overridePendingTransition so the slide animation applies
                // to this closing transition.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repeat field is not checked for empty here. Once the new password is
                // non-empty, a matching repeat is non-empty too, so the next check covers it.
                if (etOld.getText().toString().equals("") || etNew.getText().toString().equals("")) {
                    Toast.makeText(ChangePassword.this, "Enter the passwords", Toast.LENGTH_SHORT).show();
                } else if (!etNew.getText().toString().equals(etRepeat.getText().toString())) {
                    Toast.makeText(ChangePassword.this, "New passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    // The AsyncTask is an inner class, so it reads this activity's fields and
                    // views directly.
                    new ChangePasswordAsyncTask().execute();
                }
            }
        });
    }

    private class ChangePasswordAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * npwd keeps the new password as it was when the request began, so editing the field
         * during the request does not change what gets saved.
         */
        private String response, npwd;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views must be read on the UI thread, so every value is captured here and
            // doInBackground only uses the prepared list.
            npwd = etNew.getText().toString();
            urlParameter = new ArrayList<>();
            // Sends un, pwd and npwd as form pairs. The user name comes from the SPUser value
            // stored under "un".
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ChangePassword.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", etOld.getText().toString()));
            urlParameter.add(new BasicNameValuePair("npwd", npwd));
            progressDialog = new ProgressDialog(ChangePassword.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The host comes from SPUrl key "burl", and the scheme is always HTTPS.
            String sendUrl = "https://" + SPUrl.getValue(ChangePassword.this, "burl") + "/gw/mob/changePassword";
            // response stays null if executeHttpPost returns null, and onPostExecute then reports
            // a network error.
            response = CustomHttpClient.executeHttpPost(sendUrl, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes even when the reply is not
            // valid JSON.
            progressDialog.dismiss();
            try {
                if (null != response) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when status is missing or not numeric, so only an explicit 1
                    // counts as success. Otherwise the server's err text is shown.
                    if (jsonObject.optInt("status") == 1) {
                        // Stores the new password under "p" before finishing, so later requests
                        // read the changed value.
                        SPUser.setValue(ChangePassword.this, "p", npwd);
                        Toast.makeText(ChangePassword.this, "Password changed", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePassword.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePassword.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
