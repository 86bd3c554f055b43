/*
 * Tests the student leave screen from end to end. The first test reads the one existing request,
 * picks dates, fills in a reason and description, and attaches a document. The document's content
 * URI has its bytes registered in the shadow content resolver before the picker result is
 * delivered. After submitting, it checks the toast, the reloaded list, the stored attachment name
 * and the class teacher's pending list. The second test checks the two input checks, in order, and
 * that no request is stored.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.PendingLeaveFragment;
import com.db.nascorp.anandaacademy.Teacher.StudentLeave;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import schoolserver.SchoolServer;

public class LeaveActivityTest extends AppTestBase {

    private static LeaveActivity open() {
        return Homes.open("stu1", "stu1pass", "Apply Leave", LeaveActivity.class);
    }

    /** A leave row as the student reads it: dates|status|by (when shown)|reason. */
    private static String leaveRow(ListView list, int i) {
        View row = row(list, i);
        TextView by = row.findViewById(R.id.tv_by);
        // tv_by counts only when VISIBLE, so a pending request, which has no approver, leaves an
        // empty field between the two bars.
        return text(row, R.id.tv_date) + "|" + text(row, R.id.tv_status)
                + "|" + (by.getVisibility() == View.VISIBLE ? by.getText() : "") + "|" + text(row, R.id.tv_reason);
    }

    private static JsonArray storedLeaves() {
        return SchoolServer.data().getAsJsonArray("studentLeaves");
    }

    @Test
    public void aRequestWithAFileIsSentAndShowsPendingInTheList() {
        LeaveActivity screen = open();
        ListView list = list(screen, R.id.list_lieave);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("10-12-2026 to 10-12-2026|Status : Approved|By : Sunita Sharma|Reason : Fever", leaveRow(list, 0));

        pickDate(screen, R.id.tv_from, 2026, 12, 28);
        pickDate(screen, R.id.tv_to, 2026, 12, 29);
        type(screen.findViewById(R.id.et_reason), "Grandmother's visit");
        type(screen.findViewById(R.id.et_desc), "Family gathering at home.");
        screen.findViewById(R.id.tv_attatchment).performClick();
        // Tapping the attachment field must start an activity for a result with
        // ACTION_GET_CONTENT, the system document picker.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri note = Uri.parse("content://com.android.providers.downloads.documents/document/note.txt");
        // The bytes are registered before the result is delivered, so the screen can open the URI
        // as soon as it receives it.
        shadowOf(screen.getContentResolver()).registerInputStream(note,
                new ByteArrayInputStream("Letter from the parents".getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(note));
        // The field shows the document's name, here the last segment of the URI.
        assertEquals("note.txt", text(screen, R.id.tv_attatchment));

        // The refreshed list arrives as a new adapter, so waiting for a different instance than
        // this one means the reload has landed.
        Object before = list.getAdapter();
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getCount());
        // The new request is row 0, ahead of the approved one, and its By field is empty because
        // it is still pending.
        assertEquals("28-12-2026 to 29-12-2026|Status : Pending||Reason : Grandmother's visit", leaveRow(list, 0));

        // The newest request is the last element of the server's array.
        JsonObject stored = storedLeaves().get(storedLeaves().size() - 1).getAsJsonObject();
        assertEquals("note.txt", stored.getAsJsonObject("attachment").get("filename").getAsString());

        // The class teacher (VI-A) sees it among the pending requests.
        StudentLeave teacher = Homes.open("tch1", "tch1pass", "Student Leaves", StudentLeave.class);
        ListView requests = tabList(teacher, PendingLeaveFragment.class, R.id.list_lieave);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < requests.getAdapter().getCount(); i++) {
            shown.append(text(row(requests, i), R.id.tvName)).append(' ').append(text(row(requests, i), R.id.tvdate)).append('\n');
        }
        // contains is used because the teacher's pending list may hold other students' requests as
        // well.
        assertTrue(shown.toString(), shown.toString().contains("Aarav Mehta 28-12-2026 To 29-12-2026\n"));
    }

    @Test
    public void aToDateBeforeTheFromDateOrAnEmptyReasonIsSaidAndNothingIsSent() {
        LeaveActivity screen = open();
        list(screen, R.id.list_lieave);
        // Baseline count; neither refused submit below may add a row.
        int stored = storedLeaves().size();

        pickDate(screen, R.id.tv_from, 2026, 12, 20);
        // A to date two days before the from date is refused first, even though a reason is given.
        pickDate(screen, R.id.tv_to, 2026, 12, 18);
        type(screen.findViewById(R.id.et_reason), "Trip");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("To date can not be before from date", ShadowToast.getTextOfLatestToast());

        pickDate(screen, R.id.tv_to, 2026, 12, 21);
        // A reason of spaces only counts as missing.
        type(screen.findViewById(R.id.et_reason), "  ");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());

        // Running all queued main-thread work first means a request started late would show up
        // below as a progress dialog or a new stored row.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(stored, storedLeaves().size());
    }
}
