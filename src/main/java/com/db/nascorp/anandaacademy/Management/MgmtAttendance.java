/*
 * Draws a pie chart of the absent, present and leave totals from the same "jsonobject" snapshot in
 * the "PREFS_NAME" preferences that MgmtAttList reads, and lets the user open that list through
 * the thumbnail area. onCreate parses the snapshot, sets up navigation and builds a custom
 * three-item legend. It then builds a second data set from the "total" counts with its own
 * colours. Installing that data set replaces the empty placeholder data set first attached to the
 * chart. Back leads to ManagementHome as a fresh task.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgmtAttendance extends AppCompatActivity {

    private static final String TAG ="RecyclerViewExample" ;
    private ImageView imgBack;
    private JSONObject jbtotla;
    private JSONArray jarray, jbarray;
    PieChart pieChart;
    PieData pieData;
    ArrayList<PieEntry> entries ;
    ArrayList<String> PieEntryLabels ;
    RelativeLayout rlThumb;
    private LegendEntry entry;
    SInfo_pojo sInfo_pojo;
    JSONObject jsonobj;
    private ArrayList<SInfo_pojo> alCustom = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_attendance);


        SharedPreferences settings = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String jsonObjectStr = settings.getString("jsonobject", null);



        try {
            jsonobj=new JSONObject(jsonObjectStr);
            jbtotla = jsonobj.getJSONObject("total");
            // This assigns the field; a local of the same name declared further down shadows it,
            // so the sections array plays no part in the chart.
            jarray = jsonobj.getJSONArray("sections");
            Log.v("fhghgh",""+jarray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rlThumb = (RelativeLayout) findViewById(R.id.rl_thumb);
        imgBack = (ImageView)findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MgmtAttendance.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        // MgmtAttList is pushed without clearing the task, so this chart stays beneath it; that
        // list's thumbnail clears the task and starts this screen again.
        rlThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MgmtAttendance.this, MgmtAttList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

            }
        });


        // Three name-only objects give the legend labels in the order Absent, Present, Leave, the
        // same order as the pie entries added below, so each legend item lines up with a slice.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "Absent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("name", "Present");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("name", "Leave");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jarray = new JSONArray();
        jarray.put(jsonObject);
        jarray.put(jsonObject1);
        jarray.put(jsonObject2);

        Log.v("hgjhgkj",""+jarray.toString());

       pieChart = (PieChart) findViewById(R.id.chart1);
       entries = new ArrayList<>();
       Legend legend = pieChart.getLegend();
       // This first data set has no entries; it is replaced when setData runs again at the end,
       // taking its MATERIAL_COLORS setting and "Total Fees" label with it.
       PieDataSet pieDataSet = new PieDataSet(entries, "Total Fees");

        List<LegendEntry> entries1 = new ArrayList<>();
        try {
            for (int i = 0; i < jarray.length(); i++) {
                LegendEntry entry = new LegendEntry();
                entry.label = jarray.optJSONObject(i).getString("name");
                entries1.add(entry);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A custom legend replaces the one the chart would build from data-set entries, so
        // installing the real data set later does not change its items.
        legend.setCustom(entries1);



        pieData = new PieData(pieDataSet);

        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        pieChart.setData(pieData);

        pieChart.animateY(1000);

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        try {
            // Counts arrive as strings and are parsed to ints; with totals a=3, p=25 and l=2 the
            // slices cover 3/30, 25/30 and 2/30 of the circle.
            pieEntries.add(new PieEntry(Integer.parseInt(jbtotla.getString("a")), "Absent"));
            pieEntries.add(new PieEntry(Integer.parseInt(jbtotla.getString("p")), "Present"));
            pieEntries.add(new PieEntry(Integer.parseInt(jbtotla.getString("l")), "Leave"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("gfhghg",""+jbtotla.toString());

       // The empty label keeps a data-set name out of the chart, whose legend is custom anyway.
       PieDataSet dataSet = new PieDataSet(pieEntries,""); // add entries to dataset

        PieData pieData = new PieData();
        pieData.addDataSet(dataSet);

        int labelColor = Color.parseColor("#282828");
        pieChart.setEntryLabelColor(labelColor);

        pieChart.setDescription(null);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(10);
        pieData.setValueTextColor(Color.BLACK);


        // Colours go to slices in entry order, so with three entries only the first three of these
        // five are used.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FAA18E"));
        colors.add(Color.parseColor("#8AF0E0"));
        colors.add(Color.parseColor("#AAD4F9"));
        colors.add(Color.parseColor("#D8F19F"));
        colors.add(Color.parseColor("#FCBCFC"));

        // getLegend returns the chart's legend again, so these settings act on the same object as
        // legend above, and setCustom is repeated with the same entries.
        Legend legend_1 = pieChart.getLegend();
        legend_1.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        legend_1.setXEntrySpace(0f);
        legend_1.setYEntrySpace(0f);
        legend_1.setForm(Legend.LegendForm.SQUARE);
        legend_1.setTextColor(Color.WHITE);
        legend_1.setTextSize(0f);
        legend_1.setCustom(entries1);
        pieChart.setHoleRadius(20f);

        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.BLACK);
        // This second setData replaces the placeholder data with the real counts, and invalidate
        // redraws the chart with them.
        pieChart.setData(pieData);
        pieChart.invalidate(); // refresh

    }

    /**
     * Back always restarts ManagementHome as the only activity in the task.
     */
    @Override
    public void onBackPressed(){

        Intent intent = new Intent(MgmtAttendance.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

}
