package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherRemarkTest extends TeacherWorkTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeachersOwnRemarksPageWithoutLosingTheFirstAndOneOpensWithItsAttachment() {
        TeacherRemark screen = (TeacherRemark) open("tch1", "tch1pass", "Student Remarks");
        ListView list = screen.findViewById(R.id.list_remark);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|", rows(list, R.id.tvclass));

        // the second page joins the first
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|Isha Reddy|", rows(list, R.id.tvclass));
        assertEquals("Class-Sec : VII-A", ((TextView) row(list, 3).findViewById(R.id.tvtype)).getText().toString());
        scrollToEnd(list);
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());

        row(list, 2).findViewById(R.id.RlMain).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Aarav Mehta", text(detail, R.id.tvtype));
        assertEquals("Remark By : Sunita Sharma", text(detail, R.id.tvby));
        assertEquals("En.No. : AA2026001", text(detail, R.id.tvenroll));
        assertEquals("Description : Excellent work in the mathematics olympiad. ", text(detail, R.id.tvremark));
        detail.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:8089/file?key={\"filename\":\"olympiad-certificate.txt\",\"key\":\"olympiad-certificate.txt\"}",
                open.getDataString());
    }

    @Test
    public void theAdminSeesEveryTeachersRemarksAndGoesBackToTheAdminHome() {
        Activity screen = open("adm1", "adm1pass", "Student Remarks");
        ListView list = screen.findViewById(R.id.list_remark);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|", rows(list, R.id.tvclass));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Rohan Gupta|Diya Patel|Aarav Mehta|Saanvi Iyer|Aarav Mehta|Isha Reddy|", rows(list, R.id.tvclass));

        row(list, 2).findViewById(R.id.RlMain).performClick();
        assertEquals("Remark By : Priya Nair", text(ShadowDialog.getLatestDialog(), R.id.tvby));
        screen.onBackPressed();
        assertEquals(ManagementHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
