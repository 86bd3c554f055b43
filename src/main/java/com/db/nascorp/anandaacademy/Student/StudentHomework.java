/*
 * Shows homework on a month calendar built from JSON that was saved earlier in the "PREFS_NAME"
 * preferences under "jsonarrays". Each item of its "informatives" array becomes a HomeCollection
 * in the static HomeCollection.date_collection_arr, which HwAdapter reads together with cal_month
 * to draw the grid. The previous and next buttons move cal_month one month at a time, but not past
 * the session's start and end months stored in SPUser as "stdate" and "endate". refreshCalendar
 * then rebuilds the grid. When there is no homework, the calendar is hidden and a message dialog
 * is shown instead.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StudentHomework extends AppCompatActivity {
    ImageView imgBack;
    private Date homeworkDate;
    /**
     * cal_month is the month on screen and is passed to HwAdapter; setNextMonth and
     * setPreviousMonth change it in place.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    private HwAdapter hwAdapter;
    private TextView tv_month;
    /**
     * Per-item scratch values, overwritten for each homework item in the loop.
     */
    private String str_last_submit, str_type, str_desc, str_given_by, str_section, str_subject, str_class, str_names, str_attr2, str_attr3, str_attr4, str_attr5, str_att;
    JSONArray jball;
    JSONObject jsonobj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        LinearLayout ll_calendar=findViewById(R.id.ll_calendar);
        SharedPreferences sharedpreferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String homework = sharedpreferences.getString("jsonarrays", null);
        Log.v("ffdhfhsd",homework);
        try {
            jsonobj = new JSONObject(homework);
            // optJSONArray gives null when the key is missing or not an array, so both missing and
            // empty lists take the no-homework branch.
            if (jsonobj.optJSONArray("informatives") != null && jsonobj.getJSONArray("informatives").length() != 0) {
                jball = jsonobj.getJSONArray("informatives");
            } else {
                ll_calendar.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(StudentHomework.this);
                dialog.setContentView(R.layout.about_dialog);
                TextView tvAbout = dialog.findViewById(R.id.tv_about);
                tvAbout.setVisibility(View.GONE);
                TextView tv_Pv = dialog.findViewById(R.id.tvVersion);
                tv_Pv.setText("No Homework is avaliable");
                Button btn_cancel = dialog.findViewById(R.id.btn_ok);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });
                dialog.show();
                // An empty array makes the length check below skip building the calendar data.
                jball = new JSONArray(new ArrayList<String>());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        imgBack= findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentHomework.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        if(jball.length()!=0){
            // A fresh static list each time the screen opens, so entries from an earlier visit are
            // not repeated.
            HomeCollection.date_collection_arr = new ArrayList<HomeCollection>();
            for (int i=0;i<jball.length();i++) {
                try {
                    JSONObject jsonObject = jball.optJSONObject(i);
                    // each item starts empty, so a field it lacks is not the previous item's value
                    homeworkDate = null;
                    str_names = str_subject = str_last_submit = str_type = str_desc = str_given_by = str_section = str_class = "";
                    // The incoming date is day-month-year; it is stored as year-month-day, the
                    // form passed to HomeCollection.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat formate = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        if (jsonObject.has("date")) {
                            homeworkDate = formate.parse(jsonObject.getString("date"));
                            Log.v("gvhhbh", homeworkDate.toString());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A missing or unparsable date becomes an empty string.
                    String datenew = homeworkDate == null ? "" : formatter.format(homeworkDate);
                    if(jsonObject.has("name")){
                        str_names = jsonObject.getString("name");
                    }
                    if(jsonObject.has("subject")){
                        str_subject= jsonObject.getString("subject");
                    }
                    if(jsonObject.has("lastSubmitDate")){
                        str_last_submit= jsonObject.getString("lastSubmitDate");
                    }
                    if(jsonObject.has("type")){
                        str_type= jsonObject.getString("type");
                    }
                    if(jsonObject.has("description")){
                        str_desc= jsonObject.getString("description");
                    }
                    if(jsonObject.has("givenBy")){
                        str_given_by= jsonObject.getString("givenBy");
                    }
                    if(jsonObject.has("section")){
                        // getString on a JSON null would give the text "null", so that case is
                        // mapped to an empty string.
                        if(!jsonObject.isNull("section")) {
                            str_section = jsonObject.getString("section");
                        }else {
                            str_section="";
                        }
                    }
                    if(jsonObject.has("class")){
                        str_class= jsonObject.getString("class");
                    }
                    // Attachments are kept as JSON array text; when absent, the fixed text "abc"
                    // is stored instead.
                    if(jsonObject.has("attachments")){
                        str_att = jsonObject.getJSONArray("attachments").toString();
                    }else {
                        str_att = "abc";
                    }


                    // The constructor takes date, name, attachments, subject, last submit date,
                    // type, description, class, section and then given-by, an order that differs
                    // from the reads above.
                    HomeCollection.date_collection_arr.add(new HomeCollection(datenew, str_names, str_att, str_subject, str_last_submit, str_type, str_desc, str_class, str_section, str_given_by));
                    // The calendar, adapter and title are rebuilt on every pass; only the last
                    // pass's objects reach the grid. The calendar starts at the current month.
                    cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
                    Log.v("assignment", HomeCollection.date_collection_arr.get(0).attachment);
                    cal_month_copy = (GregorianCalendar) cal_month.clone();
                    hwAdapter = new HwAdapter(StudentHomework.this, cal_month, HomeCollection.date_collection_arr);
                    tv_month = (TextView) findViewById(R.id.tv_month);
                    tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
                }catch (JSONException e) {
                    Log.v("sadas", "" + e);
                    e.printStackTrace();
                }
            }

        }
        ImageButton previous = (ImageButton) findViewById(R.id.ib_prev);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // session start is stored as year-month-...
                String[] stdate = (SPUser.getValue(StudentHomework.this, "stdate")).split("-");
                final String startMon = stdate[1];
                final String startyear = stdate[0];
                if (((cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(startMon) - 1) && (cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(startyear)))) {
                    Toast.makeText(StudentHomework.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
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

                // Same check against the session end; moving forward is refused while the end
                // month is shown.
                String[] enddate = (SPUser.getValue(StudentHomework.this, "endate")).split("-");
                final String endMon = enddate[1];
                final String endyear = enddate[0];

                Log.v("asdas", endMon);
                if (endyear != null) {

                    if (((cal_month.get(GregorianCalendar.MONTH) == Integer.parseInt(endMon) - 1) && (cal_month.get(GregorianCalendar.YEAR) == Integer.parseInt(endyear)))) {
                        Toast.makeText(StudentHomework.this, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show();
                    } else {
                        setNextMonth();
                        refreshCalendar();
                    }

                }
            }
        });

        GridView gridview = (GridView) findViewById(R.id.gv_calendar);

        // The grid uses the adapter from the last loop pass.
        gridview.setAdapter(hwAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // HwAdapter.day_string is indexed by grid position to get the tapped cell's date
                // text.
                final String selectedGridDate = HwAdapter.day_string.get(position);
                ((HwAdapter) parent.getAdapter()).getPositionList(selectedGridDate, StudentHomework.this);
            }
        });

    }
    /**
     * From the last month it jumps to the first month of the next year, on day 1. Otherwise day 1
     * is set before the month is raised, so a date such as the 31st of January does not roll past
     * February into March.
     */
    protected void setNextMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) ==
                cal_month.getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);

        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) + 1);
        }
    }

    /**
     * The mirror of setNextMonth: from the first month it goes to the last month of the previous
     * year, and day 1 is set first so a long month does not roll over.
     */
    protected void setPreviousMonth() {
        if (cal_month.get(GregorianCalendar.MONTH) ==
                cal_month.getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * refreshDays rebuilds the days for the current cal_month, notifyDataSetChanged redraws the
     * grid, and the title follows the new month.
     */
    public void refreshCalendar() {
        hwAdapter.refreshDays();
        hwAdapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }

    /**
     * Works like the back icon: super is not called, and the cleared task removes this screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentHomework.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
