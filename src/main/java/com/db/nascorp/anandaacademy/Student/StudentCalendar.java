/*
 * Shows a school event calendar: the saved "jsonobject" JSON holds an "allDates" list and an
 * "events" object keyed by date, and onCreate joins them into flat records of date, name, holiday
 * flag and type. Those records become the static CalenCollection list drawn by a CalenAdapter
 * grid, and the "events" object is also saved through SPUser under "data". cal_month is shared by
 * the adapter and the prev/next buttons, which check the session bounds in "stdate" and "endate"
 * before moving a month and calling refreshCalendar. Tapping a cell looks up its date string in
 * CalenAdapter.day_string and passes it to the adapter's getPositionList. Back navigation restarts
 * StudentHome as a new task.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCalendar extends AppCompatActivity {

    ImageView imgBack;
    private HashMap<String, String> map;
    JSONObject jsonobj;
    JSONArray jball, jbfinal;
    /**
     * Holds the joined records, one per date that has events, in allDates order.
     */
    private JSONArray arrForB, arrayf = new JSONArray();

    public GregorianCalendar cal_month, cal_month_copy;
    private CalenAdapter cal_adapter;
    private TextView tv_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_calendar);
        imgBack = findViewById(R.id.img_back);
        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String main_string = sp.getString("jsonobject", null);
        Log.v("json_object", main_string);
        try {

            jbfinal = new JSONArray();
            jsonobj = new JSONObject(main_string);
            jball = jsonobj.getJSONArray("allDates");

            JSONObject events = jsonobj.getJSONObject("events");
            // Saved before the join loop, so it is stored even if a later date fails to parse.
            SPUser.setValue(StudentCalendar.this, "data", events.toString());

            arrayf = new JSONArray();
            for (int i = 0; i < jball.length(); i++) {

                // A date is joined only when its string occurs somewhere in the serialized events
                // text; the matched date is then read as a key of events.
                if (events.toString().contains(jball.getString(i))) {

                    arrForB = new JSONArray();
                    map = new HashMap<String, String>();

                    // Only the first event of each date is used, so a date with two events yields
                    // one record named after the first.
                    JSONArray jkey = events.getJSONArray(jball.getString(i));
                    JSONObject jobj = jkey.getJSONObject(0);
                    Log.v("name", jobj.getString("name"));
                    // The map becomes a JSONObject so the second loop reads the same field names;
                    // "isHoliday" is stored as "holiday" and "type" as "types".
                    map.put("dates", jball.getString(i));
                    map.put("name", jobj.getString("name"));
                    map.put("holiday", jobj.getString("isHoliday"));
                    map.put("types", jobj.getString("type"));

                    JSONObject jb = new JSONObject(map);
                    arrayf.put(jb);
                }
            }

        } catch (JSONException e) {
            // Any JSONException ends the whole join; records already put into arrayf are kept and
            // shown.
            Log.v("exception", "" + e);
            e.printStackTrace();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentCalendar.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Replaced on every creation so the static list holds only this visit's records.
        CalenCollection.date_collection_arr = new ArrayList<CalenCollection>();
        for (int i = 0; i < arrayf.length(); i++) {
            try {
                // Each record needs "dates", "holiday" and "name"; "types" is stored but not read
                // here, and a failing record is skipped alone.
                JSONObject jsonObject = arrayf.optJSONObject(i);
                Log.v("jsonObject", jsonObject.toString());
                CalenCollection.date_collection_arr
                        .add(new CalenCollection(jsonObject.getString("dates"), jsonObject.getString("holiday"), jsonObject.getString("name")));
            } catch (JSONException e) {
                Log.v("JSONException", "" + e);
                e.printStackTrace();
            }
        }

        // The grid opens on the current month.
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        cal_adapter = new CalenAdapter(StudentCalendar.this, cal_month, CalenCollection.date_collection_arr);
        tv_month = findViewById(R.id.tv_month);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

        ImageButton previous = findViewById(R.id.ib_prev);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Part 0 of the session start is the year and part 1 a 1-based month, so "4" minus
                // 1 matches Calendar's April (3).
                String stDate = SPUser.getValue(StudentCalendar.this, "stdate");
                String mm1 = stDate.split("-")[1];
                String yy1 = stDate.split("-")[0];

                // Stepping back is refused only when the shown month and year equal the session's
                // first month.
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(StudentCalendar.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                else {
                    setPreviousMonth();
                    refreshCalendar();
                }
            }
        });

        ImageButton Ib_next = findViewById(R.id.Ib_next);

        Ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check against the session end, stopping forward movement at its last month.
                String enDate = SPUser.getValue(StudentCalendar.this, "endate");
                String mm1 = enDate.split("-")[1];
                String yy1 = enDate.split("-")[0];
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(StudentCalendar.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                else {
                    setNextMonth();
                    refreshCalendar();
                }

            }
        });

        GridView gridview = findViewById(R.id.gv_calendar);
        gridview.setAdapter(cal_adapter);

        // implement setOnItemClickListener event on GridView
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // day_string is read by grid position, so the tapped position maps straight to
                // that cell's date string.
                String selectedGridDate = CalenAdapter.day_string.get(position);

                Log.v("adsws",selectedGridDate);
                ((CalenAdapter) parent.getAdapter()).getPositionList(selectedGridDate, StudentCalendar.this);

            }

        });

    }

    protected void setNextMonth() {
        // December wraps to January of the next year, day 1. Other months go to day 1 of the next month.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // The day is set to 1 first because the lenient calendar would push day 31 in a 30-day
            // month into the following month.
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    protected void setPreviousMonth() {
        // January (0) wraps to December of the previous year, day 1; other months step back with
        // the day reset to 1.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    /**
     * refreshDays runs before notifyDataSetChanged so the grid redraws from the rebuilt days for
     * the moved cal_month.
     */
    public void refreshCalendar() {
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }

    @Override
    public void onBackPressed() {
        // Clearing the task makes StudentHome the only activity, so back does not reopen this
        // calendar.
        Intent intent = new Intent(StudentCalendar.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
