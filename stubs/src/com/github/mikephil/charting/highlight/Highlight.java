// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.highlight;

/** A picked value of a chart (only passed to OnChartValueSelectedListener). */
public class Highlight {
}
