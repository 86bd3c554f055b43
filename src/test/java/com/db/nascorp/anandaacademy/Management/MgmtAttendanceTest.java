/*
 * The Attendance tile asks for a date first. The test picks one, then checks the pie chart's
 * absent, present and leave slices with their legend. Through the thumb it checks the table of
 * totals and one row per section.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MgmtAttendanceTest extends AppTestBase {

    @Test
    public void theChosenDaysAbsentPresentAndLeaveArePiedWithTheirLegendAndTabledBySection() {
        Activity home = loginAs("adm1", "adm1pass");
        Homes.tap(home, "Attendance");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 11 is the twelfth month.
        picker.updateDate(2026, 11, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MgmtAttendance screen = launch(MgmtAttendance.class, nextStarted(home));
        PieChart pie = screen.findViewById(R.id.chart1);
        // VI-A both present, VI-B one on leave, VII-A and VIII-A one absent each (VIII-A's other came late)
        assertEquals("Absent=2,Present=5,Leave=1", Tables.slices(pie.getData().getDataSet().getEntries()));
        assertEquals("Absent,Present,Leave", Tables.legend(pie.getLegend().getCustom()));

        screen.findViewById(R.id.rl_thumb).performClick();
        MgmtAttList list = launch(MgmtAttList.class, nextStarted(screen));
        // The order is present, absent, leave, total, and 5 + 2 + 1 = 8.
        assertEquals("5|2|1|8", text(list, R.id.tv_present) + "|" + text(list, R.id.tv_absent) + "|" + text(list, R.id.tv_leave)
                + "|" + text(list, R.id.tv_total));
        // Each section row holds name, present, absent, leave and total, and every section's total
        // is 2.
        assertEquals("VI-A|2|0|0|2\nVI-B|1|0|1|2\nVII-A|1|1|0|2\nVIII-A|1|1|0|2\n",
                Tables.rows(list.findViewById(R.id.rv_admission), R.id.tv_Name, R.id.tv_col1, R.id.tv_col2, R.id.tv_col3, R.id.tv_col4));
    }
}
