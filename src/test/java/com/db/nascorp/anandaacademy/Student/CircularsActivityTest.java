/*
 * Tests the circulars list for each role. A student sees only the student circulars with
 * Unread/Read status, opens one circular's details dialog, saves its attachment to the browser,
 * and on reopening finds it marked Read. The admin sees all four circulars without status, and a
 * teacher sees the three staff ones on the MgmtCircular screen. Further tests check that a link in
 * a description stops at its line end and that back leads to the right home.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.Management.MgmtCircular;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircularsActivityTest extends AppTestBase {

    /** The circulars list that the home's tile opens, once it shows. */
    private static ListView open(Activity home) {
        Homes.tap(home, "Circulars");
        Activity screen = launch(nextStarted(home));
        ListView list = screen.findViewById(R.id.list_circulars);
        // Waits for at least one row, because the list is filled only once the answer arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The text of the view with that id, or "" when it is not shown. */
    private static String shown(View view, int id) {
        TextView tv = view.findViewById(id);
        // Hidden views count as "", so a row whose status view is hidden ends with a trailing
        // space, as in the admin's expected rows.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /** Each row as "title date status", joined by "|". */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.append(shown(row, R.id.tv_title)).append(' ').append(shown(row, R.id.tv_day)).append(' ')
                    .append(shown(row, R.id.tvMonth)).append(' ').append(shown(row, R.id.tvYear)).append(' ')
                    .append(shown(row, R.id.tv_status)).append('|');
        }
        return out.toString();
    }

    @Test
    public void aStudentReadsACircularItsAttachmentOpensAndItShowsReadWhenReopened() {
        Activity home = loginAs("stu1", "stu1pass");
        ListView list = open(home);
        assertEquals("Winter vacation 10 Dec 2026 Unread|Annual sports day 20 Nov 2026 Unread|"
                + "Half-yearly examinations 01 Sep 2026 Unread|", rows(list));

        // tvMore opens the details dialog of the first, newest circular.
        row(list, 0).findViewById(R.id.tvMore).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("Winter vacation", text(more, R.id.tvtitles));
        assertEquals("The school stays closed from 25-12-2026 to 05-01-2027 and reopens on 06-01-2027.", text(more, R.id.tvDetails));
        more.findViewById(R.id.img_save).performClick();
        // Saving opens the file's URL in the browser; its key parameter is a JSON object naming
        // the stored key and the file name.
        assertEquals("https://127.0.0.1:8089/file?key={\"key\":\"winter-vacation.txt\",\"filename\":\"winter-vacation.txt\"}",
                browser((Activity) list.getContext()));

        // After reopening through the tile, only the first circular reads Read, so opening the
        // details marked that one alone.
        assertEquals("Winter vacation 10 Dec 2026 Read|Annual sports day 20 Nov 2026 Unread|"
                + "Half-yearly examinations 01 Sep 2026 Unread|", rows(open(home)));
        // No toast at all means no error was reported along the way.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdminSeesEveryCircularAndATeacherTheStaffOnes() {
        ListView all = open(loginAs("adm1", "adm1pass"));
        assertEquals("Winter vacation 10 Dec 2026 |Annual sports day 20 Nov 2026 |Staff meeting 05 Nov 2026 |"
                + "Half-yearly examinations 01 Sep 2026 |", rows(all));

        Activity home = loginAs("tch1", "tch1pass");
        ListView staff = open(home);
        // A teacher's tile starts MgmtCircular rather than a student screen.
        assertEquals(MgmtCircular.class, staff.getContext().getClass());
        assertEquals("Winter vacation 10 Dec 2026 |Staff meeting 05 Nov 2026 |Half-yearly examinations 01 Sep 2026 |",
                rows(staff));
        // Any dialog shown while the list loaded must be dismissed by the time the rows are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLinkInACircularEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=sports-events.txt";
        // The description puts a newline straight after the link, to show whether the link
        // swallows the next line's text.
        withText(serverRow("circulars", 2), "description", "Events list: " + link + "\nStudents report in house colours by 8:00 am.", () -> {
            ListView all = open(loginAs("adm1", "adm1pass"));
            row(all, 1).findViewById(R.id.tvMore).performClick();
            // Both values returned by tapLink must be exactly the link, with nothing taken from
            // the following line.
            assertEquals(link + "|" + link, tapLink((Activity) all.getContext(), ShadowDialog.getLatestDialog().findViewById(R.id.tvDetails)));
        });
    }

    @Test
    public void backFromTheCircularsGoesToTheTeachersHomeOrTheAdminsHome() {
        Activity teacher = (Activity) open(loginAs("tch1", "tch1pass")).getContext();
        // For a teacher, both the back image and the system back start TeacherHome.
        teacher.findViewById(R.id.img_back).performClick();
        nextStarted(teacher, TeacherHome.class);
        teacher.onBackPressed();
        nextStarted(teacher, TeacherHome.class);

        Activity admin = (Activity) open(loginAs("adm1", "adm1pass")).getContext();
        // For the admin, back starts ManagementHome instead.
        admin.onBackPressed();
        nextStarted(admin, ManagementHome.class);
    }
}
