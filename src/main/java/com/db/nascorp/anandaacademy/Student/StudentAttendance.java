/*
 * Shows a student's attendance: summary counts from the saved "jsontotal" JSON fill the present,
 * leave, absent and percentage labels, and the per-day records in "jsonobject" become the static
 * AttendanceCollection list that an AttendanceAdaptor draws into a month grid. The shown month
 * lives in cal_month, which the adaptor is built with and the prev/next buttons move. Each button
 * first checks the session bounds read through SPUser, then moves cal_month and calls
 * refreshCalendar so the grid and month label follow. Both the back image and the back key restart
 * StudentHome as a fresh task.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class StudentAttendance extends AppCompatActivity {

    TextView tvPresent, tvAbsent, tvLeave, tvHoliday, tvPercent;
    ImageView imgBack;
    private JSONArray arrForB, jsonArray, arrayf;
    private HashMap<String, String> map;
    JSONObject jsonobj, jbStatus;
    JSONArray jball, jbfinal, jsonArrayd;
    /**
     * The month on screen; setNextMonth and setPreviousMonth change this object in place, and it
     * is the calendar handed to the adaptor's constructor.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    private AttendanceAdaptor attendanceAdaptor;
    private TextView tv_month;
    private ArrayList stringsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        imgBack = findViewById(R.id.img_back);
        tvAbsent = findViewById(R.id.tv_absent);
        tvPresent = findViewById(R.id.tv_present);
        tvLeave = findViewById(R.id.tv_leave);
        tvPercent = findViewById(R.id.tv_percent);
        // Both strings come from the private "PREFS_NAME" preferences; a missing key yields null.
        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String main_string = sp.getString("jsonobject", null);
        String total = sp.getString("jsontotal", null);

        Log.v("main_string",main_string);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentAttendance.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        try {
            // Each summary field is optional and set only when its key exists, so a missing key
            // leaves the layout's own text; the percentage gets " %" appended.
            JSONObject jb = new JSONObject(total);
            Log.v("jsonObject", jb.toString());

            if (jb.has("present"))
                tvPresent.setText(jb.getString("present"));

            if (jb.has("leave"))
                tvLeave.setText(jb.getString("leave"));

            if (jb.has("absent"))
                tvAbsent.setText(jb.getString("absent"));

            if (jb.has("percentage"))
                tvPercent.setText(jb.getString("percentage") + " %");

            // Parsed inside the same try as the summary, so it is reached only if the summary
            // parsed without a JSONException.
            jsonArray = new JSONArray(main_string);
        } catch (JSONException e) {
            Log.v("asdas", e.toString());
            e.printStackTrace();
        }

        // The list is a static field replaced on every creation, so records from an earlier visit
        // are dropped before the new ones are added.
        AttendanceCollection.date_collection_arr = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Each entry needs "dates" and "types" strings; a missing key throws
                // JSONException, caught per entry, so only that entry is skipped.
                JSONObject jdata = jsonArray.optJSONObject(i);
                AttendanceCollection.date_collection_arr
                        .add(new AttendanceCollection(jdata.getString("dates"), jdata.getString("types")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        attendanceAdaptor = new AttendanceAdaptor(StudentAttendance.this, cal_month, AttendanceCollection.date_collection_arr);
        tv_month = findViewById(R.id.tv_month);

        // "MMMM yyyy" gives the full month name and a four-digit year.
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
        ImageButton previous = findViewById(R.id.ib_prev);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session start is split on "-" with part 0 taken as the year and part 1 as a
                // 1-based month, hence the minus 1 to match Calendar's 0-based MONTH; a month part
                // of "4" becomes 3, Calendar's April.
                String stDate = SPUser.getValue(StudentAttendance.this, "stdate");
                String mm1 = stDate.split("-")[1];
                String yy1 = stDate.split("-")[0];

                // Going back is refused only when the shown month and year equal the session's
                // first month; otherwise the view steps back one month.
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(StudentAttendance.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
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
                // Same check against the session end, so stepping forward stops at the session's
                // last month.
                String enDate = SPUser.getValue(StudentAttendance.this, "endate");
                String mm1 = enDate.split("-")[1];
                String yy1 = enDate.split("-")[0];
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(StudentAttendance.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                else {
                    setNextMonth();
                    refreshCalendar();
                }
            }
        });
        GridView gridview = findViewById(R.id.gv_calendar);
        gridview.setAdapter(attendanceAdaptor);

    }

    protected void setNextMonth() {
        // In December (11) the year rolls over to January and the day resets to 1. Other months
        // go to day 1 of the next month.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1), cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // The day goes to 1 first because the calendar is lenient: day 31 moved into a 30-day
            // month would spill into the month after.
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    protected void setPreviousMonth() {
        // January (0) wraps to December of the previous year, day 1; other months step back with
        // the day reset to 1 for the same overflow reason.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1), cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    /**
     * Called after cal_month moves; refreshDays runs before notifyDataSetChanged so the grid
     * redraws from the rebuilt days, then the label is reformatted.
     */
    public void refreshCalendar() {
        attendanceAdaptor.refreshDays();
        attendanceAdaptor.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }

    @Override
    public void onBackPressed() {
        // The flags clear the existing task so StudentHome becomes the only activity and back does
        // not return here.
        Intent intent = new Intent(StudentAttendance.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
