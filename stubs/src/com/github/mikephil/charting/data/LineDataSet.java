// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The points of one line, with its name and look. */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF888888;
    private int circleColor = 0xFF888888;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private int fillAlpha = 85;
    private float valueTextSize = 9f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() { return entries; }

    @Override
    public String getLabel() { return label; }

    @Override
    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    /**
     * Circle colour, line width, circle radius, hole, fill and value text size are kept but never
     * read by LineChart, unlike MPAndroidChart.
     */
    public void setCircleColor(int color) { this.circleColor = color; }

    public void setLineWidth(float width) { this.lineWidth = width; }

    public void setCircleRadius(float radius) { this.circleRadius = radius; }

    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }

    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }

    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }

    public void setValueTextSize(float size) { this.valueTextSize = size; }
}
