/*
 * Reads the two library tabs, books issued now and the history, for a student, a teacher and the
 * admin. Each tab's list is reached through tabList once its answer has arrived, and rows turns
 * every book into one line. Current rows show issue and due dates. History reuses the same two
 * views, with tvdue holding the event type and tvissue holding its date. Further tests blank a
 * stored issue date and turn the phone while both lists load.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.MgmtLibrary;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherLibrary;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class LibraryActivityTest extends AppTestBase {

    /** The rows of a tab's list once its answer has arrived: accession no|title|then the two date/type fields. */
    private static String rows(FragmentActivity screen, Class<? extends Fragment> page, int first, int second) {
        ListView list = tabList(screen, page, R.id.list_library);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (int id : new int[]{R.id.tv_accno, R.id.tvname, first, second}) {
                // After the last of the four views comes a newline; every other view is followed
                // by "|".
                out.append(text(row(list, i), id)).append(id == second ? "\n" : "|");
            }
        }
        return out.toString();
    }

    private static String current(FragmentActivity screen) {
        return rows(screen, CurrentIssuedFragment.class, R.id.tvissue, R.id.tvdue);
    }

    /** Picks the History tab as a user does, then reads it (type|date). */
    private static String history(FragmentActivity screen) {
        ((TabLayout) screen.findViewById(R.id.tab_layout1)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager1)).getCurrentItem());
        // In history rows the ids swap roles, so the type is read first from tvdue and the date
        // second from tvissue.
        return rows(screen, HistoryFragment.class, R.id.tvdue, R.id.tvissue);
    }

    @Test
    public void aStudentSeesTheBooksIssuedNowAndTheHistory() {
        LibraryActivity library = Homes.open("stu1", "stu1pass", "Library", LibraryActivity.class);
        assertEquals("ACC1002|Wings of Fire|08-12-2026|22-12-2026\n"
                + "ACC1001|The Jungle Book|01-12-2026|15-12-2026\n", current(library));
        // Each issue and each return is its own history row, so ACC1003 appears twice, newest
        // first.
        assertEquals("ACC1002|Wings of Fire|Issued|08-12-2026\n"
                + "ACC1001|The Jungle Book|Issued|01-12-2026\n"
                + "ACC1003|Malgudi Days|Returned|14-11-2026\n"
                + "ACC1003|Malgudi Days|Issued|02-11-2026\n", history(library));
    }

    @Test
    public void aBookIssuedWithoutAnIssueDateShowsWithItsOtherDates() {
        // Kabir's Panchatantra Tales, its issue date left out
        withText(serverRow("libraryIssues", 7), "issueDate", "", () -> {
            LibraryActivity library = Homes.open("stu2", "stu2pass", "Library", LibraryActivity.class);
            // A missing issue date must leave only that field empty, so the line still has all
            // four fields and the due date stays in place.
            assertEquals("ACC1007|Panchatantra Tales||19-12-2026\n", current(library));
            assertEquals("ACC1007|Panchatantra Tales|Issued|\n", history(library));
        });
    }

    @Test
    public void turningThePhoneWhileBothListsLoadShowsThemAgainWithoutACrash() {
        // started yields the intent without opening the screen, so turnWhileLoading can start it
        // and rotate it itself.
        Intent library = Homes.started(loginAs("stu1", "stu1pass"), "Library", LibraryActivity.class);
        turnWhileLoading(LibraryActivity.class, library, screen -> {
            assertEquals("ACC1002|Wings of Fire|08-12-2026|22-12-2026\n"
                    + "ACC1001|The Jungle Book|01-12-2026|15-12-2026\n", current(screen));
            // History must still hold its four rows after the rotation.
            assertEquals(4, tabList(screen, HistoryFragment.class, R.id.list_library).getAdapter().getCount());
        });
    }

    @Test
    public void aTeacherAndTheAdminSeeTheirOwnBooks() {
        TeacherLibrary teacher = Homes.open("tch1", "tch1pass", "Library", TeacherLibrary.class);
        // The teacher and admin screens are other classes, but they use the same fragments and
        // list ids, so the same readers apply.
        assertEquals("ACC1005|Mathematics Olympiad Guide|03-12-2026|31-12-2026\n", current(teacher));
        assertEquals("ACC1005|Mathematics Olympiad Guide|Issued|03-12-2026\n"
                + "ACC1006|The Story of My Experiments with Truth|Returned|28-10-2026\n"
                + "ACC1006|The Story of My Experiments with Truth|Issued|05-10-2026\n", history(teacher));

        MgmtLibrary admin = Homes.open("adm1", "adm1pass", "Library", MgmtLibrary.class);
        assertEquals("ACC1008|Oxford School Atlas|10-12-2026|10-01-2027\n", current(admin));
        assertEquals("ACC1008|Oxford School Atlas|Issued|10-12-2026\n", history(admin));
    }
}
