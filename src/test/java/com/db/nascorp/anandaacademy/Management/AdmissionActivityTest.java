/*
 * Opens the admin's Admission screen and checks its monthly bar chart, its admission-source pie
 * chart and the list screen behind its thumbnail against the seeded admissions.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import java.time.YearMonth;

public class AdmissionActivityTest extends AppTestBase {

    @Test
    public void theSessionsAdmissionsUpToTodayByMonthClassAndSource() {
        AdmissionActivity screen = Homes.open("adm1", "adm1pass", "Admission", AdmissionActivity.class);
        // the session's months from April 2026 up to this month (at most March 2027); the seed's last admission is in October
        YearMonth last = YearMonth.now().isAfter(YearMonth.of(2027, 3)) ? YearMonth.of(2027, 3) : YearMonth.now();
        // The first seven values are the seed's fixed months. The loop adds a zero for each later
        // month up to last, which is capped at the session's end, so once the session is over
        // there are twelve values.
        StringBuilder counts = new StringBuilder("3,2,1,1,1,0,1");
        for (YearMonth m = YearMonth.of(2026, 11); !m.isAfter(last); m = m.plusMonths(1)) {
            counts.append(",0");
        }
        BarChart chart = screen.findViewById(R.id.chart);
        assertEquals("Admissions", chart.getData().getDataSets().get(0).getLabel());
        assertEquals(counts.toString(), Tables.values(chart.getData().getDataSets().get(0).getEntries()));
        // Only the first three axis labels are checked, since how many follow depends on today.
        assertEquals("Apr 2026,May 2026,Jun 2026", Tables.labels(chart.getXAxis(), 3));
        PieChart pie = screen.findViewById(R.id.chartpie);
        // The slices total 9, the same as the sum of the bar counts.
        assertEquals("Newspaper=1,Website=3,Referral=2,Social Media=1,Hoarding=1,Walk-in=1",
                Tables.slices(pie.getData().getDataSet().getEntries()));

        screen.findViewById(R.id.rl_thumb).performClick();
        AdmissionList list = launch(AdmissionList.class, nextStarted(screen));
        String months = Tables.rows(list.findViewById(R.id.rv_admission), R.id.tv_Name, R.id.tv_col1, R.id.tv_col2, R.id.tv_col3, R.id.tv_col4);
        // Only the first four month rows are fixed. Each row's last column is that month's total
        // and equals its bar; for example, 2+1+0 = 3.
        assertTrue(months, months.startsWith("Apr 2026|2|1|0|3\nMay 2026|1|0|1|2\nJun 2026|0|1|0|1\nJul 2026|1|0|0|1\n"));
        assertEquals("VI|0|1|1|1|0|1\nVII|1|1|1|0|0|0\nVIII|0|1|0|0|1|0\nTotal|1|3|2|1|1|1\n",
                Tables.rows(list.findViewById(R.id.rv_distribution), R.id.tv_Name, R.id.tv_col1, R.id.tv_col2, R.id.tv_col3,
                        R.id.tv_col4, R.id.tv_col5, R.id.tv_col6));
    }
}
