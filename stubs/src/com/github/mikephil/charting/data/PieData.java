// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

/** The data of a pie chart: one set of slices. */
public class PieData {
    private PieDataSet dataSet;
    private int valueTextColor = 0xFF000000;

    public PieData() {
    }

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** A pie shows one set; the set added last is the one shown. */
    public void addDataSet(PieDataSet dataSet) { this.dataSet = dataSet; }

    public PieDataSet getDataSet() { return dataSet; }

    /**
     * Stored only: PieChart here draws no values.
     */
    public void setValueTextColor(int color) { this.valueTextColor = color; }
}
