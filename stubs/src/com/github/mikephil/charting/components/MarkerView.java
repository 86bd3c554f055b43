// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/** The box shown at a picked value; it inflates the given layout into itself so findViewById works. */
public class MarkerView extends RelativeLayout {
    /**
     * Never shown by the charts here, unlike in MPAndroidChart.
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }
}
