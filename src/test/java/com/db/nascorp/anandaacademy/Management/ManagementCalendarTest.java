/*
 * Checks the staff calendar for both an admin and a teacher. Days are marked with an event title,
 * tapping a day lists all of its events, and a holiday shows with its suffix. The second test
 * checks that paging from the last day of a month lands on the neighbouring month instead of
 * skipping one. All grid reading and paging goes through the MonthGrids helpers.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Student.MonthGrids;

import org.junit.Test;

public class ManagementCalendarTest extends AppTestBase {

    @Test
    public void theStaffSeeTheSchoolsEventsAndADayListsAllOfThem() {
        for (String user : new String[]{"adm1", "tch1"}) {
            ManagementCalendar screen = Homes.open(user, user + "pass", "Calendar", ManagementCalendar.class);
            MonthGrids.show(screen, "December 2026");
            // A day with two events is marked with its first title only, while events lists both,
            // each followed by "|".
            assertEquals("Annual Sports Day", MonthGrids.mark(screen, "2026-12-18"));
            assertEquals("Christmas", MonthGrids.mark(screen, "2026-12-25"));
            assertEquals("Annual Sports Day|Parent-Teacher Meeting|", MonthGrids.events(screen, "2026-12-18"));
            MonthGrids.show(screen, "October 2026");
            assertEquals("Gandhi Jayanti (Holiday)|", MonthGrids.events(screen, "2026-10-02"));
        }
    }

    @Test
    public void fromTheLastDaysOfAMonthNextAndPreviousShowTheMonthBesideIt() {
        ManagementCalendar screen = Homes.open("adm1", "adm1pass", "Calendar", ManagementCalendar.class);
        // Next from the last day of January and previous from the last day of March must both land
        // on February, even though February is shorter than either month.
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-01-31", false));
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-03-31", true));
    }
}
