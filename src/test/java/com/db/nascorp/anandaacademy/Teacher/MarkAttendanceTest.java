package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class MarkAttendanceTest extends AttendanceTestBase {

    @Test
    public void theDaysRecordIsMadeForEveryStudentOfTheSectionAndListedForThatDay() {
        MarkAttendance screen = markAttendance();
        pick(screen, R.id.et_teachers, "VI-B");
        pick(screen, R.id.et_subject, "Absent");
        pickDate(screen.findViewById(R.id.et_message), 2026, 11, 27);
        assertEquals("27-11-2026", text(screen, R.id.et_message));
        screen.findViewById(R.id.btn_send).performClick();

        Intent next = nextStarted(screen);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(AttendanceSection.class.getName(), next.getComponent().getClassName());
        AttendanceSection day = (AttendanceSection) launch(next);
        GridView grid = day.findViewById(R.id.grid_section);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("27-11-2026", text(day, R.id.tv_date));
        assertEquals(1, grid.getAdapter().getCount());
        View record = grid.getAdapter().getView(0, null, grid);
        assertEquals("Class-Sec : VI-B", text(record, R.id.tvName));

        grid.performItemClick(record, 0, 0);
        UpdateAttendance students = (UpdateAttendance) launch(nextStarted(day));
        RecyclerView list = rows(students, 2);
        assertEquals("Kabir Singh", text(row(list, 0), R.id.tv_Name));
        assertEquals("AA2026003", text(row(list, 0), R.id.tv_sid));
        assertEquals("Absent", ((Spinner) row(list, 0).findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("Ananya Rao", text(row(list, 1), R.id.tv_Name));
        assertEquals("Absent", ((Spinner) row(list, 1).findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void anEmptyFieldIsSaidAndNothingSentAndARefusalShowsTheServersReason() {
        int records = SchoolServer.data().getAsJsonArray("attendance").size();
        MarkAttendance screen = markAttendance();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the home started before
        }
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select Section", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.et_teachers, "VI-A");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.et_subject, "Present");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(records, SchoolServer.data().getAsJsonArray("attendance").size());

        // VI-A's attendance for 1 December is in the seed
        pickDate(screen.findViewById(R.id.et_message), 2026, 12, 1);
        screen.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Attendance of VI-A for 1-12-2026 is already marked".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(records, SchoolServer.data().getAsJsonArray("attendance").size());
    }
}
