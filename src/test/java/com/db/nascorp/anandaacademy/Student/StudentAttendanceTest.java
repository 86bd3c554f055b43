/*
 * Checks the student's attendance screen: the session totals and percentage, the day marks in the
 * month grid, an empty month, and that paging stops at the session's first and last months.
 * MonthGrids drives the grid: it shows a month, reads marks and pages from a given date.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudentAttendanceTest extends AppTestBase {

    private static StudentAttendance open() {
        return Homes.open("stu1", "stu1pass", "Attendance", StudentAttendance.class);
    }

    @Test
    public void theTotalsAndTheMonthShowTheStudentsOwnDaysOfTheSession() {
        StudentAttendance screen = open();
        // 11 days marked in December: 9 present, 1 absent, 1 leave; the absence of 30 March 2026 (last session) is left out
        assertEquals("9", text(screen, R.id.tv_present));
        assertEquals("1", text(screen, R.id.tv_absent));
        assertEquals("1", text(screen, R.id.tv_leave));
        // The percentage is present days over all marked days, to two decimals: 9 / 11 =
        // 0.8181..., shown as "81.82 %".
        assertEquals("81.82 %", text(screen, R.id.tv_percent));

        MonthGrids.show(screen, "December 2026");
        assertEquals("P", MonthGrids.mark(screen, "2026-12-07"));
        assertEquals("A", MonthGrids.mark(screen, "2026-12-08"));
        assertEquals("L", MonthGrids.mark(screen, "2026-12-10"));
        // A day with no record has an empty mark.
        assertEquals("", MonthGrids.mark(screen, "2026-12-05"));
    }

    @Test
    public void aMonthWithoutDataIsEmptyAndPagingStaysInsideTheSession() {
        StudentAttendance screen = open();
        MonthGrids.show(screen, "January 2027");
        assertEquals("", MonthGrids.marks(screen));

        MonthGrids.show(screen, "March 2027");
        // March 2027 is the last month of the session, so next is refused with a toast and the
        // month stays.
        screen.findViewById(R.id.Ib_next).performClick();
        assertEquals("Event Detail is available for current session only.", ShadowToast.getTextOfLatestToast());
        assertEquals("March 2027", MonthGrids.month(screen));

        MonthGrids.show(screen, "April 2026");
        // Clears the earlier toast, so the check below can only pass on a toast from this tap.
        ShadowToast.reset();
        screen.findViewById(R.id.ib_prev).performClick();
        assertEquals("Event Detail is available for current session only.", ShadowToast.getTextOfLatestToast());
        assertEquals("April 2026", MonthGrids.month(screen));

        // opened on the 31st: next and previous show the month beside it
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-01-31", false));
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-03-31", true));
    }
}
