// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A series of a line chart. */
public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();
}
