/*
 * Shows homework entries on a month calendar grid. onCreate reads a saved JSON object from the
 * "PREFS_NAME" preferences, turns each element of its "informatives" array into an MgmtCollection
 * in the shared static list, and gives that list with the current month to MgmtHwAdapter. The
 * previous and next buttons move cal_month one month at a time within the session bounds stored as
 * "stdate" and "endate", then refreshCalendar redraws the grid and header. Tapping a cell hands
 * that cell's date text to the adapter.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgmtHomework extends AppCompatActivity {

    /**
     * cal_month is the month on display, and the adapter is built with this same object.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    JSONObject jsonobj;
    JSONArray jball;
    private MgmtHwAdapter hwAdapter;
    private TextView tv_month;
    private Date homeworkDate;
    /**
     * Reused across loop passes: str_att is assigned on every item, and the other four are reset
     * at the top of each pass.
     */
    private String str_att, str_subject, str_desc, str_class, str_section;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_homework);

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String homework = prefs.getString("array_first", null);
        Log.v("ffdhfhsd", homework);
        try {
            jsonobj = new JSONObject(homework);
            jball = jsonobj.getJSONArray("informatives");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("fgghfh", jball.toString());

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MgmtHomework.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // A new list replaces whatever an earlier launch left in the static field, so entries do
        // not pile up.
        MgmtCollection.date_collection_arr = new ArrayList<MgmtCollection>();

        for (int i = 0; i < jball.length(); i++) {

            try {
                JSONObject jsonrepeatobj = jball.optJSONObject(i);
                // each item starts empty, so a field it lacks is not the previous item's value
                str_subject = str_desc = str_class = str_section = "";
                // Dates are read as dd-MM-yyyy and stored as yyyy-MM-dd, year first with zero
                // padding kept.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdOldDate = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    homeworkDate = sdOldDate.parse(jsonrepeatobj.getString("date"));
                    Log.v("gvhhbh", homeworkDate.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String formatDateStr = sdf.format(homeworkDate);
                // Fields date, name, lastSubmitDate and type are required: getString throws
                // JSONException when one is missing, so the catch below skips that whole item and
                // the loop goes on.
                String name = jsonrepeatobj.getString("name");
                // Attachments are kept as the text of their JSON array; an item without them gets
                // the text "abc" in that field.
                if (jsonrepeatobj.has("attachments")) {
                    str_att = jsonrepeatobj.getJSONArray("attachments").toString();
                } else {
                    str_att = "abc";
                }
                if (jsonrepeatobj.has("subject")) {
                    str_subject = jsonrepeatobj.getString("subject");

                }
                String lastSubmitDate = jsonrepeatobj.getString("lastSubmitDate");
                String type = jsonrepeatobj.getString("type");
                if (jsonrepeatobj.has("description")) {
                    str_desc = jsonrepeatobj.getString("description");

                }
                if (jsonrepeatobj.has("class")) {
                    str_class = jsonrepeatobj.getString("class");

                }
                if (jsonrepeatobj.has("section")) {
                    str_section = jsonrepeatobj.getString("section");

                }
                MgmtCollection.date_collection_arr.add(new MgmtCollection(formatDateStr, name, str_att, str_subject, lastSubmitDate, type, str_desc, str_class, str_section));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The grid starts on the current month; cal_month_copy keeps a clone taken before any
        // navigation.
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        hwAdapter = new MgmtHwAdapter(this, cal_month, MgmtCollection.date_collection_arr);

        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));


        ImageButton previous = (ImageButton) findViewById(R.id.ib_prev);

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The session start is split on "-" with the year first and a 1-based month
                // second; subtracting 1 matches Calendar's zero-based MONTH, so a month part of 04
                // compares with 3, April. Going back is refused only when the shown month equals
                // the session's first month.
                String stdate = SPUser.getValue(MgmtHomework.this, "stdate");
                String[] separated1 = stdate.split("-");
                String sessionmonth = separated1[1];
                String sessionyear = separated1[0];

                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(sessionmonth) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(sessionyear))

                {
                    Toast.makeText(MgmtHomework.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                } else {
                    setPreviousMonth();
                    refreshCalendar();
                }

            }
        });


        ImageButton next = (ImageButton) findViewById(R.id.Ib_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check against the session end stops forward moves at the session's last
                // month.
                String endate = SPUser.getValue(MgmtHomework.this, "endate");
                String[] separated = endate.split("-");
                String sessionmonth = separated[1];
                String sessionyear = separated[0];
                if (cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(sessionmonth) - 1 && cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(sessionyear))

                {
                    Toast.makeText(MgmtHomework.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                } else {
                    setNextMonth();
                    refreshCalendar();

                }
            }
        });


        GridView gridview = (GridView) findViewById(R.id.gv_calendar);

        gridview.setAdapter(hwAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The static day_string list is read at the tapped position i to get that cell's
                // date text.
                String selectedgridDate = MgmtHwAdapter.day_string.get(i);

                MgmtHwAdapter mmAdapter = (MgmtHwAdapter) adapterView.getAdapter();
                mmAdapter.getPositionList(selectedgridDate, MgmtHomework.this);

            }
        });

    }

    /**
     * From December, the actual maximum MONTH, it jumps to January 1 of the next year. Otherwise
     * the day is set to 1 before the month is raised, because a lenient calendar on January 31
     * would become February 31 and roll into March, skipping a month.
     */
    protected void setNextMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * Mirror of setNextMonth: January goes to December 1 of the previous year, and other months
     * drop the day to 1 first, so March 31 does not become February 31 and roll back into March.
     */
    protected void setPreviousMonth() {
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
     * Must run after cal_month changes: the adapter refreshes its days, the grid is told to
     * redraw, and the header shows the new month and year.
     */
    public void refreshCalendar() {
        hwAdapter.refreshDays();
        hwAdapter.notifyDataSetChanged();
        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));

    }

    @Override
    public void onBackPressed() {
        // Back always returns to ManagementHome as a fresh task, whatever the user type.
        Intent intent = new Intent(MgmtHomework.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
