/*
 * Draws two grouped bar charts of web against mobile login counts per date. The data comes from
 * JSON arrays stored as "array_first" and "array_second" in the "PREFS_NAME" preferences. onCreate
 * parses both arrays into fields and hands each one, with its chart view, to setData, which turns
 * every element into a date label and two bars at the same x index. Tapping the thumb area opens
 * LoginInfo, while the back image and the Back key both start ManagementHome as a fresh task.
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoChart extends AppCompatActivity {
    private ImageView imgBack;
    private BarChart chart, barChart;
    private JSONArray jsonArrayf;
    private JSONArray jsonArrays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info_chart);
        RelativeLayout rl_thumb = (RelativeLayout) findViewById(R.id.rl_thumb);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginInfoChart.this, ManagementHome.class);
                // These two flags clear the whole task, so ManagementHome becomes the only screen
                // and Back from it does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        rl_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginInfoChart.this, LoginInfo.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String array_first = prefs.getString("array_first", null);
        String array_second = prefs.getString("array_second", null);

        try {
            // Both keys must hold valid JSON arrays before this screen opens, because a parse
            // failure is only logged here.
            jsonArrayf = new JSONArray(array_first);
            jsonArrays = new JSONArray(array_second);
            Log.v("array_first", jsonArrayf.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        chart = findViewById(R.id.chart);
        barChart = findViewById(R.id.barChart);
        setData(chart, jsonArrayf);
        setData(barChart, jsonArrays);
    }

    // web and mobile logins of each date, side by side
    private void setData(BarChart barChart, JSONArray jsonArray) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        // Each element needs "date", "web" and "mobile", with the counts as numeric strings. For
        // example, "web":"12" and "mobile":"5" at index 2 give bars of height 12 and 5 at x = 2.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                xVals.add(jsonObject.getString("date"));
                // Both bars of a date use the element's index i as x, so groupBars below can set
                // the pair side by side over the same label.
                values1.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("web"))));
                values2.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("mobile"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BarDataSet set1 = new BarDataSet(values1, "Web");
        set1.setColor(Color.rgb(124, 181, 236));

        BarDataSet set2 = new BarDataSet(values2, "Mobile");
        set2.setColor(Color.rgb(67, 67, 72));

        BarData data = new BarData(set1, set2);
        data.setBarWidth(0.30f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(10f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Centred labels with granularity 1 put each date under the middle of its one-unit group,
        // not on the group's edge.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisMinimum(0f);
        // The maximum equals the element count because n groups of width 1 starting at 0 end at n.
        // With 3 dates, the axis spans 0 to 3.
        xAxis.setAxisMaximum(jsonArray.length());
        xAxis.setLabelCount(jsonArray.length());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));

        barChart.setData(data);
        // groupBars works on the chart's data, so it has to come after setData. Each group is
        // (0.30 bar + 0.05 space) × 2 sets + 0.3 group space = 1.0 wide, so the pair for element i
        // fills x = i to i + 1.
        barChart.groupBars(0f, 0.3f, 0.05f);
        barChart.setDescription(null);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setDrawGridLines(false);

        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        barChart.animateY(1000);
        barChart.invalidate();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back image: it starts ManagementHome as a fresh task instead of
        // returning to the previous screen.
        Intent intent = new Intent(LoginInfoChart.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
