// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/** A y axis (left or right) of a bar or line chart; its settings are kept as given. */
public class YAxis extends AxisBase {
    private boolean enabled = true;
    private boolean drawZeroLine;
    private float spaceTop = 10f;

    /**
     * Stored only: no y axis is drawn here, unlike MPAndroidChart.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setDrawZeroLine(boolean enabled) { this.drawZeroLine = enabled; }

    public void setSpaceTop(float percent) { this.spaceTop = percent; }
}
