/*
 * Draws two charts from JSON read out of the "PREFS_NAME" preferences under "jsonobject": a bar
 * chart from its "admChart" object and a pie chart from "soiChart". onCreate first parses the
 * stored text and keeps the arrays in fields, then builds each chart from those fields. The parse
 * step must therefore succeed before the chart code runs. Tapping the thumbnail opens
 * AdmissionList on top of this screen. The back arrow and the back key instead restart
 * ManagementHome in a cleared task.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionActivity extends AppCompatActivity {

    private BarChart chart;
    ImageView imgBack;
    float barWidth;
    float barSpace;
    float groupSpace;

    /**
     * The admChart object: its "xAxis" array gives the bar labels, "data" the bar heights and
     * "title" the legend label.
     */
    private JSONObject jsonObject;
    private JSONArray jsonX;
    private JSONArray jsony;
    private ArrayList<String> xVals;
    private PieChart pieChart;
    private PieDataSet dataSet;
    private JSONObject jsonobj;
    private JSONArray jbcolors;
    private JSONArray arrpie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission);

        RelativeLayout rlthumb    = (RelativeLayout) findViewById(R.id.rl_thumb);
        imgBack = (ImageView) findViewById(R.id.img_back);
        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);

        // Both reads give null when the key was never written. The stored text must be a JSON
        // object containing admChart and soiChart.
        String pichart = sp.getString("jsonobject", null);
        String colordata = sp.getString("colors", null);

        try {
            jsonobj = new JSONObject(pichart);

            // soiChart.data is an array of objects, each with a "name" and a "y".
            JSONObject jsonrep = jsonobj.getJSONObject("soiChart");
            arrpie = jsonrep.getJSONArray("data");



            jbcolors = new JSONArray(colordata);



            jsonObject = jsonobj.getJSONObject("admChart");
            jsonX = jsonObject.getJSONArray("xAxis");
            jsony = jsonObject.getJSONArray("data");

            Log.v("fhghgh",""+jsonobj.toString());

        } catch (JSONException e) {
            // A missing key or bad JSON is only printed. Every field assigned after the failing
            // line stays null.
            e.printStackTrace();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AdmissionActivity.this, ManagementHome.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });



        // Unlike the back arrow, this adds AdmissionList over this screen without clearing the
        // task, so back returns here.
        rlthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AdmissionActivity.this, AdmissionList.class);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


        chart = findViewById(R.id.chart);
        pieChart = findViewById(R.id.chartpie);

        ArrayList<BarEntry> entries = new ArrayList<>();
        // Each bar uses its array index as x and the parsed integer as height; e.g. data
        // ["12","30"] gives bars (0,12) and (1,30). Values must be whole-number text, since
        // Integer.parseInt is used and only JSONException is caught here.
        for (int i = 0; i < jsony.length(); i++) {
            try {
                entries.add(new BarEntry(i,Integer.parseInt(jsony.getString(i))));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The right axis is hidden, so only the left axis shows the value scale.
        chart.getAxisRight().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
       rightAxis.setDrawZeroLine(true); // draws the zero line

        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);



        BarDataSet set1 = null;
        try {
            // The set's label, taken from admChart.title, is the text the bar legend shows.
            set1 = new BarDataSet(entries, jsonObject.getString("title"));
            set1.setColor(Color.rgb(124, 181, 236));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> xVals = new ArrayList<String>();

        // Labels are collected by position, so label i lines up with bar i.
        for (int i = 0; i < jsonX.length(); i++) {
            try {
                xVals.add(jsonX.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BarData data = new BarData(set1);
        chart.setData(data);
        XAxis xAxis = chart.getXAxis();
        // IndexAxisValueFormatter turns each x value into an index into xVals; with labels
        // ["A","B","C"] the tick at x=1 reads "B". An index outside the list gets an empty label.
        chart.getXAxis().setLabelCount(4);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        chart.setDrawBorders(true);
        chart.setDrawGridBackground(true);
        chart.setDescription(null);

        Legend chartlegend =  chart.getLegend();
        chartlegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        chartlegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        chartlegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chartlegend.setDrawInside(false);
        // Places the legend centred below the plot, outside it, pushed down by a 20 offset.
        chartlegend.setYOffset(20f);
        chartlegend.setXOffset(0f);
        chartlegend.setYEntrySpace(0f);
        chartlegend.setTextSize(10f);
        
        chart.animateY(1000);
        chart.animateX(500);





        // create a dataset and give it a type
        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
        // Each slice takes "y" as its value and "name" as its label; e.g. {"name":"A","y":"40"}
        // becomes a slice of 40 labelled A. getString accepts y either as a JSON number or as a
        // string.
        for (int i = 0; i < arrpie.length(); i++) {

            try {
                JSONObject object = arrpie.getJSONObject(i);
                yvalues.add(new PieEntry(Float.parseFloat(object.getString("y")), object.getString("name")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        PieDataSet dataSet = new PieDataSet(yvalues, "");


        // create pie data object and add our DataSets
        PieData data_m = new PieData();
        data_m.addDataSet(dataSet);


        int colorLabels = Color.parseColor("#282828");


        // Customizing Pie Chart:
        pieChart.setEntryLabelColor(colorLabels);
        pieChart.setDescription(null);


        // Pie Hole customizing
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(10f);


        // Set Data values text customize
        data_m.setValueTextColor(Color.BLACK);

        // Legend entries are built separately with labels only, and setCustom below uses them in
        // place of the automatic legend. An item without "name" is skipped, which moves later
        // labels one place away from their slices.
        List<LegendEntry> legendEntries = new ArrayList<LegendEntry>();

        for (int j = 0; j < arrpie.length(); j++) {
            JSONObject object = null;
            try {
                LegendEntry entry = new LegendEntry();
                object = arrpie.getJSONObject(j);
                entry.label = object.getString("name");

                legendEntries.add(entry);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Six fixed colours. The library picks a colour by index modulo the list size, so a
        // seventh slice takes the first colour again.
        ArrayList<Integer> col = new ArrayList<>();
        int colorpie0 = Color.parseColor("#FAA18E");
        int colorpie1 = Color.parseColor("#8AF0E0");
        int colorpie2 = Color.parseColor("#AAD4F9");
        int colorpie3 = Color.parseColor("#D8F19F");
        int colorpie4 = Color.parseColor("#FCBCFC");
        int colorpie5 = Color.parseColor("#DAD5DA");
        col.add(colorpie0);
        col.add(colorpie1);
        col.add(colorpie2);
        col.add(colorpie3);
        col.add(colorpie4);
        col.add(colorpie5);

        Legend legend_pie = pieChart.getLegend();
        legend_pie.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend_pie.setXEntrySpace(0f);
        legend_pie.setYEntrySpace(0f);
        legend_pie.setForm(Legend.LegendForm.SQUARE);
        // The library clamps legend text size to its minimum, so a size of 0 gives the smallest
        // size, not hidden text.
        legend_pie.setTextColor(Color.WHITE);
        legend_pie.setTextSize(0f);
        legend_pie.setCustom(legendEntries);

        pieChart.setHoleRadius(20f);
        // add color
        dataSet.setColors(col);
        dataSet.setValueTextColor(Color.BLACK);
        // invalidate redraws the pie now that its data and colours are set.
        pieChart.setData(data_m);
        pieChart.invalidate();

        // These calls change the BarData the bar chart already holds, so they still apply to the
        // bar value labels.
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);


        



    }

    /**
     * Behaves like the back arrow: super is not called, and ManagementHome replaces the whole
     * task.
     */
    @Override
    public void onBackPressed() {

        Intent it = new Intent(this, ManagementHome.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


}
