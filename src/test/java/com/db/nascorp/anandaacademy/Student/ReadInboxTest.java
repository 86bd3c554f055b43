/*
 * Drives a student's conversation screen end to end. The student logs in, opens the conversation
 * from the inbox tab by subject, and reads the thread. The test then sends a reply with an
 * attached file and checks three things: the new bubble, the copy stored for the teacher, and that
 * the attachment downloads. Other tests check that an empty reply and another student's
 * conversation id are refused, and that a link in a message stops at its line end. Server state is
 * read through message(), messages() and lastMessage() from MessagesTestBase.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadInboxTest extends MessagesTestBase {

    /** The conversation the student opens from the inbox row with that subject. */
    private static ReadInbox openConversation(String subject) {
        // Logs in as the student and opens the Communication tile; the conversations appear in
        // Tab_1_Activity's list_outbox, not in an inbox list.
        CommunicationActivity communication = Homes.open("stu1", "stu1pass", "Communication", CommunicationActivity.class);
        tapRow(tabList(communication, Tab_1_Activity.class, R.id.list_outbox), R.id.tvSubject, subject);
        // The row tap only records a started intent, so launch builds the ReadInbox from that
        // intent.
        return launch(ReadInbox.class, nextStarted(communication));
    }

    @Test
    public void theStudentReadsAConversationAndRepliesWithAFileThatTheTeacherGets() throws Exception {
        ReadInbox read = openConversation("Doubt in fractions");
        // The row passes its conversation id as "message_id"; this conversation is 4.
        assertEquals("4", read.getIntent().getStringExtra("message_id"));
        ListView thread = read.findViewById(R.id.list_inbox);
        View mine = row(thread, 0);
        // The student's own message uses the green layout and hides the yellow one; the teacher's
        // reply in row 1 uses yellow.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_green).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_yello).getVisibility());
        assertEquals("Description : Ma'am, I could not understand question 12 of the worksheet. ", text(mine, R.id.tv_messageb));
        View teachers = row(thread, 1);
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.rl_yello).getVisibility());
        assertEquals("Sunita Sharma", text(teachers, R.id.tv_from));
        assertEquals("Description : See me after the second period tomorrow. ", text(teachers, R.id.tv_message));
        // Just opening the thread marks the teacher's message 5 as read by s1 on the server.
        assertTrue(message(5).getAsJsonArray("readBy").toString().contains("\"s1\""));

        // a reply with a picked file
        attach(read, "question-12.txt", "My working for question 12");
        type(read.findViewById(R.id.et_message), "Here is my working.");
        // The row count is taken before sending so the wait below can detect the single appended
        // reply.
        int shown = thread.getAdapter().getCount();
        read.findViewById(R.id.btn_send).performClick();

        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> thread.getAdapter().getCount() == shown + 1);
        View reply = row(thread, shown);
        assertEquals("Me", text(reply, R.id.tv_fromb));
        assertEquals("Description : Here is my working. ", text(reply, R.id.tv_messageb));
        // After a successful send the input field is cleared.
        assertEquals("", text(read, R.id.et_message));

        // the teacher's copy: to Sunita Sharma (e1), in the same conversation
        JsonObject sent = lastMessage();
        // The stored copy is addressed only to the teacher, e1, and carries thread 4, which keeps
        // it in the same conversation.
        assertEquals("[\"e1\"]", sent.get("to").toString());
        assertEquals("4", sent.get("thread").getAsString());

        // the attachment opens from the thread
        View file = item(reply.findViewById(R.id.recycleview), 0);
        assertEquals("question-12.txt", text(file, R.id.tvName));
        // Pending work on the screen is run before the file row is tapped.
        drain(read);
        file.findViewById(R.id.Rl_Main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The yes button leads to a browser intent whose file, once fetched, has the exact text
        // attach stored.
        assertEquals("My working for question 12", fetch(browser(read)));
    }

    @Test
    public void anEmptyReplyAndAnotherStudentsConversationAreRefused() {
        ReadInbox read = openConversation("Reading list");
        // The thread is waited for first, so the send tap acts on a loaded conversation.
        list(read, R.id.list_inbox);
        int before = messages().size();
        read.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message is empty".equals(ShadowToast.getTextOfLatestToast()));
        // The empty reply stores nothing on the server; the message count is unchanged.
        assertEquals(before, messages().size());

        // the conversation between Kabir and his teacher
        ReadInbox other = launch(ReadInbox.class, new Intent(read, ReadInbox.class).putExtra("message_id", "2"));
        waitFor(() -> "Message not found".equals(ShadowToast.getTextOfLatestToast()));
        // A refused conversation leaves the list without any adapter.
        assertNull(((ListView) other.findViewById(R.id.list_inbox)).getAdapter());
    }

    @Test
    public void aLinkInAMessageEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=fractions-help.txt";
        // withText temporarily puts a link followed by a newline into message 5. Both values that
        // tapLinkInThread reports must equal the bare link, so neither may run on into the next
        // line's words.
        withText(message(5), "msg", "Help: " + link + "\nSee me after the second period tomorrow.", () ->
                assertEquals(link + "|" + link, tapLinkInThread(openConversation("Doubt in fractions"), 1, R.id.tv_message)));
    }
}
