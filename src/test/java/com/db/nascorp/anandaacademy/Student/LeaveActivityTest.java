package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class LeaveActivityTest extends LeaveLibraryTestBase {

    private static LeaveActivity open() {
        return openTile(loginAs("stu1", "stu1pass"), "Apply Leave", LeaveActivity.class);
    }

    private static ListView list(LeaveActivity screen) {
        ListView list = screen.findViewById(R.id.list_lieave);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** A leave row as the student reads it: dates|status|by (when shown)|reason. */
    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        TextView by = row.findViewById(R.id.tv_by);
        return ((TextView) row.findViewById(R.id.tv_date)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_status)).getText()
                + "|" + (by.getVisibility() == View.VISIBLE ? by.getText() : "") + "|" + ((TextView) row.findViewById(R.id.tv_reason)).getText();
    }

    /** Taps a date field and sets that day in the date picker. */
    private static void pick(LeaveActivity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonArray storedLeaves() {
        return SchoolServer.data().getAsJsonArray("studentLeaves");
    }

    @Test
    public void aRequestWithAFileIsSentAndShowsPendingInTheList() {
        LeaveActivity screen = open();
        ListView list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("10-12-2026 to 10-12-2026|Status : Approved|By : Sunita Sharma|Reason : Fever", row(list, 0));

        pick(screen, R.id.tv_from, 2026, 12, 28);
        pick(screen, R.id.tv_to, 2026, 12, 29);
        type(screen.findViewById(R.id.et_reason), "Grandmother's visit");
        type(screen.findViewById(R.id.et_desc), "Family gathering at home.");
        screen.findViewById(R.id.tv_attatchment).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri note = Uri.parse("content://com.android.providers.downloads.documents/document/note.txt");
        shadowOf(screen.getContentResolver()).registerInputStream(note,
                new ByteArrayInputStream("Letter from the parents".getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(note));
        assertEquals("note.txt", ((TextView) screen.findViewById(R.id.tv_attatchment)).getText().toString());

        Object before = list.getAdapter();
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("28-12-2026 to 29-12-2026|Status : Pending||Reason : Grandmother's visit", row(list, 0));

        JsonObject stored = storedLeaves().get(storedLeaves().size() - 1).getAsJsonObject();
        assertEquals("note.txt", stored.getAsJsonObject("attachment").get("filename").getAsString());

        // The class teacher (VI-A) sees it among the pending requests.
        StudentLeave teacher = openTile(loginAs("tch1", "tch1pass"), "Student Leaves", StudentLeave.class);
        Fragment pending = waitFor(() -> teacher.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PendingLeaveFragment).findFirst().orElse(null));
        ListView requests = pending.getView().findViewById(R.id.list_lieave);
        waitFor(() -> requests.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < requests.getAdapter().getCount(); i++) {
            View row = requests.getAdapter().getView(i, null, requests);
            shown.append(((TextView) row.findViewById(R.id.tvName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvdate)).getText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("Aarav Mehta 28-12-2026 To 29-12-2026\n"));
    }

    @Test
    public void aToDateBeforeTheFromDateOrAnEmptyReasonIsSaidAndNothingIsSent() {
        LeaveActivity screen = open();
        list(screen);
        int stored = storedLeaves().size();

        pick(screen, R.id.tv_from, 2026, 12, 20);
        pick(screen, R.id.tv_to, 2026, 12, 18);
        type(screen.findViewById(R.id.et_reason), "Trip");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("To date can not be before from date", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.tv_to, 2026, 12, 21);
        type(screen.findViewById(R.id.et_reason), "  ");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(stored, storedLeaves().size());
    }
}
