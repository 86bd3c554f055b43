/*
 * Lists the attendance records for one stored date and lets the user open any of them. onCreate
 * puts the date in the header, wires the grid and back button, and starts GetAllAsyncTask. That
 * task posts the stored credentials and the same date to empDayStuAttn off the main thread. On a
 * status of 1 it passes the "data.attendance" array through getMatchList into AttendanceGrid rows.
 * Those rows back the grid's adapter and are also read by the click listener through alCustom, so
 * the two must stay the same list.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attendance records of one day (SPUser "atid", the date MarkAttendance saved) per class-section;
 * a record opens UpdateAttendance with its "att_id".
 */
public class AttendanceSection extends AppCompatActivity {
    /**
     * Rows behind the grid. getMatchList replaces the whole list, and the click listener reads it
     * by grid position, so it must be the very list the adapter was given.
     */
    private ArrayList<AttendanceGrid> alCustom = new ArrayList<>();
    GridView gridSection;
    TextView tvDate;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_section);
        gridSection = (GridView) findViewById(R.id.grid_section);
        tvDate = (TextView) findViewById(R.id.tv_date);
        // The same "atid" value is sent as the "date" parameter in onPreExecute, so the header
        // names the day whose records are fetched.
        tvDate.setText(SPUser.getValue(AttendanceSection.this, "atid"));
        gridSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AttendanceSection.this, UpdateAttendance.class);
                // position indexes alCustom directly. This lines up only because getMatchList
                // returns the field itself, which is what the adapter receives.
                intent.putExtra("att_id", alCustom.get(position).getAttid());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The grid stays empty until this request completes.
        new GetAllAsyncTask().execute();
    }

    /**
     * Builds a fresh list from a JSON array string, copying "id", "class" and "section" into each
     * AttendanceGrid; a missing key becomes "" through optString. If the text is not a JSON array,
     * the exception is thrown before alCustom is reset, so the previous list is returned.
     */
    private ArrayList<AttendanceGrid> getMatchList(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AttendanceGrid attendanceGrid = new AttendanceGrid();
                attendanceGrid.setAttid(jsonObject.optString("id"));
                attendanceGrid.setSClass(jsonObject.optString("class"));
                attendanceGrid.setSection(jsonObject.optString("section"));
                alCustom.add(attendanceGrid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Runs the day's attendance request. onPreExecute gathers parameters and shows a dialog on the
     * main thread, doInBackground only performs the POST, and onPostExecute parses the reply and
     * updates the UI back on the main thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Parameters are read from preferences here, on the main thread, and reused by
            // doInBackground, so they hold the values from the moment execute was called.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(AttendanceSection.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(AttendanceSection.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(AttendanceSection.this, "ei")));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            urlParameter.add(new BasicNameValuePair("date", SPUser.getValue(AttendanceSection.this, "atid")));
            progressDialog = new ProgressDialog(AttendanceSection.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String apiURl = "https://" + SPUrl.getValue(AttendanceSection.this, "burl") + "/gw/mob/empDayStuAttn";
            // The result is kept in a field for onPostExecute, where a null is reported as a
            // network error.
            response = CustomHttpClient.executeHttpPost(apiURl, urlParameter);
            Log.v("url", apiURl);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on every outcome, including a parse
            // exception.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        // getJSONObject and getJSONArray throw when "data" or "attendance" is
                        // missing. That exception lands in the catch below and leaves the grid
                        // without an adapter.
                        JSONArray jar = jsonObject.getJSONObject("data").getJSONArray("attendance");
                        // "" + jar turns the array back into text, because getMatchList takes a
                        // string and parses it again.
                        gridSection.setAdapter(new AttGridAdaptor(AttendanceSection.this, getMatchList("" + jar)));
                    } else {
                        Toast.makeText(AttendanceSection.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AttendanceSection.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parsing or UI errors are only logged; the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MarkAttendance as the root of a new task, clearing the back stack, instead
        // of simply finishing this screen.
        Intent intent = new Intent(AttendanceSection.this, MarkAttendance.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
