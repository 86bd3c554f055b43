/*
 * Checks the admin's Student Info dashboard. The bar chart holds three data sets, for boys,
 * transgender and girls, with one bar per class in the order of the x-axis labels, and no bar may
 * lie left of the axis minimum, so the first class's bars are drawn. Tapping the thumbnail opens
 * the list screen, whose totals and per-class rows must agree with the chart's counts.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;

public class StudentInfoTest extends AppTestBase {

    @Test
    public void eachClassesBoysTransAndGirlsAreChartedFromTheFirstClassAndTheTableTotalsThem() {
        StudentInfo screen = Homes.open("adm1", "adm1pass", "Student Info", StudentInfo.class);
        BarChart chart = screen.findViewById(R.id.barChart);
        BarData data = chart.getData();
        assertEquals("Boys", data.getDataSets().get(0).getLabel());
        // Tables.values rounds each value to a whole number, so "2,1,1" means two, one and one
        // boys in the three classes.
        assertEquals("2,1,1", Tables.values(data.getDataSets().get(0).getEntries()));
        assertEquals("TransGender", data.getDataSets().get(1).getLabel());
        assertEquals("0,0,0", Tables.values(data.getDataSets().get(1).getEntries()));
        assertEquals("Girls", data.getDataSets().get(2).getLabel());
        assertEquals("2,1,1", Tables.values(data.getDataSets().get(2).getEntries()));
        assertEquals("VI,VII,VIII", Tables.labels(chart.getXAxis(), 3));
        // every bar, the first class's too, is inside the x axis' range
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                assertTrue(set.getLabel() + " at " + e.getX(), e.getX() >= chart.getXAxis().getAxisMinimum());
            }
        }

        screen.findViewById(R.id.rl_thumb).performClick();
        StudentInfoList list = launch(StudentInfoList.class, nextStarted(screen));
        // The total of 8 is boys 4 (2+1+1) plus girls 4 (2+1+1), with no transgender students.
        assertEquals("8", text(list, R.id.tv_total));
        assertEquals("4", text(list, R.id.tv_boys));
        assertEquals("4", text(list, R.id.tv_girls));
        // Each row holds the class, its boys, its girls and their sum; for example, VI has 2 + 2 =
        // 4.
        assertEquals("VI|2|2|4\nVII|1|1|2\nVIII|1|1|2\n",
                Tables.rows(list.findViewById(R.id.rv_admission), R.id.tv_Name, R.id.tv_col1, R.id.tv_col3, R.id.tvCol4));
    }
}
