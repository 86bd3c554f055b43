/*
 * Checks the admin's login screen, which has two bar charts, one for staff and one for students,
 * each with a Web and a Mobile data set per date. The dates are the seed's sign-in dates plus
 * today's, and today's column exists because the test's own login adds it. Since today can come
 * before or after the seed's dates, byDate builds the expected strings with today's part in the
 * right place. The thumb opens a table screen with the same counts per date. The second test reads
 * today's student mobile count before and after one student login to prove it grows by exactly
 * one.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public class LoginInfoChartTest extends AppTestBase {

    /** The seed's dates' part and today's, in the order of their dates. */
    private static String byDate(String seed, String todays) {
        // When today is before the seed's first date, today's part goes first, otherwise last. For
        // example, byDate("2,0,0", "0") gives "0,2,0,0" in the first case and "2,0,0,0" in the
        // second.
        return LocalDate.now().isBefore(LocalDate.of(2026, 12, 10)) ? todays + "," + seed : seed + "," + todays;
    }

    @Test
    public void webAndMobileLoginsOfStaffAndStudentsByDateWithTodaysOwn() {
        LoginInfoChart screen = Homes.open("adm1", "adm1pass", "Login Info", LoginInfoChart.class);
        // Uses the same dd-MM-yyyy pattern as the chart labels, so today's label can be matched
        // exactly.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        BarChart staff = screen.findViewById(R.id.chart);
        assertEquals("Web", staff.getData().getDataSets().get(0).getLabel());
        assertEquals("Mobile", staff.getData().getDataSets().get(1).getLabel());
        // the sign-ins of the seed and today's (this one among them), by date
        assertEquals(byDate("10-12-2026,11-12-2026,14-12-2026", today), Tables.labels(staff.getXAxis(), 4));
        // Today's staff web count must be 0, while the following assertion requires today's staff
        // mobile count to be positive, which the admin's own login supplies.
        assertEquals(byDate("2,0,0", "0"), Tables.values(staff.getData().getDataSets().get(0).getEntries()));
        String staffMobile = Tables.values(staff.getData().getDataSets().get(1).getEntries());
        // The mobile count for today is matched by a pattern instead of a fixed value, because
        // each login on the same day adds to it; [1-9]\d* rejects 0.
        assertTrue(staffMobile, staffMobile.matches(byDate("0,1,1", "[1-9]\\d*")));
        BarChart students = screen.findViewById(R.id.barChart);
        assertEquals(byDate("0,1,0", "0"), Tables.values(students.getData().getDataSets().get(0).getEntries()));
        String studentMobile = Tables.values(students.getData().getDataSets().get(1).getEntries());
        // Today's student mobile count may be any number, including 0.
        assertTrue(studentMobile, studentMobile.matches(byDate("1,1,1", "\\d+")));

        screen.findViewById(R.id.rl_thumb).performClick();
        LoginInfo tables = launch(LoginInfo.class, nextStarted(screen));
        String staffRows = Tables.rows(tables.findViewById(R.id.rv_admission), R.id.tv_Name, R.id.tv_col1, R.id.tv_col2);
        // Uses contains rather than equals, because today's row ends in a mobile count that
        // varies; only its web column is pinned to 0.
        assertTrue(staffRows, staffRows.contains("10-12-2026|2|0\n11-12-2026|0|1\n14-12-2026|0|1\n") && staffRows.contains(today + "|0|"));
        String studentRows = Tables.rows(tables.findViewById(R.id.rv_distribution), R.id.tv_Name, R.id.tv_col1, R.id.tv_col2);
        assertTrue(studentRows, studentRows.contains("10-12-2026|0|1\n11-12-2026|1|1\n14-12-2026|0|1\n"));
    }

    @Test
    public void aStudentsSignInCountsOnceThoughTheHomeRefreshesTheLogin() {
        int before = studentsMobileToday();
        loginAs("stu1", "stu1pass");
        // The difference must be exactly one, so a home screen that refreshes the login must not
        // add a second sign-in.
        assertEquals(before + 1, studentsMobileToday());
    }

    /** Today's mobile sign-ins of students in the admin's Login Info chart (0 when today has none). */
    private static int studentsMobileToday() {
        // Opens a fresh chart on each call, so the count reflects the server's current data.
        BarChart students = Homes.open("adm1", "adm1pass", "Login Info", LoginInfoChart.class).findViewById(R.id.barChart);
        String[] mobile = Tables.values(students.getData().getDataSets().get(1).getEntries()).split(",");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Looks for today among the x-axis labels; when it is missing, indexOf returns -1 and the
        // method returns 0.
        int i = Arrays.asList(Tables.labels(students.getXAxis(), mobile.length).split(",")).indexOf(today);
        return i < 0 ? 0 : Integer.parseInt(mobile[i]);
    }
}
