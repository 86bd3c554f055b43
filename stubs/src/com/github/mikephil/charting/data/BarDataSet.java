// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The bars of one series, with its name and colour. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    /**
     * This default grey differs from MPAndroidChart's light blue default.
     */
    private int color = 0xFF888888;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<BarEntry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public void setColor(int color) { this.color = color; }

    public int getColor() { return color; }
}
