/*
 * Checks the homework calendar for a section's approved homework. A day's mark is the number of
 * items; rejected items and other sections' items are not marked. A day's dialog shows each item's
 * title, subject and type, due date and description, and an attachment that opens in the browser.
 * A student without homework gets a message and no calendar, and paging from a 31st reaches
 * February.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentHomeworkTest extends AppTestBase {

    private static StudentHomework open(String un, String pwd) {
        return Homes.open(un, pwd, "Homework", StudentHomework.class);
    }

    @Test
    public void theSectionsApprovedHomeworkIsMarkedAndADayShowsEachItemWithItsAttachment() {
        StudentHomework screen = open("stu1", "stu1pass");
        MonthGrids.show(screen, "December 2026");
        // The mark is the item count followed by " HW": two items set on 2 December, one on 10
        // December.
        assertEquals("2 HW", MonthGrids.mark(screen, "2026-12-02"));
        assertEquals("1 HW", MonthGrids.mark(screen, "2026-12-10"));
        assertEquals("", MonthGrids.mark(screen, "2026-12-09"));   // rejected
        assertEquals("", MonthGrids.mark(screen, "2026-12-03"));   // VII-A's

        // dayRows reads one view id across the day's rows and joins them with "|".
        assertEquals("Title : Fractions worksheet|Title : Plant cell model|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_name));
        assertEquals("Subject : Mathematics/Homework|Subject : Science/Project|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_type));
        // The ids do not match what they hold: tv_desc shows the due date and tv_class the
        // description.
        assertEquals("Due Date : 07-12-2026|Due Date : 18-12-2026|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_desc));
        // the project has no description: it does not show the worksheet's
        assertEquals("Description : Solve questions 1 to 20 of the worksheet. ||", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_class));

        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers);
        // The first item's first attachment, read from the list nested in its row.
        View file = item(row(list, 0).findViewById(R.id.listview), 0);
        assertEquals("fractions-worksheet.txt", text(file, R.id.tvName));
        file.findViewById(R.id.Rl_Main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The yes button opens the browser with the attachment's JSON record as the key.
        assertEquals("https://127.0.0.1:8089/file?key={\"filename\":\"fractions-worksheet.txt\",\"key\":\"fractions-worksheet.txt\"}",
                browser(screen));
    }

    @Test
    public void aStudentWithoutHomeworkIsToldSo() {
        StudentHomework screen = open("stu2", "stu2pass");
        // The message is shown in a dialog's tvVersion view.
        assertEquals("No Homework is avaliable",
                text(ShadowDialog.getLatestDialog(), R.id.tvVersion));
        // With no homework the calendar section is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_calendar).getVisibility());
    }

    @Test
    public void fromTheLastDaysOfAMonthNextAndPreviousShowTheMonthBesideIt() {
        StudentHomework screen = open("stu1", "stu1pass");
        // From the 31st of January and of March, paging one way and the other both reach February
        // 2027.
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-01-31", false));
        assertEquals("February 2027", MonthGrids.pageFrom(screen, screen.cal_month, "2027-03-31", true));
    }
}
