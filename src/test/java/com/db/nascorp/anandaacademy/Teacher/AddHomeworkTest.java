/*
 * Drives a teacher adding homework from the homework hub. The add screen is filled with class,
 * section, last date, subject, type, title and description, a file is attached through the content
 * chooser, and the form is submitted. The first test follows the new entry to the hub's pending
 * tab and into the server's stored homework. The second shows that a blank title is rejected on
 * the spot and a past last date is refused after sending, with nothing stored. Both tests start
 * from the screen that newHomework returns.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import schoolserver.SchoolServer;

public class AddHomeworkTest extends TeacherWorkTestBase {

    private static JsonArray homework() {
        // Reads the live homework array from the server data on every call, so sizes taken before
        // and after a submit can be compared.
        return SchoolServer.data().getAsJsonArray("homework");
    }

    /** The "+" of the teacher's homework screen, with class VI, section VI-A and the last date picked. */
    private static AddHomework newHomework(LocalDate lastDate) {
        TeacherHomework hub = Homes.open("tch1", "tch1pass", "Homework", TeacherHomework.class);
        hub.findViewById(R.id.img_add).performClick();
        // The add tap's started intent is launched, then cast, since launch here returns a general
        // activity.
        AddHomework screen = (AddHomework) launch(nextStarted(hub));
        pick(screen, R.id.et_class, "VI");
        pick(screen, R.id.et_section, "VI-A");
        // pickDate takes a 1-based month, which matches LocalDate.getMonthValue.
        pickDate(screen, R.id.et_date, lastDate.getYear(), lastDate.getMonthValue(), lastDate.getDayOfMonth());
        return screen;
    }

    @Test
    public void newHomeworkWithAFileWaitsForApprovalInPending() {
        AddHomework screen = newHomework(LocalDate.now().plusDays(7));
        type(screen.findViewById(R.id.et_subject), "Mathematics");
        type(screen.findViewById(R.id.et_type), "Homework");
        type(screen.findViewById(R.id.et_title), "Tables of 12");
        type(screen.findViewById(R.id.et_desc), "Learn the table of 12.");
        screen.findViewById(R.id.tv_attatchment).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri sheet = Uri.parse("content://com.android.providers.downloads.documents/document/tables.txt");
        // The file's bytes are registered with the content resolver before the result arrives, so
        // the screen can read them when it handles the chosen Uri. The label then shows the Uri's
        // last path segment, "tables.txt".
        shadowOf(screen.getContentResolver()).registerInputStream(sheet,
                new ByteArrayInputStream("12, 24, 36".getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(sheet));
        assertEquals("tables.txt", text(screen, R.id.tv_attatchment));

        // the lists hold the session's homework, and this one is dated today
        JsonObject session = SchoolServer.data().getAsJsonObject("session");
        String max = session.get("max").getAsString();
        // If today is later than the stored max, max becomes today's date; otherwise it is left as
        // it was. The finally block puts the original string back afterwards.
        session.addProperty("max", LocalDate.now().isAfter(LocalDate.parse(max)) ? LocalDate.now().toString() : max);
        try {
            screen.findViewById(R.id.btn_submit).performClick();
            TeacherHomework hub = (TeacherHomework) launch(nextStarted(screen));
            // Tab index 2 holds the pending fragment. The row is found by its title because other
            // pending homework may come before it.
            ListView pending = tab(hub, 2, PendingFrag.class);
            int i = find(pending, R.id.tvName, "Tables of 12");
            assertEquals("Mathematics/Homework", text(row(pending, i), R.id.tvenroll));
            assertEquals("Class-Sec : VI-A", text(row(pending, i), R.id.tvclass));
        } finally {
            session.addProperty("max", max);
        }

        // The new homework is the array's last element. It must be pending, given by teacher 1,
        // and carry the attached file's name.
        JsonObject stored = homework().get(homework().size() - 1).getAsJsonObject();
        assertEquals("pending", stored.get("state").getAsString());
        assertEquals(1, stored.get("givenBy").getAsInt());
        assertEquals("tables.txt", stored.getAsJsonArray("attachments").get(0).getAsJsonObject().get("filename").getAsString());
    }

    @Test
    public void anEmptyTitleIsSaidAndAPastLastDateIsRefusedAndNothingIsKept() {
        int kept = homework().size();
        AddHomework screen = newHomework(LocalDate.now().minusDays(1));
        // A title of two spaces counts as empty, so the title check ignores whitespace.
        type(screen.findViewById(R.id.et_title), "  ");
        screen.findViewById(R.id.btn_submit).performClick();
        // This toast is read with no waiting, so the title check runs on the screen before any
        // request is made.
        assertEquals("Please enter Title", ShadowToast.getTextOfLatestToast());

        type(screen.findViewById(R.id.et_title), "Old work");
        screen.findViewById(R.id.btn_submit).performClick();
        // Once a title is present, the past date is only refused after sending, so the test waits
        // for that toast.
        waitFor(() -> "The last date is before today".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused submit added to the stored homework.
        assertEquals(kept, homework().size());
    }
}
