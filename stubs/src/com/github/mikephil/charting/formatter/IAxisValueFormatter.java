// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns a value on an axis (or a value shown on a bar) into its text. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
