/*
 * Checks the student calendar: event and holiday names as day marks, the dialog listing every
 * event of a day, no dialog for an empty day, and month paging that starts from the last days of a
 * month.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentCalendarTest extends AppTestBase {

    @Test
    public void eventsAndHolidaysAreMarkedAndADayListsAllItsEvents() {
        StudentCalendar screen = Homes.open("stu1", "stu1pass", "Calendar", StudentCalendar.class);
        MonthGrids.show(screen, "December 2026");
        assertEquals("Annual Sports Day", MonthGrids.mark(screen, "2026-12-18"));
        assertEquals("Christmas", MonthGrids.mark(screen, "2026-12-25"));

        // A day with two events lists both; a holiday shows with the suffix " (Holiday)".
        assertEquals("Annual Sports Day|Parent-Teacher Meeting|", MonthGrids.events(screen, "2026-12-18"));
        assertEquals("Christmas (Holiday)|", MonthGrids.events(screen, "2026-12-25"));

        // a day without events opens nothing
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals("", MonthGrids.mark(screen, "2026-12-19"));
        MonthGrids.tap(screen, "2026-12-19");
        // The latest dialog is the same object as before the tap, so the empty day opened no new
        // dialog.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fromTheLastDaysOfAMonthNextAndPreviousShowTheMonthBesideIt() {
        StudentCalendar screen = Homes.open("stu1", "stu1pass", "Calendar", StudentCalendar.class);
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-01-31", false));
        // After paging, the February grid is the one shown, so its mid-month event can be read.
        assertEquals("Pre-board Exams Begin", MonthGrids.mark(screen, "2027-02-15"));
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-03-31", true));
    }
}
