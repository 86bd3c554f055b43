/*
 * Follows a student's leave request through the class teacher's decision. stu2 applies, tch2
 * approves from the pending tab, and both the teacher's approved tab and stu2's own list show the
 * result. A rejection by tch1 removes a request from both tabs while the server keeps it with the
 * decision. A rotation during loading must leave both tabs usable.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.LeaveActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class StudentLeaveTest extends LeaveTestBase {

    @Test
    public void theClassTeachersApprovalShowsInTheirApprovedListAndTheStudentsList() {
        LeaveActivity ask = Homes.open("stu2", "stu2pass", "Apply Leave", LeaveActivity.class);
        // The apply screen's own list is loaded before the form is filled and sent.
        list(ask, R.id.list_lieave);
        pickDate(ask, R.id.tv_from, 2027, 1, 11);
        pickDate(ask, R.id.tv_to, 2027, 1, 12);
        type(ask.findViewById(R.id.et_reason), "Grandfather unwell");
        type(ask.findViewById(R.id.et_desc), "Visiting him in Ludhiana.");
        ask.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));

        StudentLeave screen = Homes.open("tch2", "tch2pass", "Student Leaves", StudentLeave.class);
        // The teacher's row text joins name, enrolment number, class and section, and the leave
        // span with a capital To.
        String kabir = "Kabir Singh|En. No. : AA2026003|Class - Sec : VI - B|11-01-2027 To 12-01-2027";
        tap(list(screen, PendingLeaveFragment.class), kabir);
        LeaveDetails details = opened(screen, LeaveDetails.class);
        assertEquals("11-01-2027|12-01-2027|Grandfather unwell|Visiting him in Ludhiana.", text(details, R.id.tv_from) + "|"
                + text(details, R.id.tv_to) + "|" + text(details, R.id.tv_reason) + "|" + text(details, R.id.tv_descs));
        type(details.findViewById(R.id.et_remark), "Take care");
        details.findViewById(R.id.btn_app).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        StudentLeave after = opened(details, StudentLeave.class);
        // Approval moves the request from the pending tab to the approved tab.
        assertTrue(leaveRows(list(after, ApprovedFragment.class)).contains(kabir));
        assertFalse(leaveRows(list(after, PendingLeaveFragment.class)).contains(kabir));

        LeaveActivity own = Homes.open("stu2", "stu2pass", "Apply Leave", LeaveActivity.class);
        View row = row(list(own, R.id.list_lieave), 0);
        // Row 0 of stu2's list is this request, now approved and naming tch2 as the approver.
        assertEquals("11-01-2027 to 12-01-2027|Status : Approved|By : Rajesh Kumar",
                text(row, R.id.tv_date) + "|" + text(row, R.id.tv_status) + "|" + text(row, R.id.tv_by));
    }

    @Test
    public void aRejectedRequestLeavesBothListsAndBackGoesHome() {
        StudentLeave screen = Homes.open("tch1", "tch1pass", "Student Leaves", StudentLeave.class);
        // The approved tab already holds an earlier approved request before any decision is made
        // here.
        assertTrue(leaveRows(list(screen, ApprovedFragment.class)).contains("Aarav Mehta|En. No. : AA2026001|Class - Sec : VI - A|10-12-2026 To 10-12-2026"));
        String diya = "Diya Patel|En. No. : AA2026002|Class - Sec : VI - A|21-12-2026 To 23-12-2026";
        tap(list(screen, PendingLeaveFragment.class), diya);
        LeaveDetails details = opened(screen, LeaveDetails.class);
        type(details.findViewById(R.id.et_remark), "Noted");
        details.findViewById(R.id.btn_rej).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        StudentLeave after = opened(details, StudentLeave.class);
        assertFalse(leaveRows(list(after, PendingLeaveFragment.class)).contains(diya));
        // A rejected request appears in neither tab.
        assertFalse(leaveRows(list(after, ApprovedFragment.class)).contains(diya));
        // The stored request with id 3 is found by scanning studentLeaves and must remain after
        // rejection. If the id is missing, kept stays null and the next line fails.
        JsonObject kept = null;
        for (JsonElement e : SchoolServer.data().getAsJsonArray("studentLeaves")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 3) {
                kept = e.getAsJsonObject();
            }
        }
        // statusId, by and remark are joined so one comparison checks both the stored decision and
        // the typed remark.
        assertEquals("3|1|Noted", kept.get("statusId").getAsInt() + "|" + kept.get("by").getAsInt() + "|" + kept.get("remark").getAsString());

        after.findViewById(R.id.img_back).performClick();
        // Back from StudentLeave goes to TeacherHome.
        nextStarted(after, TeacherHome.class);
    }

    @Test
    public void turningThePhoneWhileBothListsLoadShowsThemAgainWithoutACrash() {
        Intent leaves = Homes.started(loginAs("tch1", "tch1pass"), "Student Leaves", StudentLeave.class);
        turnWhileLoading(StudentLeave.class, leaves, screen -> {
            assertTrue(leaveRows(list(screen, ApprovedFragment.class)).contains("Aarav Mehta|En. No. : AA2026001|Class - Sec : VI - A|10-12-2026 To 10-12-2026"));
            // The pending tab only has to load again; its rows are not checked.
            list(screen, PendingLeaveFragment.class);
        });
    }
}
