// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/** One line of a custom legend. */
public class LegendEntry {
    public String label;
}
