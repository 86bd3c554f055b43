/*
 * Tests correcting saved attendance. MarkAttendance, given a section, a status and a date, opens
 * AttendanceSection for that day; its first record opens UpdateAttendance, where one student's
 * status and remark are changed and submitted. The record is then opened again to check that both
 * were stored, and only on the edited row. Last, that student's attendance calendar must show the
 * new status.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MonthGrids;
import com.db.nascorp.anandaacademy.Student.StudentAttendance;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdateAttendanceTest extends AttendanceTestBase {

    /** The first record of the day that AttendanceSection lists, opened. */
    private static UpdateAttendance openRecord(AttendanceSection day) {
        // The first row of the day's list is tapped, and UpdateAttendance is built from the intent
        // this tap started.
        tapRow(list(day, R.id.grid_section), 0);
        return (UpdateAttendance) launch(nextStarted(day));
    }

    @Test
    public void aCorrectedStatusAndRemarkShowWhenReadBackAndInTheStudentsAttendance() {
        MarkAttendance screen = Homes.open("tch1", "tch1pass", "Attendance", MarkAttendance.class);
        pick(screen, R.id.et_teachers, "VI-B");
        pick(screen, R.id.et_subject, "Present");
        pickDate(screen, R.id.et_message, 2026, 11, 30);
        screen.findViewById(R.id.btn_send).performClick();
        UpdateAttendance students = openRecord((AttendanceSection) launch(nextStarted(screen)));

        // No student has a remark yet
        RecyclerView list = rows(students, 2);
        assertEquals("", text(row(list, 0), R.id.et_remarks));
        ((Spinner) row(list, 0).findViewById(R.id.spinner1)).setSelection(2);   // Leave
        ((EditText) row(list, 0).findViewById(R.id.et_remarks)).setText("Fever");
        // settle runs pending work so that the spinner and remark changes are in place before
        // submit reads the rows.
        settle();
        students.findViewById(R.id.btn_submit).performClick();
        // Submit starts the day's list again; it is launched so that the record can be reopened
        // from it.
        AttendanceSection day = (AttendanceSection) launch(nextStarted(students));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());

        list = rows(openRecord(day), 2);
        assertEquals("Kabir Singh", text(row(list, 0), R.id.tv_Name));
        assertEquals("Leave", ((Spinner) row(list, 0).findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("Fever", text(row(list, 0), R.id.et_remarks));
        // The second row keeps Present and an empty remark, so the edit reached only the first
        // row.
        assertEquals("Present", ((Spinner) row(list, 1).findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("", text(row(list, 1), R.id.et_remarks));

        // Kabir (stu2) sees the leave on his attendance calendar
        StudentAttendance attendance = Homes.open("stu2", "stu2pass", "Attendance", StudentAttendance.class);
        MonthGrids.show(attendance, "November 2026");
        // "L" is the calendar mark for a leave day.
        assertEquals("L", MonthGrids.mark(attendance, "2026-11-30"));
    }
}
