/*
 * Turns what the dashboard screens show into flat strings, so a test can compare them with a
 * single assertEquals. It covers a RecyclerView's rows, a chart series' values, axis labels, pie
 * slices and legend labels. Each method walks its input in order and puts a separator before every
 * item except the first, so an empty input gives "".
 */
package com.db.nascorp.anandaacademy.Management;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** What the dashboards show: a table's rows and what they hand the charts. */
final class Tables {

    private Tables() {
    }

    /** The texts of the views with those ids in each row of the table, "|" between cells, "\n" after each row. */
    static String rows(RecyclerView table, int... ids) {
        StringBuilder out = new StringBuilder();
        // Bounded by the adapter's item count, so the result has one line per item.
        for (int i = 0; i < table.getAdapter().getItemCount(); i++) {
            View row = AppTestBase.item(table, i);
            for (int j = 0; j < ids.length; j++) {
                // The j == 0 test keeps the first cell free of a leading "|". For example, two ids
                // whose views read A and B give "A|B\n".
                out.append(j == 0 ? "" : "|").append(AppTestBase.text(row, ids[j]));
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** A series' values, "," between them (whole numbers without ".0"). */
    static String values(List<? extends Entry> entries) {
        StringBuilder out = new StringBuilder();
        for (Entry e : entries) {
            // An empty builder serves as the first-item test. Math.round on the float yields a
            // whole number, so 2.0 prints as "2" and 2.5 as "3".
            out.append(out.length() == 0 ? "" : ",").append(Math.round(e.getY()));
        }
        return out.toString();
    }

    /** The axis' labels of the positions 0 .. n-1, "," between them. */
    static String labels(AxisBase axis, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Uses the axis' own formatter, so the labels are the ones the chart would draw at x =
            // 0 .. n-1.
            out.append(i == 0 ? "" : ",").append(axis.getValueFormatter().getFormattedValue(i, axis));
        }
        return out.toString();
    }

    /** A pie's slices as "label=value", "," between them. */
    static String slices(List<PieEntry> entries) {
        StringBuilder out = new StringBuilder();
        for (PieEntry e : entries) {
            // Rounded the same way as values(); for example, a slice labelled Boys with value 4.0
            // prints as "Boys=4".
            out.append(out.length() == 0 ? "" : ",").append(e.getLabel()).append('=').append(Math.round(e.getValue()));
        }
        return out.toString();
    }

    /**
     * Gives the legend's labels in order with "," between them; a null label is appended as the
     * text "null".
     */
    static String legend(List<LegendEntry> entries) {
        StringBuilder out = new StringBuilder();
        for (LegendEntry e : entries) {
            out.append(out.length() == 0 ? "" : ",").append(e.label);
        }
        return out.toString();
    }
}
