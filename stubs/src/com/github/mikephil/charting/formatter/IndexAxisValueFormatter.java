// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.List;

/** Answers the label at the (rounded) index, or "" outside the list. */
public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> labels;

    public IndexAxisValueFormatter(List<String> labels) {
        this.labels = labels != null ? labels : new ArrayList<>();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds to the nearest index, so 2.6 gives label 3 here, while MPAndroidChart answers ""
        // for any value that isn't whole.
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
