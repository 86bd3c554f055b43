package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StudentRemarkTest extends AppTestBase {

    private static StudentRemark open(Activity home) {
        Homes.tap(home, "Remarks");
        return launch(StudentRemark.class, nextStarted(home));
    }

    private static ListView list(StudentRemark screen) {
        ListView list = screen.findViewById(R.id.list_remark);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudentsRemarksShowNewestFirstAndOneOpensWithItsAttachment() {
        StudentRemark screen = open(loginAs("stu1", "stu1pass"));
        ListView list = list(screen);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("04 Dec 2026|Type : Observation|Category : Behaviour",
                text(newest, R.id.tv_day) + " " + text(newest, R.id.tvMonth) + " " + text(newest, R.id.tvYear) + "|"
                        + text(newest, R.id.tvtype) + "|" + text(newest, R.id.tvcategary));
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Type : Appreciation", text(older, R.id.tvtype));

        list.performItemClick(older, 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Remark By : Sunita Sharma", text(detail, R.id.tvby));
        assertEquals("Excellent work in the mathematics olympiad.", text(detail, R.id.tvremark));
        detail.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8089/file?key={\"filename\":\"olympiad-certificate.txt\",\"key\":\"olympiad-certificate.txt\"}",
                opened.getDataString());
    }

    @Test
    public void aStudentWithoutRemarksSeesAnEmptyListAndAWrongPasswordTheServersError() {
        assertEquals(0, list(open(loginAs("stu2", "stu2pass"))).getAdapter().getCount());

        Activity home = loginAs("stu1", "stu1pass");
        SPUser.setValue(home, "p", "changed-elsewhere");
        StudentRemark screen = open(home);
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) screen.findViewById(R.id.list_remark)).getAdapter());
    }
}
