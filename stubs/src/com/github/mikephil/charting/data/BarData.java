// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Arrays;
import java.util.List;

/** The series of a bar chart. Several series are drawn side by side at each x position. */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;
    private boolean highlightEnabled = true;
    private IAxisValueFormatter valueFormatter;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() { return dataSets; }

    /** The largest x of all entries (0 when there are none). */
    public float getXMax() {
        float max = 0f;
        for (BarDataSet set : dataSets) {
            if (set == null) continue;
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getX());
        }
        return max;
    }

    /** Kept for the callers; series are always drawn side by side, so nothing moves. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }

    /**
     * Stored but unused: BarChart sizes each bar as its slot width over the series count plus one,
     * whereas MPAndroidChart uses this fraction of an x unit.
     */
    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    public void setHighlightEnabled(boolean enabled) { this.highlightEnabled = enabled; }

    public void setValueFormatter(IAxisValueFormatter formatter) { this.valueFormatter = formatter; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public void setValueTextSize(float size) { this.valueTextSize = size; }
}
