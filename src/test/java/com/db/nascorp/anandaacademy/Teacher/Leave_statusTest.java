/*
 * Checks that a leave decision made from the approvals tab reaches the applicant. The approving
 * account opens a pending request, types a remark, and approves or rejects it; the outcome is then
 * read back. Both tests wait for the success toast before reading back, because the saved status
 * only shows once the server has answered.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class Leave_statusTest extends LeaveTestBase {

    @Test
    public void anApprovalShowsInTheApplicantsListAndBalance() {
        SelfLeaveActivity screen = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        // Rows are matched by their pipe-joined text, and the trailing New picks a request that is
        // still undecided.
        tap(list(screen, ApprovalFragment.class), "Rajesh Kumar|22-12-2026 to 23-12-2026|Casual Leave|Family function|New");
        Leave_status status = opened(screen, Leave_status.class);
        // The four detail fields are joined so one assertion compares them all and shows every
        // mismatch together.
        assertEquals("22-12-2026|23-12-2026|Casual Leave|Family function", text(status, R.id.tv_from) + "|" + text(status, R.id.tv_to)
                + "|" + text(status, R.id.tv_reason) + "|" + text(status, R.id.tv_descs));
        type(status.findViewById(R.id.et_remark), "Enjoy the function");
        status.findViewById(R.id.btn_app).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        opened(status, SelfLeaveActivity.class);

        // A second login as tch2 shows the approval from the applicant's side, which proves the
        // server stored it.
        SelfLeaveActivity applicant = Homes.open("tch2", "tch2pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        assertTrue(leaveRows(list(applicant, SelfLeaveFragment.class)).contains("22-12-2026 to 23-12-2026|Casual Leave|Family function|Approved"));
        List<String> balance = Check_Leave_RemainngTest.balance("tch2", "tch2pass");
        // Allowed 12 minus Taken 2 gives the expected Remaining 10, with Casual Leave as the first
        // balance row.
        assertEquals("Casual Leave|Allowed : 12|Taken : 2|Remaining : 10", balance.get(0));
    }

    @Test
    public void aRejectionShowsRejectedWhenReadBack() {
        SelfLeaveActivity screen = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        tap(list(screen, ApprovalFragment.class), "Priya Nair|28-12-2026 to 31-12-2026|Earned Leave|Travel home|New");
        Leave_status status = opened(screen, Leave_status.class);
        type(status.findViewById(R.id.et_remark), "Exams that week");
        status.findViewById(R.id.btn_Reject).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        SelfLeaveActivity after = opened(status, SelfLeaveActivity.class);
        // Here the rejection is read from the approver's own list, on the screen the decision
        // returned to.
        assertTrue(leaveRows(list(after, ApprovalFragment.class)).contains("Priya Nair|28-12-2026 to 31-12-2026|Earned Leave|Travel home|Rejected"));
    }
}
