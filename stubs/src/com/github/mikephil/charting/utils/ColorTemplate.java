// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.utils;

/** A ready set of colours for slices. */
public class ColorTemplate {
    /**
     * MPAndroidChart's MATERIAL_COLORS are four other colours than these.
     */
    public static final int[] MATERIAL_COLORS = {0xFF26A69A, 0xFFFFCA28, 0xFFEF5350, 0xFF42A5F5};
}
