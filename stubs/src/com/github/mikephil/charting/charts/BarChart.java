// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A bar chart as a plain View: keeps the data and settings it is given and draws the bars
 * (series side by side at each x position) with the x labels under them, from the x axis minimum when one
 * is set (bars left of it are not drawn). No animation, no touch.
 */
public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private BarData data;
    private String description;
    private MarkerView markerView;
    private OnChartValueSelectedListener listener;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawBorders;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() { return data; }

    public BarData getBarData() { return data; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    /**
     * Hands off to BarData.groupBars, which does nothing in this stub; MPAndroidChart shifts each
     * series' bars so the groups start at fromX with the given spacing.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data != null) data.groupBars(fromX, groupSpace, barSpace);
    }

    public void setDescription(String description) { this.description = description; }

    public void setMarkerView(MarkerView markerView) { this.markerView = markerView; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { this.listener = listener; }

    /**
     * Pinch zoom, bar shadow, borders and grid background are stored but never read by onDraw,
     * unlike MPAndroidChart, which applies them.
     */
    public void setPinchZoom(boolean enabled) { this.pinchZoom = enabled; }

    public void setDrawBarShadow(boolean enabled) { this.drawBarShadow = enabled; }

    public void setDrawBorders(boolean enabled) { this.drawBorders = enabled; }

    public void setDrawGridBackground(boolean enabled) { this.drawGridBackground = enabled; }

    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) { invalidate(); }

    public void animateY(int durationMillis) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) return;
        // Heights scale from zero to the largest y and ignore the y axes' settings; no axes, grid,
        // legend, values, marker or description are drawn, all of which MPAndroidChart draws.
        float max = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        }
        if (max <= 0f) max = 1f;
        int first = xAxis.isAxisMinCustom() ? (int) Math.ceil(xAxis.getAxisMinimum()) : 0;
        int slots = Math.max(1, (int) data.getXMax() + 1 - first);
        float textSize = 24f;
        float bottom = getHeight() - textSize * 1.5f;
        float slotWidth = getWidth() / (float) slots;
        float barWidth = slotWidth / (data.getDataSets().size() + 1);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                if (e.getX() < first) continue;
                float left = (e.getX() - first) * slotWidth + barWidth * (s + 0.5f);
                canvas.drawRect(left, bottom - bottom * e.getY() / max, left + barWidth, bottom, paint);
            }
        }
        paint.setColor(0xFF000000);
        paint.setTextSize(textSize);
        for (int i = 0; i < slots; i++) {
            canvas.drawText(xAxis.getLabel(first + i), i * slotWidth + barWidth / 2, getHeight() - textSize / 3, paint);
        }
    }
}
