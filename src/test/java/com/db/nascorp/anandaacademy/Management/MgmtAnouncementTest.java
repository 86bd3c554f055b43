/*
 * Tests the announcements screen for the three roles. The admin posts one through AddAnnouncement
 * and sees it dated with today's day and month. Teachers and students see it without an add
 * button, and a student's "more" dialog marks it read for the next opening. Other tests check that
 * a link in a description stops at its line break, that a blank title is refused without posting,
 * and that a failed load closes its loading dialog and leaves the list without an adapter. post
 * asserts that the add button is visible, so it only works on the admin's list.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class MgmtAnouncementTest extends AppTestBase {

    private static MgmtAnouncement open(Activity home) {
        // Opens the tile from a home that is already logged in, so a test can reopen the list
        // within the same session.
        return Homes.open(home, "Announcements", MgmtAnouncement.class);
    }

    /** The row with that title as "day month title desc status". */
    private static String announcement(ListView list, String title) {
        // find gives the position of the row whose tvtype text equals the title, and row returns
        // that row's view.
        View row = row(list, find(list, R.id.tvtype, title));
        // Fields are joined with single spaces. For staff the status is empty, which leaves a
        // trailing space, e.g. "... all week. " for staff against "... all week. Unread" for a
        // student.
        return text(row, R.id.tv_day) + " " + text(row, R.id.tvMonth) + " " + title + " " + text(row, R.id.tvby)
                + " " + text(row, R.id.tvstatus);
    }

    /** Opens AddAnnouncement with the admin list's "+", types and sends. */
    private static AddAnnouncement post(MgmtAnouncement list, String title, String message) {
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_add).getVisibility());
        list.findViewById(R.id.img_add).performClick();
        // The send click is made on the screen that this returns.
        AddAnnouncement add = launch(AddAnnouncement.class, nextStarted(list));
        type(add.findViewById(R.id.et_teachers), title);
        type(add.findViewById(R.id.et_message), message);
        add.findViewById(R.id.btn_send).performClick();
        return add;
    }

    @Test
    public void anAnnouncementTheAdminPostsShowsForEveryoneAndAStudentsMoreMarksItRead() {
        // The "dd MM" pattern matches a row's day and month fields joined by a space.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MM"));
        AddAnnouncement add = post(open(loginAs("adm1", "adm1pass")), "Library week", "Books fair in the library all week.");
        // After a successful send, AddAnnouncement starts the list again, and the toast is checked
        // after that.
        MgmtAnouncement admins = launch(MgmtAnouncement.class, nextStarted(add));
        assertEquals("Successfully Post", ShadowToast.getTextOfLatestToast());
        assertEquals(today + " Library week Books fair in the library all week. ", announcement(list(admins, R.id.list_remark), "Library week"));
        assertEquals("14 12 Winter carnival The winter carnival is on 20-12-2026 from 10 am. Parents are welcome. ",
                announcement(list(admins, R.id.list_remark), "Winter carnival"));

        MgmtAnouncement teachers = open(loginAs("tch1", "tch1pass"));
        assertEquals(View.GONE, teachers.findViewById(R.id.img_add).getVisibility());
        assertEquals(today + " Library week Books fair in the library all week. ", announcement(list(teachers, R.id.list_remark), "Library week"));

        Activity home = loginAs("stu1", "stu1pass");
        MgmtAnouncement students = open(home);
        assertEquals(View.GONE, students.findViewById(R.id.img_add).getVisibility());
        ListView list = list(students, R.id.list_remark);
        assertEquals(today + " Library week Books fair in the library all week. Unread", announcement(list, "Library week"));
        // Opening this dialog is what marks the announcement read; the other announcement stays
        // Unread.
        row(list, find(list, R.id.tvtype, "Library week")).findViewById(R.id.tv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("Library week", text(more, R.id.tvtype));
        assertEquals("Books fair in the library all week.", text(more, R.id.tvby));

        // A fresh screen from the same home reloads the statuses from the server.
        ListView reopened = list(open(home), R.id.list_remark);
        assertEquals(today + " Library week Books fair in the library all week. Read", announcement(reopened, "Library week"));
        assertEquals("14 12 Winter carnival The winter carnival is on 20-12-2026 from 10 am. Parents are welcome. Unread",
                announcement(reopened, "Winter carnival"));
    }

    @Test
    public void aLinkInAnAnnouncementEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=childrens-day.txt";
        // withText replaces the desc field of the server's announcement row only while the lambda
        // runs; the link is followed by a newline and more text.
        withText(serverRow("announcements", 3), "desc", "Photos: " + link + "\nChildren's Day celebrations in the assembly hall.", () -> {
            MgmtAnouncement screen = open(loginAs("adm1", "adm1pass"));
            ListView list = list(screen, R.id.list_remark);
            row(list, find(list, R.id.tvtype, "Children's Day")).findViewById(R.id.tv_more).performClick();
            assertEquals(link + "|" + link, tapLink(screen, ShadowDialog.getLatestDialog().findViewById(R.id.tvby)));
        });
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFailedListClosesItsLoadingDialog() {
        Activity home = loginAs("adm1", "adm1pass");
        MgmtAnouncement screen = open(home);
        int before = list(screen, R.id.list_remark).getAdapter().getCount();
        // A title made only of spaces counts as empty.
        AddAnnouncement add = post(screen, "  ", "No title here.");
        waitFor(() -> "Enter the title".equals(ShadowToast.getTextOfLatestToast()));
        // Every intent left on the queue is checked, so a list screen started by the refused send
        // would fail the test.
        for (Intent next = shadowOf(add).getNextStartedActivity(); next != null; next = shadowOf(add).getNextStartedActivity()) {
            assertNull(next.getComponent());   // only permission requests, no list opened
        }
        // An unchanged row count shows that nothing was posted.
        assertEquals(before, list(open(home), R.id.list_remark).getAdapter().getCount());

        // Storing a different value under "p" makes the next request's credentials fail on the
        // server.
        SPUser.setValue(home, "p", "changed-elsewhere");
        MgmtAnouncement failed = open(home);
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog must be the loading dialog, and it must be dismissed even though the
        // load failed.
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        // A failed load never sets an adapter on the list.
        assertNull(((ListView) failed.findViewById(R.id.list_remark)).getAdapter());
    }
}
