// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A pie chart as a plain View: keeps the data and settings it is given and draws one slice per
 * entry in the set's colours, with each entry's label on it and the hole if enabled. No animation.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private String description;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = 0xFFFFFFFF;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() { return data; }

    public Legend getLegend() { return legend; }

    public void setDescription(String description) { this.description = description; }

    public void setDrawHoleEnabled(boolean enabled) { this.drawHole = enabled; }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) { this.holeRadius = percent; }

    /**
     * Stored but never drawn here; MPAndroidChart draws a translucent ring of this radius around
     * the hole.
     */
    public void setTransparentCircleRadius(float percent) { this.transparentCircleRadius = percent; }

    public void setEntryLabelColor(int color) { this.entryLabelColor = color; }

    /** No animation here: the chart is drawn at once. */
    public void animateY(int durationMillis) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (set == null || set.getEntries().isEmpty()) return;
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += Math.max(0f, e.getValue());
        if (total <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        List<Integer> colors = set.getColors();
        float start = -90f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = 360f * Math.max(0f, set.getEntries().get(i).getValue()) / total;
            paint.setColor(colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        // Only the entries' labels are written; the slice values, legend and description, which
        // MPAndroidChart also draws, are left out.
        paint.setColor(entryLabelColor);
        paint.setTextSize(24f);
        paint.setTextAlign(Paint.Align.CENTER);
        start = -90f;
        for (PieEntry e : set.getEntries()) {
            float sweep = 360f * Math.max(0f, e.getValue()) / total;
            double middle = Math.toRadians(start + sweep / 2);
            if (sweep > 0f && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), cx + (float) Math.cos(middle) * radius * 0.7f,
                        cy + (float) Math.sin(middle) * radius * 0.7f, paint);
            }
            start += sweep;
        }
    }
}
