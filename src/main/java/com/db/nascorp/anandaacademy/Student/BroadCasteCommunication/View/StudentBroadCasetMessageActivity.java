/*
 * Screen that loads class broadcast messages for the signed-in student and lists them. onCreate
 * sets up the RecyclerView and starts MessagesAsyncTask. That task builds a POST form from the
 * stored credentials and the cursor, sends it to the stuClsBrdMessages endpoint off the main
 * thread, then parses the reply into ModelClass and installs a BroadCastAdapter. The on-screen
 * back image and the system back key both restart StudentHome as a fresh task.
 */
package com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model.ModelClass;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import timber.log.Timber;

public class StudentBroadCasetMessageActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Sent as the cursor form field. It starts at 1, and nothing in this class changes it, so
     * every load asks for the same cursor.
     */
    private int cursor = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_group);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes in the item data never change the size of the list view
        // itself, so it can skip a full relayout.
        mRecyclerView.setHasFixedSize(true);

        // The list has no adapter until onPostExecute sets one, so it stays empty while the
        // request runs and also if the request fails.
        new MessagesAsyncTask().execute();

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentBroadCasetMessageActivity.this, StudentHome.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task first, so StudentHome
                // becomes its only activity and pressing back there does not return to this
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentBroadCasetMessageActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }



    /**
     * An inner, non-static class, so it reads the activity's cursor and uses the activity as the
     * Context for preferences, the dialog and toasts.
     */
    class MessagesAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // The stored preference keys un, p and si feed the form fields un, pwd and sid.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentBroadCasetMessageActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentBroadCasetMessageActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentBroadCasetMessageActivity.this, "si")));
            urlParameter.add(new BasicNameValuePair("cursor", "" + cursor));

            // The password is kept out of the log.
            StringBuilder logged = new StringBuilder();
            for (NameValuePair pair : urlParameter) {
                if (!"pwd".equals(pair.getName())) logged.append(pair).append(' ');
            }
            Timber.tag("urlParameter").v("" + logged);
            // The dialog is shown on the UI thread before doInBackground starts, and onPostExecute
            // dismisses it on every path.
            progressDialog = new ProgressDialog(StudentBroadCasetMessageActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the stored burl value, and the request always uses https.
            String url = "https://" + SPUrl.getValue(StudentBroadCasetMessageActivity.this, "burl") + "/gw/mob/stuClsBrdMessages";
            // Any space in the stored host becomes %20; for example "a b" becomes "a%20b".
            String urls = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urls", url);
            // The raw body is kept as a String for onPostExecute, which reports a null value as a
            // network error.
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes even when the parsing below
            // throws.
            progressDialog.dismiss();
            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", jsonObject.toString());
                    // optInt returns 0 when status is missing or is not a number, so only an
                    // explicit 1 counts as success. Any other value shows the err text, which is
                    // empty when that key is missing.
                    if (jsonObject.optInt("status") == 1) {
                        // The same body is parsed a second time, into a Gson tree, so the whole
                        // response maps onto ModelClass.
                        JsonElement jsonElement = new JsonParser().parse(response);
                        ModelClass mc = new Gson().fromJson(jsonElement, ModelClass.class);
                        // A new adapter replaces any earlier one. If the response has no data
                        // object, getMessages throws here, the catch below handles it, and the
                        // list stays empty.
                        mRecyclerView.setAdapter(new BroadCastAdapter(StudentBroadCasetMessageActivity.this, mc.getData().getMessages()));
                    } else {
                        Toast.makeText(StudentBroadCasetMessageActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(StudentBroadCasetMessageActivity.this, "Network error", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Any parsing or null failure is only printed, with no toast, so the user sees an
                // empty list.
                e.printStackTrace();
            }
        }
    }

}
