/*
 * Checks the admin's homework calendar. Approved homework of every class marks its day with a
 * count, and rejected homework leaves the day blank. A day's list shows each item's own section,
 * subject and description. The other tests check month paging from the last day of a month and
 * that a link in a description ends at its line break.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MonthGrids;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MgmtHomeworkTest extends AppTestBase {

    @Test
    public void theWholeSchoolsApprovedHomeworkIsMarkedAndADayShowsEachItemsOwnFields() {
        MgmtHomework screen = Homes.open("adm1", "adm1pass", "Homeworks", MgmtHomework.class);
        MonthGrids.show(screen, "December 2026");
        // A day is marked with the number of its items, so two items on one day give "2 HW".
        assertEquals("2 HW", MonthGrids.mark(screen, "2026-12-02"));
        assertEquals("1 HW", MonthGrids.mark(screen, "2026-12-03"));   // VII-A's
        assertEquals("", MonthGrids.mark(screen, "2026-12-09"));      // rejected

        // dayRows joins one field per item, each followed by "|", so two items give two entries.
        assertEquals("Class-Sec : VI-A|Class-Sec : VI-A|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_section));
        assertEquals("Subject : Mathematics/Homework|Subject : Science/Project|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_type));
        // the project has no description: it does not show the worksheet's
        assertEquals("Description : Solve questions 1 to 20 of the worksheet. ||", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_class));
    }

    @Test
    public void fromTheLastDaysOfAMonthNextAndPreviousShowTheMonthBesideIt() {
        MgmtHomework screen = Homes.open("adm1", "adm1pass", "Homeworks", MgmtHomework.class);
        // Next from the last day of January and previous from the last day of March must both land
        // on February.
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-01-31", false));
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-03-31", true));
    }

    @Test
    public void aLinkInADescriptionEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=fractions-worksheet.txt";
        // Replaces the description of the server's first homework row only while the lambda runs.
        withText(serverRow("homework", 1), "description", "Worksheet: " + link + "\nSolve questions 1 to 20.", () -> {
            MgmtHomework screen = Homes.open("adm1", "adm1pass", "Homeworks", MgmtHomework.class);
            MonthGrids.show(screen, "December 2026");
            MonthGrids.tap(screen, "2026-12-02");
            // The day's dialog lists its items, and the test relies on the changed item being the
            // first row.
            View fractions = row(ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers), 0);
            assertEquals(link + "|" + link, tapLink(screen, fractions.findViewById(R.id.tv_class)));
        });
    }
}
