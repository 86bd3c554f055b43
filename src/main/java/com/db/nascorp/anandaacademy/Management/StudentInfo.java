/*
 * Draws a grouped bar chart of boys, transgender and girls counts per class from a JSON array
 * cached in SharedPreferences, and links to a tabular view of the same data. onCreate reads the
 * array, then builds class labels and three BarEntry series indexed by array position. It then
 * groups the series so each class occupies one x unit, with its label centred under it. The
 * thumbnail opens StudentInfoList, while the back image and back key return to ManagementHome in a
 * cleared task. Selection callbacks only log.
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
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfo extends AppCompatActivity implements OnChartValueSelectedListener {
    /**
     * Per-class rows read from the jsonobject preference; each element carries classs, boy, trans
     * and girls fields.
     */
    private JSONArray jsonArray;

    private BarChart chart;
    ImageView imgBack;
    float barWidth;
    float barSpace;
    float groupSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);

        RelativeLayout rlThumb = findViewById(R.id.rl_thumb);
        // The array must already be saved under jsonobject in PREFS_NAME when this screen opens;
        // StudentInfoList reads the same key.
        SharedPreferences preferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String value = preferences.getString("jsonobject", null);
        Log.v("hgfhjghj", value);
        try {
            jsonArray = new JSONArray(value);
            Log.v("ghvgbh", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        barWidth = 0.14f;
        barSpace = 0.01f;
        groupSpace = 0.05f;

        chart = findViewById(R.id.barChart);
        MyMarkerView mv = new MyMarkerView(this, R.layout.admin_custom_marker_view);
        chart.setMarkerView(mv);
        chart.setOnChartValueSelectedListener(this);

        chart.setPinchZoom(false);
        chart.setDescription(null);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        // Labels are kept in array order, so label i names the bars drawn at x = i.
        final ArrayList<String> xVals = new ArrayList<>();

        int endYears = jsonArray.length() / 2;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                xVals.add(jsonObject.getString("classs"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                // Counts arrive as strings and are parsed to ints; all three series use the same x
                // index i so they group under one class.
                values1.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("boy"))));
                values2.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("trans"))));
                values3.add(new BarEntry(i, Integer.parseInt(jsonObject.getString("girls"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        BarDataSet set1 = new BarDataSet(values1, "Boys");
        set1.setColor(Color.rgb(124, 181, 236));

        BarDataSet set2 = new BarDataSet(values2, "TransGender");
        set2.setColor(Color.rgb(144, 237, 125));

        BarDataSet set3 = new BarDataSet(values3, "Girls");
        set3.setColor(Color.rgb(67, 67, 72));

        // The order of the sets fixes the order of bars within each group: boys, then transgender,
        // then girls.
        BarData data = new BarData(set1, set2, set3);
        data.setBarWidth(0.20f);
        // groupBars(fromX, groupSpace, barSpace): with bar width 0.20 and three sets, each group
        // spans 3 × (0.20 + 0.05) + 0.25 = 1.0, so group i sits exactly on [i, i+1] and lines up
        // with granularity 1 and centred labels.
        data.groupBars(0f, 0.25f, 0.05f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(data.getXMax() + 1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Maps an axis position to a class label by truncating it to an index; with three
                // classes, 1.5 gives xVals.get(1) and 3 falls outside the range and gives an empty
                // label.
                if (value >= 0 && value <= xVals.size() - 1) {
                    return xVals.get((int) value);
                } else {
                    return "";
                }

            }
        });
        chart.setData(data);

        // LargeValueFormatter abbreviates large counts shown on the bars.
        data.setValueFormatter(new LargeValueFormatter());
        chart.setData(data);
        chart.getBarData().setBarWidth(0.20f);
        // restrict the x-axis range
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(1f);

        // grouping of data sets
        chart.groupBars(0f, 0.25f, 0.05f);
        BarData barData = chart.getData();
        // With highlighting disabled, taps do not select bars.
        barData.setHighlightEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.invalidate();

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setYOffset(20f);
        legend.setXOffset(0f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(8f);

        // getXAxis returns the same axis object as xAxis, so these later settings take over.
        // Labels move to the top and grid lines are drawn. IndexAxisValueFormatter replaces the
        // custom formatter.
        XAxis xAxis2 = chart.getXAxis();
        xAxis2.setGranularity(1f);
        xAxis2.setGranularityEnabled(true);
        xAxis2.setCenterAxisLabels(true);
        // The axis spans one unit per class: with 5 classes it runs from 0 to 5, matching the
        // grouped layout.
        xAxis2.setAxisMaximum(jsonArray.length());
        xAxis2.setPosition(XAxis.XAxisPosition.TOP);
        xAxis2.setDrawAxisLine(false);
        xAxis2.setDrawGridLines(true);
        xAxis2.setLabelRotationAngle(-90f);
        xAxis2.setValueFormatter(new IndexAxisValueFormatter(xVals));
        // One label per class, so no class name is skipped.
        chart.getXAxis().setLabelCount(jsonArray.length());
        chart.getAxisRight().setEnabled(false);

        YAxis rightAxi = chart.getAxisRight();
        rightAxi.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        // 25 percent headroom above the tallest bar, with the count axis starting at zero.
        leftAxis.setSpaceTop(25f);
        leftAxis.setAxisMinimum(0f);

        chart.animateX(1000);
        chart.animateY(1000);

        rlThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list view of the same data on top of this screen, without clearing the
                // task.
                Intent intent = new Intent(StudentInfo.this, StudentInfoList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to ManagementHome in a cleared task, as the back key does below.
                Intent intent = new Intent(StudentInfo.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Activity", "Selected: " + e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Activity", "Nothing selected.");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
