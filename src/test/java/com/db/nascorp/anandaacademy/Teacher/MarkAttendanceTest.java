/*
 * Marks a section's attendance for a day and checks the result: each student gets a record and the
 * section is listed for that day. Empty fields and a day already marked are refused without
 * storing anything. The validation toasts prove which field is which: et_teachers holds the
 * section, et_subject the status and et_message the date. A successful send leads from
 * MarkAttendance to AttendanceSection and then to UpdateAttendance.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class MarkAttendanceTest extends AttendanceTestBase {

    @Test
    public void theDaysRecordIsMadeForEveryStudentOfTheSectionAndListedForThatDay() {
        MarkAttendance screen = Homes.open("tch1", "tch1pass", "Attendance", MarkAttendance.class);
        pick(screen, R.id.et_teachers, "VI-B");
        pick(screen, R.id.et_subject, "Absent");
        // pickDate takes a one-based month, since the same month number appears unchanged in the
        // formatted text checked next.
        pickDate(screen, R.id.et_message, 2026, 11, 27);
        assertEquals("27-11-2026", text(screen, R.id.et_message));
        screen.findViewById(R.id.btn_send).performClick();

        Intent next = nextStarted(screen, AttendanceSection.class);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        AttendanceSection day = launch(AttendanceSection.class, next);
        GridView grid = list(day, R.id.grid_section);
        assertEquals("27-11-2026", text(day, R.id.tv_date));
        // The day's grid holds just the one section that was marked.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Class-Sec : VI-B", text(row(grid, 0), R.id.tvName));

        tapRow(grid, 0);
        UpdateAttendance students = (UpdateAttendance) launch(nextStarted(day));
        // The section's two students are listed, each preset to the status chosen for the whole
        // section.
        RecyclerView list = rows(students, 2);
        assertEquals("Kabir Singh", text(row(list, 0), R.id.tv_Name));
        assertEquals("AA2026003", text(row(list, 0), R.id.tv_sid));
        assertEquals("Absent", ((Spinner) row(list, 0).findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("Ananya Rao", text(row(list, 1), R.id.tv_Name));
        assertEquals("Absent", ((Spinner) row(list, 1).findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void anEmptyFieldIsSaidAndNothingSentAndARefusalShowsTheServersReason() {
        // The record count is taken first so the refused sends can be shown to add nothing.
        int records = SchoolServer.data().getAsJsonArray("attendance").size();
        MarkAttendance screen = Homes.open("tch1", "tch1pass", "Attendance", MarkAttendance.class);
        drain(screen);
        screen.findViewById(R.id.btn_send).performClick();
        // Validation goes section, then status, then date, and each toast names the first field
        // still empty.
        assertEquals("Please select Section", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.et_teachers, "VI-A");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.et_subject, "Present");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // Pending work is settled before the count, so a send that slipped past validation would
        // show in it.
        settle();
        assertEquals(records, SchoolServer.data().getAsJsonArray("attendance").size());

        // VI-A's attendance for 1 December is in the seed
        pickDate(screen, R.id.et_message, 2026, 12, 1);
        screen.findViewById(R.id.btn_send).performClick();
        // The server refuses a second record for the same section and day, and its reason becomes
        // the toast.
        waitFor(() -> "Attendance of VI-A for 1-12-2026 is already marked".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal starts no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(records, SchoolServer.data().getAsJsonArray("attendance").size());
    }
}
