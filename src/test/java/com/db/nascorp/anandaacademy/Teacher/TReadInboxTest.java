/*
 * Tests reading and replying to a conversation. tch1 opens it from the inbox, which marks it read
 * and shows each message with its files, then sends a reply with an attachment. tch2 then finds
 * the conversation on top of the inbox and opens the file through the browser. An empty reply and
 * a conversation the reader is not part of are refused, and a link in a message must stop at its
 * line end.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TReadInboxTest extends StaffMessagesTestBase {

    /** The conversation Sunita opens from her inbox row with that subject. */
    private static TReadInbox open(String subject) {
        TeacherCommunication communication = Homes.open("tch1", "tch1pass", "Communication", TeacherCommunication.class);
        ListView inbox = tabList(communication, InboxFragment.class, R.id.list_lieave);
        // The inbox is paged until the subject's row shows, and the screen that the tap starts is
        // launched.
        return launch(TReadInbox.class, tapRow(communication, inbox, R.id.tvenroll, subject));
    }

    @Test
    public void theTeacherReadsAMessageAndRepliesWithAFileThatShowsInTheSendersInbox() throws Exception {
        TReadInbox read = open("Lab timetable");
        // The conversation id travels as a string extra.
        assertEquals("9", read.getIntent().getStringExtra("message_id"));
        ListView thread = read.findViewById(R.id.list_inbox);
        View rajesh = row(thread, 0);
        // Messages from others use the rl_yello panel, while the reader's own messages use
        // rl_green.
        assertEquals(View.VISIBLE, rajesh.findViewById(R.id.rl_yello).getVisibility());
        assertEquals("Lab timetable", text(rajesh, R.id.tv_from));
        assertEquals("From : Rajesh Kumar", text(rajesh, R.id.tv_subject));
        assertEquals("Description : The new lab timetable for VI-A and VI-B is attached. ", text(rajesh, R.id.tv_message));
        // Opening the conversation records the reader's id in readBy.
        assertEquals("[\"e1\"]", message(9).get("readBy").toString());

        // the file sent with it opens in the browser
        assertEquals("lab-manual.txt", text(item(rajesh.findViewById(R.id.recycler_view), 0), R.id.tvName));

        attach(read, "lab-slots.txt", "Tuesday and Thursday, periods 5 and 6");
        type(read.findViewById(R.id.et_message), "Thank you, I have put it up in VI-A.");
        read.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is appended as the thread's second row once the server confirms it.
        waitFor(() -> thread.getAdapter().getCount() == 2);
        View reply = row(thread, 1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_green).getVisibility());
        assertEquals("From : Me", text(reply, R.id.tv_subjectb));
        assertEquals("Description : Thank you, I have put it up in VI-A. ", text(reply, R.id.tv_messageb));
        // The message field is cleared after a send.
        assertEquals("", text(read, R.id.et_message));
        JsonObject sent = lastMessage();
        assertEquals("[\"e2\"]", sent.get("to").toString());
        // The reply goes to the original sender and is tied to conversation 9 through thread.
        assertEquals(9, sent.get("thread").getAsInt());

        // Rajesh's inbox has the conversation on top, and the file opens from it
        TeacherCommunication his = Homes.open("tch2", "tch2pass", "Communication", TeacherCommunication.class);
        ListView inbox = tabList(his, InboxFragment.class, R.id.list_lieave);
        // The replied conversation moves to the top of tch2's inbox, shown under the replier's
        // name.
        assertEquals("Lab timetable", text(row(inbox, 0), R.id.tvenroll));
        assertEquals("Sunita Sharma", text(row(inbox, 0), R.id.tvName));
        TReadInbox hisRead = launch(TReadInbox.class, tapRow(his, inbox, R.id.tvenroll, "Lab timetable"));
        // In tch2's thread the reply is the second row.
        View received = row(hisRead.findViewById(R.id.list_inbox), 1);
        assertEquals("From : Sunita Sharma", text(received, R.id.tv_subject));
        View file = item(received.findViewById(R.id.recycler_view), 0);
        assertEquals("lab-slots.txt", text(file, R.id.tvName));
        file.findViewById(R.id.Rl_Main).performClick();
        // Tapping the file asks for confirmation, and btn_yes hands it to the browser. Fetching
        // what the browser was given must return the attached text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("Tuesday and Thursday, periods 5 and 6", fetch(browser(hisRead)));
    }

    @Test
    public void anEmptyReplyAndSomeoneElsesConversationAreRefused() {
        TReadInbox read = open("English olympiad duties");
        list(read, R.id.list_inbox);
        int before = messages().size();
        // An empty reply is refused by toast and stores nothing.
        read.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, messages().size());

        // Kabir's message to Rajesh Kumar
        TReadInbox other = launch(TReadInbox.class, new Intent(read, TReadInbox.class).putExtra("message_id", "2"));
        // tch1 is not part of conversation 2, so it is reported as not found and the thread list
        // gets no adapter.
        waitFor(() -> "Message not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) other.findViewById(R.id.list_inbox)).getAdapter());
    }

    @Test
    public void aLinkInAMessageEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=lab-slots.txt";
        // The link is followed by a newline. Both parts reported by tapLinkInThread must be the
        // link alone, not run into the next line.
        withText(message(9), "msg", "Slots: " + link + "\nThe new lab timetable for VI-A and VI-B is attached.", () ->
                assertEquals(link + "|" + link, tapLinkInThread(open("Lab timetable"), 0, R.id.tv_message)));
    }
}
