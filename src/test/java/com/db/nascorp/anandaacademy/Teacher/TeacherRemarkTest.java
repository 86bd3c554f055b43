/*
 * Tests the student remarks screen: a teacher sees only the teacher's own remarks and an admin
 * sees every teacher's, both loaded in pages as the list is scrolled to its end. Tapping a remark
 * opens a detail dialog; its save asks for confirmation and then opens the attachment in a
 * browser. Another test checks that a link in a remark stops at the end of its line, and the
 * admin's back press returns to the management home.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherRemarkTest extends AppTestBase {

    @Test
    public void theTeachersOwnRemarksPageWithoutLosingTheFirstAndOneOpensWithItsAttachment() {
        TeacherRemark screen = Homes.open("tch1", "tch1pass", "Student Remarks", TeacherRemark.class);
        ListView list = list(screen, R.id.list_remark);
        // The first page holds this teacher's three most recent rows, in server order.
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|", rows(list, R.id.tvclass));

        // the second page joins the first
        scrollToEnd(list);
        // The next page arrives in the background. Waiting for a count of 4 shows it was appended
        // to the first page, not put in its place.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|Isha Reddy|", rows(list, R.id.tvclass));
        assertEquals("Class-Sec : VII-A", text(row(list, 3), R.id.tvtype));
        // Scrolling again past the last page adds no rows and shows the end-of-list toast instead.
        scrollToEnd(list);
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());

        row(list, 2).findViewById(R.id.RlMain).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Aarav Mehta", text(detail, R.id.tvtype));
        assertEquals("Remark By : Sunita Sharma", text(detail, R.id.tvby));
        assertEquals("En.No. : AA2026001", text(detail, R.id.tvenroll));
        assertEquals("Description : Excellent work in the mathematics olympiad. ", text(detail, R.id.tvremark));
        detail.findViewById(R.id.img_save).performClick();
        // Save first shows a confirmation dialog, and the browser opens only after yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The browser target carries the attachment's file name and key as JSON in the query.
        assertEquals("https://127.0.0.1:8089/file?key={\"filename\":\"olympiad-certificate.txt\",\"key\":\"olympiad-certificate.txt\"}",
                browser(screen));
    }

    @Test
    public void aLinkInARemarkEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=olympiad-result.txt";
        withText(serverRow("remarks", 1), "remarks", "Result: " + link + "\nExcellent work in the mathematics olympiad.", () -> {
            TeacherRemark screen = Homes.open("tch1", "tch1pass", "Student Remarks", TeacherRemark.class);
            row(list(screen, R.id.list_remark), 2).findViewById(R.id.RlMain).performClick();
            assertEquals(link + "|" + link, tapLink(screen, ShadowDialog.getLatestDialog().findViewById(R.id.tvremark)));
        });
    }

    @Test
    public void theAdminSeesEveryTeachersRemarksAndGoesBackToTheAdminHome() {
        TeacherRemark screen = Homes.open("adm1", "adm1pass", "Student Remarks", TeacherRemark.class);
        ListView list = list(screen, R.id.list_remark);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|", rows(list, R.id.tvclass));
        scrollToEnd(list);
        // For the admin the second page brings three more rows, six in all; the same student can
        // show twice, once per remark.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|Saanvi Iyer|Aarav Mehta|Isha Reddy|", rows(list, R.id.tvclass));

        row(list, 2).findViewById(R.id.RlMain).performClick();
        // In the admin's list, row 2 is a remark by a different teacher than in the teacher's own
        // list.
        assertEquals("Remark By : Priya Nair", text(ShadowDialog.getLatestDialog(), R.id.tvby));
        // Going back from the admin's view starts ManagementHome, not the teacher home.
        screen.onBackPressed();
        nextStarted(screen, ManagementHome.class);
    }
}
