// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart as a plain View: keeps the data and settings it is given and draws each line
 * with a dot at each point and the x labels under it. No animation, no touch.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private String description;
    private boolean drawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() { return data; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public void setDescription(String description) { this.description = description; }

    public void setDrawGridBackground(boolean enabled) { this.drawGridBackground = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No axes, grid, legend, values or description are drawn here, unlike MPAndroidChart.
        if (data == null || data.getDataSets().isEmpty()) return;
        float max = 0f;
        float xMax = 0f;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getY());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (max <= 0f) max = 1f;
        float textSize = 24f;
        float bottom = getHeight() - textSize * 1.5f;
        float step = getWidth() / (xMax + 1f);
        // Stroke width 4 and dot radius 6 are fixed and the dots take the line colour, so
        // LineDataSet's width, circle and fill settings are ignored, unlike MPAndroidChart.
        paint.setStrokeWidth(4f);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            Entry previous = null;
            for (Entry e : set.getEntries()) {
                float x = (e.getX() + 0.5f) * step;
                float y = bottom - bottom * e.getY() / max;
                if (previous != null) {
                    canvas.drawLine((previous.getX() + 0.5f) * step, bottom - bottom * previous.getY() / max, x, y, paint);
                }
                canvas.drawCircle(x, y, 6f, paint);
                previous = e;
            }
        }
        paint.setColor(0xFF000000);
        paint.setTextSize(textSize);
        for (int i = 0; i <= (int) xMax; i++) {
            canvas.drawText(xAxis.getLabel(i), i * step, getHeight() - textSize / 3, paint);
        }
    }
}
