/*
 * Covers the leave screen's two tabs, the account's own leaves and the leaves it decides, for a
 * teacher account and an admin account. It checks which rows each tab holds and that back leads to
 * the home matching the account. It also checks that an own leave opens for viewing, that a
 * still-new leave can be deleted after confirmation, and that both tabs refill after a rotation
 * during loading.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SelfLeaveActivityTest extends LeaveTestBase {

    @Test
    public void theTabsShowOwnLeavesAndThoseToApproveAndBackGoesToTheHomeThatOpenedThem() {
        SelfLeaveActivity teacher = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        List<String> own = leaveRows(list(teacher, SelfLeaveFragment.class));
        assertTrue(own.toString(), own.contains("05-11-2026 to 06-11-2026|Casual Leave|Personal work|Approved"));
        assertTrue(own.toString(), own.contains("20-11-2026 to 20-11-2026|Sick Leave|Doctor's appointment|Approved"));
        assertTrue(own.toString(), own.contains("27-11-2026 to 27-11-2026|Casual Leave|Wedding in the family|Rejected"));
        ListView toDecide = list(teacher, ApprovalFragment.class);
        // Matched as a substring without a status, so the check holds whether this request is
        // still new or already decided.
        assertTrue(leaveRows(toDecide).toString().contains("Rajesh Kumar|22-12-2026 to 23-12-2026|Casual Leave|Family function|"));
        View approvals = (View) toDecide.getParent();
        // The apply and check-remaining images share the tab's parent layout but must not show on
        // the approvals tab.
        assertFalse(approvals.findViewById(R.id.img_apply_leave).isShown() || approvals.findViewById(R.id.img_cheak_remaining_leave).isShown());
        teacher.findViewById(R.id.img_back).performClick();
        // Back goes to TeacherHome for tch1, while for adm1 the same screen goes back to
        // ManagementHome.
        nextStarted(teacher, TeacherHome.class);

        SelfLeaveActivity admin = Homes.open("adm1", "adm1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        List<String> toApprove = leaveRows(list(admin, ApprovalFragment.class));
        assertTrue(toApprove.toString(), toApprove.contains("Sunita Sharma|05-11-2026 to 06-11-2026|Casual Leave|Personal work|Approved"));
        assertTrue(toApprove.toString(), toApprove.contains("Sunita Sharma|27-11-2026 to 27-11-2026|Casual Leave|Wedding in the family|Rejected"));
        // adm1 has no leaves of its own, while its approvals tab holds tch1's decided requests.
        assertEquals(0, list(admin, SelfLeaveFragment.class).getAdapter().getCount());
        admin.onBackPressed();
        nextStarted(admin, ManagementHome.class);
    }

    @Test
    public void anOwnLeaveOpensForViewingAndANewOneIsDeleted() {
        SelfLeaveActivity screen = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        ListView list = list(screen, SelfLeaveFragment.class);
        tap(list, "05-11-2026 to 06-11-2026|Casual Leave|Personal work|Approved");
        SelfLeve_teacher_description view = opened(screen, SelfLeve_teacher_description.class);
        assertEquals("Sunita Sharma|05-11-2026|06-11-2026|Casual Leave|Personal work|Approved",
                text(view, R.id.tv_username) + "|" + text(view, R.id.tv_from) + "|" + text(view, R.id.tv_to) + "|"
                        + text(view, R.id.tv_reason) + "|" + text(view, R.id.tv_descs) + "|" + text(view, R.id.tv_status_detail));

        // A new leave's row text ends in delete, which comes from its delete image; the approved
        // rows checked above have none.
        String bankWork = "30-12-2026 to 30-12-2026|Casual Leave|Bank work|New|delete";
        // The position is looked up first because the delete image is reached through the row view
        // at that index.
        int i = leaveRows(list).indexOf(bankWork);
        assertTrue(leaveRows(list).toString(), i >= 0);
        row(list, i).findViewById(R.id.img_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you really want to delete?", shadowOf(confirm).getMessage().toString());
        // Confirming sends the delete, and the toast is awaited before the list is checked again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(leaveRows(list).contains(bankWork));

        // A fresh login proves the server dropped the leave, not just the adapter.
        SelfLeaveActivity again = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        List<String> own = leaveRows(list(again, SelfLeaveFragment.class));
        assertFalse(own.contains(bankWork));
        assertTrue(own.contains("05-11-2026 to 06-11-2026|Casual Leave|Personal work|Approved"));
    }

    @Test
    public void turningThePhoneWhileBothListsLoadShowsThemAgainWithoutACrash() {
        Intent leaves = Homes.started(loginAs("tch1", "tch1pass"), "Self Leaves / Approvals", SelfLeaveActivity.class);
        // The checks run once the screen has been rotated mid-load, and both tabs must show their
        // rows again.
        turnWhileLoading(SelfLeaveActivity.class, leaves, screen -> {
            assertTrue(leaveRows(list(screen, SelfLeaveFragment.class)).contains("05-11-2026 to 06-11-2026|Casual Leave|Personal work|Approved"));
            assertTrue(leaveRows(list(screen, ApprovalFragment.class)).toString().contains("Rajesh Kumar|22-12-2026 to 23-12-2026|Casual Leave|Family function|"));
        });
    }
}
