/*
 * Covers a teacher's leave request, from the self-leave list to the apply screen. Spinners set the
 * leave type and the half-day parts, dates are picked, a letter is attached, and the form is
 * submitted. On success the screen returns to the own list, where the request shows first as New
 * and deletable. The server stores its description, its end-part code and the file, and the
 * approver sees it in their approvals tab. The second test walks the form's checks in order: dates
 * out of order, then a blank reason, neither of which sends a request, then a span longer than the
 * remaining Earned Leave, which the server refuses.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import schoolserver.SchoolServer;

public class Apply_LeaveTest extends LeaveTestBase {

    private static Apply_Leave open() {
        SelfLeaveActivity screen = Homes.open("tch1", "tch1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        // Waits for the own leave list to load before the apply icon is tapped.
        list(screen, SelfLeaveFragment.class);
        screen.findViewById(R.id.img_apply_leave).performClick();
        return opened(screen, Apply_Leave.class);
    }

    /** Picks the entry with that label in the spinner. */
    private static void choose(Apply_Leave screen, int id, String label) {
        Spinner spinner = screen.findViewById(id);
        // Items are matched with equals, so a label must match exactly. A missing label fails the
        // test instead of leaving the spinner's previous selection in place.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private static JsonArray stored() {
        return SchoolServer.data().getAsJsonArray("staffLeaves");
    }

    @Test
    public void aRequestWithAFileShowsAsNewInTheOwnListAndTheApproversList() {
        Apply_Leave screen = open();
        choose(screen, R.id.sp_leave_type, "Sick Leave");
        pickDate(screen, R.id.tv_from, 2027, 1, 4);
        choose(screen, R.id.sp_from_type, "Full Day");
        pickDate(screen, R.id.tv_to, 2027, 1, 5);
        // The end part "First Half" is expected back from the server as toType 2 in the check
        // below.
        choose(screen, R.id.sp_to_type, "First Half");
        type(screen.findViewById(R.id.et_reason), "Eye surgery");
        type(screen.findViewById(R.id.et_desc), "Cataract surgery and rest.");
        screen.findViewById(R.id.tv_attatchment).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri letter = Uri.parse("content://com.android.providers.downloads.documents/document/letter.txt");
        shadowOf(screen.getContentResolver()).registerInputStream(letter,
                new ByteArrayInputStream("Doctor's letter".getBytes(StandardCharsets.UTF_8)));
        // The letter's bytes are registered before the result is delivered, so the screen can read
        // the chosen Uri; its label shows the last path segment.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(letter));
        assertEquals("letter.txt", text(screen, R.id.tv_attatchment));

        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After success the apply screen opens the own list again, and the new request is its
        // first row.
        SelfLeaveActivity own = opened(screen, SelfLeaveActivity.class);
        assertEquals("04-01-2027 to 05-01-2027|Sick Leave|Eye surgery|New|delete", leaveRow(list(own, SelfLeaveFragment.class), 0));
        // The new request is the last stored element; its description, end-part code and
        // attachment name are joined so one equals checks all three.
        JsonObject kept = stored().get(stored().size() - 1).getAsJsonObject();
        assertEquals("Cataract surgery and rest.|2|letter.txt", kept.get("desc").getAsString() + "|" + kept.get("toType").getAsInt()
                + "|" + kept.getAsJsonObject("attachment").get("filename").getAsString());

        SelfLeaveActivity approver = Homes.open("adm1", "adm1pass", "Self Leaves / Approvals", SelfLeaveActivity.class);
        // An approver's row starts with the applicant's name, followed by the same dates, type,
        // reason and status.
        assertEquals("Sunita Sharma|04-01-2027 to 05-01-2027|Sick Leave|Eye surgery|New", leaveRow(list(approver, ApprovalFragment.class), 0));
    }

    @Test
    public void aWrongFormIsSaidAndNothingIsSentAndTooManyDaysAreRefused() {
        Apply_Leave screen = open();
        int before = stored().size();
        pickDate(screen, R.id.tv_from, 2027, 2, 10);
        pickDate(screen, R.id.tv_to, 2027, 2, 8);
        type(screen.findViewById(R.id.et_reason), "Trip");
        screen.findViewById(R.id.btn_submit).performClick();
        // Dates in the wrong order are caught on the screen, so the toast is there right after the
        // click.
        assertEquals("To date can not be before from date", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.tv_to, 2027, 2, 11);
        // A reason of a single space counts as no reason at all.
        type(screen.findViewById(R.id.et_reason), " ");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        // Idling lets any posted work run. No ProgressDialog afterwards shows that neither refused
        // click started a request.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        choose(screen, R.id.sp_leave_type, "Earned Leave");
        pickDate(screen, R.id.tv_from, 2027, 3, 1);
        pickDate(screen, R.id.tv_to, 2027, 3, 16);
        type(screen.findViewById(R.id.et_reason), "Long trip");
        screen.findViewById(R.id.btn_submit).performClick();
        // The 1st to the 16th counts 16 days, one more than the 15 Earned Leave days left in the
        // balance test, so the server refuses it.
        waitFor(() -> "Only 15 days of Earned Leave left".equals(ShadowToast.getTextOfLatestToast()));
        // The stored leaves count is unchanged after all three refusals.
        assertEquals(before, stored().size());
    }
}
