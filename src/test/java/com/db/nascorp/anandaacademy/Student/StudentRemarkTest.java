/*
 * Checks the student remarks list, newest first, and the detail dialog of one remark with its
 * author, text and downloadable attachment. Other tests check that a link in a remark stops at its
 * line end, that a student without remarks gets an empty list, and that a changed stored password
 * surfaces the server's error. Each test logs in and opens the Remarks tile from the home.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StudentRemarkTest extends AppTestBase {

    private static StudentRemark open(Activity home) {
        return Homes.open(home, "Remarks", StudentRemark.class);
    }

    @Test
    public void theStudentsRemarksShowNewestFirstAndOneOpensWithItsAttachment() {
        StudentRemark screen = open(loginAs("stu1", "stu1pass"));
        ListView list = list(screen, R.id.list_remark);
        assertEquals(2, list.getAdapter().getCount());
        View newest = row(list, 0);
        // The date is split over three views (day, month, year), joined here with spaces; type and
        // category follow.
        assertEquals("04 Dec 2026|Type : Observation|Category : Behaviour",
                text(newest, R.id.tv_day) + " " + text(newest, R.id.tvMonth) + " " + text(newest, R.id.tvYear) + "|"
                        + text(newest, R.id.tvtype) + "|" + text(newest, R.id.tvcategary));
        View older = row(list, 1);
        assertEquals("Type : Appreciation", text(older, R.id.tvtype));

        // Row 1 is the older remark, which opens the detail dialog with its author and text.
        tapRow(list, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Remark By : Sunita Sharma", text(detail, R.id.tvby));
        assertEquals("Excellent work in the mathematics olympiad.", text(detail, R.id.tvremark));
        // The save image asks for confirmation; yes opens the browser on the remark's attachment.
        detail.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("https://127.0.0.1:8089/file?key={\"filename\":\"olympiad-certificate.txt\",\"key\":\"olympiad-certificate.txt\"}",
                browser(screen));
    }

    @Test
    public void aLinkInARemarkEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=olympiad-result.txt";
        // withText temporarily puts a link followed by a newline into the second server remark.
        // Both values that tapLink reports must equal the bare link.
        withText(serverRow("remarks", 1), "remarks", "Result: " + link + "\nExcellent work in the mathematics olympiad.", () -> {
            StudentRemark screen = open(loginAs("stu1", "stu1pass"));
            tapRow(list(screen, R.id.list_remark), 1);
            assertEquals(link + "|" + link, tapLink(screen, ShadowDialog.getLatestDialog().findViewById(R.id.tvremark)));
        });
    }

    @Test
    public void aStudentWithoutRemarksSeesAnEmptyListAndAWrongPasswordTheServersError() {
        // A student with no remarks gets an adapter with no rows, not a missing adapter.
        assertEquals(0, list(open(loginAs("stu2", "stu2pass")), R.id.list_remark).getAdapter().getCount());

        Activity home = loginAs("stu1", "stu1pass");
        // Replaces the stored password under "p", so the remarks request is refused by the server.
        SPUser.setValue(home, "p", "changed-elsewhere");
        StudentRemark screen = open(home);
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // After the error no adapter is set.
        assertNull(((ListView) screen.findViewById(R.id.list_remark)).getAdapter());
    }
}
