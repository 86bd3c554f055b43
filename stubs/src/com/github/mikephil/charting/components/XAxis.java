// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/** The x axis of a bar or line chart; its settings are kept as given. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float axisMaximum;
    private boolean centerAxisLabels;
    private boolean drawAxisLine = true;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private float labelRotationAngle;
    private float textSize = 10f;

    /** The text under x position {@code index}: the formatter's answer, else the number. */
    public String getLabel(int index) {
        return getValueFormatter() != null ? getValueFormatter().getFormattedValue(index, this) : String.valueOf(index);
    }

    /**
     * These settings are stored but ignored: the charts here write one label per whole x below the
     * chart, unlike MPAndroidChart, which applies them.
     */
    public void setPosition(XAxisPosition position) { this.position = position; }

    public void setAxisMaximum(float max) { this.axisMaximum = max; }

    public void setCenterAxisLabels(boolean enabled) { this.centerAxisLabels = enabled; }

    public void setDrawAxisLine(boolean enabled) { this.drawAxisLine = enabled; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public void setGranularityEnabled(boolean enabled) { this.granularityEnabled = enabled; }

    public void setLabelCount(int count) { this.labelCount = count; }

    public void setLabelRotationAngle(float angle) { this.labelRotationAngle = angle; }

    public void setTextSize(float size) { this.textSize = size; }
}
