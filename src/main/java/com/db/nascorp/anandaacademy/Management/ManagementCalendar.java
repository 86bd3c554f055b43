/*
 * Loads the stored calendar object into the shared CalenCollection list, then shows one month at a
 * time through CalenAdapter in a GridView. The previous and next buttons move cal_month in place
 * and call refreshCalendar to rebuild the cells and title, and they stop at the session's start
 * and end months, which are read from SPUser "stdate" and "endate". Tapping a cell passes that
 * cell's date to CalenAdapter.getPositionList.
 */
package com.db.nascorp.anandaacademy.Management;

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
import com.db.nascorp.anandaacademy.Student.CalenAdapter;
import com.db.nascorp.anandaacademy.Student.CalenCollection;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school calendar for the staff, one month at a time, as StudentCalendar: the "jsonobject" preference
 * (empCalendar's data) is an object with an "allDates" array and an "events" object keyed by date.
 */
public class ManagementCalendar extends AppCompatActivity {

    ImageView imgBack;
    JSONObject jsonobj;
    JSONArray jball;

    public GregorianCalendar cal_month;
    private CalenAdapter cal_adapter;
    private TextView tv_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_calendar);
        imgBack = findViewById(R.id.img_back);
        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        // The "jsonobject" preference must already be set when this screen opens, because its
        // value is logged and parsed without a null check.
        String main_string = sp.getString("jsonobject", null);
        Log.v("json_object", main_string);

        // A fresh list goes into the static field that CalenAdapter receives, so events from an
        // earlier opening do not carry over.
        CalenCollection.date_collection_arr = new ArrayList<CalenCollection>();
        try {
            jsonobj = new JSONObject(main_string);
            jball = jsonobj.getJSONArray("allDates");

            JSONObject events = jsonobj.getJSONObject("events");
            // Saved as text under SPUser "data" before the loop, so it is stored even if a later
            // date fails to parse.
            SPUser.setValue(ManagementCalendar.this, "data", events.toString());

            for (int i = 0; i < jball.length(); i++) {
                // Only dates that appear in allDates and also have an entry in events are added,
                // and only the first event of each date is used. A date with two events therefore
                // shows just the first one's name and holiday flag.
                if (events.has(jball.getString(i))) {
                    JSONObject jobj = events.getJSONArray(jball.getString(i)).getJSONObject(0);
                    CalenCollection.date_collection_arr
                            .add(new CalenCollection(jball.getString(i), jobj.getString("isHoliday"), jobj.getString("name")));
                }
            }
        } catch (JSONException e) {
            // Any JSON error stops the loop here. Dates added before it stay in the list, and the
            // screen still opens with them.
            Log.v("exception", "" + e);
            e.printStackTrace();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts at the current month. This same instance goes to CalenAdapter and is moved in
        // place by the month buttons, and no new calendar is passed on refresh.
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_adapter = new CalenAdapter(ManagementCalendar.this, cal_month, CalenCollection.date_collection_arr);
        tv_month = findViewById(R.id.tv_month);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

        ImageButton previous = findViewById(R.id.ib_prev);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session dates are split on "-", with the year at index 0 and the month at
                // index 1. A month of "04" parses to 4, and subtracting 1 gives 3, the zero-based
                // value GregorianCalendar uses for April.
                String stDate = SPUser.getValue(ManagementCalendar.this, "stdate");
                String mm1 = stDate.split("-")[1];
                String yy1 = stDate.split("-")[0];

                // Only the month and year are compared, so going back is blocked once the shown
                // month is the session's first month, whatever its day.
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(ManagementCalendar.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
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
                String enDate = SPUser.getValue(ManagementCalendar.this, "endate");
                String mm1 = enDate.split("-")[1];
                String yy1 = enDate.split("-")[0];
                // Going forward is blocked in the same way once the shown month matches the
                // session's end month and year.
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(mm1) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(yy1))
                    Toast.makeText(ManagementCalendar.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                else {
                    setNextMonth();
                    refreshCalendar();
                }
            }
        });

        GridView gridview = findViewById(R.id.gv_calendar);
        gridview.setAdapter(cal_adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads CalenAdapter's static day_string, so the position maps to the date string
                // of the cell that was tapped.
                String selectedGridDate = CalenAdapter.day_string.get(position);
                ((CalenAdapter) parent.getAdapter()).getPositionList(selectedGridDate, ManagementCalendar.this);
            }
        });
    }

    protected void setNextMonth() {
        // From December it jumps to 1 January of the next year.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1), cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // Setting day 1 before changing the month matters for long months. On 31 January,
            // setting only MONTH to February would roll over into early March, but with the day
            // reset to 1 first it becomes 1 February.
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) + 1);
        }
    }

    protected void setPreviousMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month.getActualMinimum(GregorianCalendar.MONTH)) {
            // From January it jumps to 1 December of the previous year, and the else branch resets
            // the day to 1 first for the same reason as in setNextMonth.
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1), cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) - 1);
        }
    }

    public void refreshCalendar() {
        // The cells are rebuilt before notifyDataSetChanged, so the grid redraws with the new
        // month's days and not the old ones.
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }

    @Override
    public void onBackPressed() {
        // staff of either kind open it from their own home, which is still below it
        finish();
        // Called after finish, so the slide animation applies to the return to whichever screen is
        // below.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
