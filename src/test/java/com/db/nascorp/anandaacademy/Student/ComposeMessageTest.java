/*
 * Tests writing a message as a student, starting from the inbox's add button. The teacher picker
 * dialog lists three teachers, and picking one fills the teacher field. Sending returns to
 * Communication with a success toast, puts the message at the top of Sent, and stores it on the
 * server from s1 to e2 with the typed text. A second test checks that an empty subject, a blank
 * message and a missing teacher are each refused with a toast and add no message.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.Moutbox;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ComposeMessageTest extends MessagesTestBase {

    /** The compose screen, opened with the Inbox tab's "+". */
    private static ComposeMessage openCompose() {
        CommunicationActivity communication = Homes.open("stu1", "stu1pass", "Communication", CommunicationActivity.class);
        ListView inbox = tabList(communication, Tab_1_Activity.class, R.id.list_outbox);
        ((View) inbox.getParent()).findViewById(R.id.img_add).performClick();
        return launch(ComposeMessage.class, nextStarted(communication));
    }

    @Test
    public void theStudentWritesToATeacherAndItShowsInSentAndInThatTeachersInbox() {
        ComposeMessage compose = openCompose();
        compose.findViewById(R.id.et_teacher).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView teachers = picker.findViewById(R.id.list_teachers);
        assertEquals("Sunita Sharma|Rajesh Kumar|Priya Nair|", rows(teachers, R.id.tvName));
        // Row 1 is the second teacher, whose name then fills the teacher field.
        tapRow(teachers, 1);
        assertEquals("Rajesh Kumar", text(compose, R.id.et_teacher));
        type(compose.findViewById(R.id.et_subject), "Project partner");
        type(compose.findViewById(R.id.et_message), "Sir, may Diya and I do the project together?");
        compose.findViewById(R.id.btn_send).performClick();

        // Sending starts the Communication screen again, which the test launches to look at Sent.
        CommunicationActivity communication = launch(CommunicationActivity.class, nextStarted(compose));
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        ListView sent = tabList(communication, Moutbox.class, R.id.list_outbox);
        assertEquals("Project partner", text(row(sent, 0), R.id.tvSubject));
        assertEquals("Rajesh Kumar", text(row(sent, 0), R.id.tvTeacher));

        // lastMessage gives the newest stored message, whose from and to ids show which accounts
        // the app sent for.
        JsonObject m = lastMessage();
        assertEquals("s1", m.get("from").getAsString());
        // The recipient is sent as a one-element array of ids.
        assertEquals("[\"e2\"]", m.get("to").toString());
        assertEquals("Sir, may Diya and I do the project together?", m.get("msg").getAsString());
    }

    @Test
    public void anEmptySubjectOrMessageIsSaidAndATeacherMustBeChosen() {
        ComposeMessage compose = openCompose();
        int before = messages().size();
        type(compose.findViewById(R.id.et_message), "Hello");
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        type(compose.findViewById(R.id.et_subject), "Timetable");
        // Two spaces count as an empty message, the same as no text at all.
        type(compose.findViewById(R.id.et_message), "  ");
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // Neither refusal added a message on the server.
        assertEquals(before, messages().size());

        type(compose.findViewById(R.id.et_message), "When is the new timetable out?");
        compose.findViewById(R.id.btn_send).performClick();
        // Waited for rather than asserted at once, because this toast does not appear
        // synchronously on the click.
        waitFor(() -> "Choose a teacher".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, messages().size());
    }
}
