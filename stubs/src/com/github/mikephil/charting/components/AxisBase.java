// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** What the x and y axes share: the label formatter, the minimum and the grid lines. */
public class AxisBase {
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum;
    private boolean customAxisMin;
    private boolean drawGridLines = true;

    public void setValueFormatter(IAxisValueFormatter formatter) { this.valueFormatter = formatter; }

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    /** The minimum set with setAxisMinimum (0 when none was set). */
    public float getAxisMinimum() { return axisMinimum; }

    public boolean isAxisMinCustom() { return customAxisMin; }

    /**
     * Stored only: no chart here draws grid lines, while MPAndroidChart draws them when this is
     * true.
     */
    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }
}
