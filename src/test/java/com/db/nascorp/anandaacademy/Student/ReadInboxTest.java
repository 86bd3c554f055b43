package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReadInboxTest extends MessagesTestBase {

    /** The conversation the student opens from the inbox row with that subject. */
    private static ReadInbox openConversation(String subject) {
        CommunicationActivity communication = openTile(loginAs("stu1", "stu1pass"), "Communication", CommunicationActivity.class);
        ListView inbox = tabList(communication, Tab_1_Activity.class);
        String[] subjects = rows(inbox, R.id.tvSubject).split("\\|");
        for (int i = 0; i < subjects.length; i++) {
            if (subjects[i].equals(subject)) {
                inbox.performItemClick(row(inbox, i), i, i);
                return launch(ReadInbox.class, nextStarted(communication));
            }
        }
        throw new AssertionError("no conversation " + subject);
    }

    @Test
    public void theStudentReadsAConversationAndRepliesWithAFileThatTheTeacherGets() throws Exception {
        ReadInbox read = openConversation("Doubt in fractions");
        assertEquals("4", read.getIntent().getStringExtra("message_id"));
        ListView thread = read.findViewById(R.id.list_inbox);
        View mine = row(thread, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_green).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_yello).getVisibility());
        assertEquals("Description : Ma'am, I could not understand question 12 of the worksheet. ", text(mine, R.id.tv_messageb));
        View teachers = row(thread, 1);
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.rl_yello).getVisibility());
        assertEquals("Sunita Sharma", text(teachers, R.id.tv_from));
        assertEquals("Description : See me after the second period tomorrow. ", text(teachers, R.id.tv_message));
        assertTrue(message(5).getAsJsonArray("readBy").toString().contains("\"s1\""));

        // a reply with a picked file
        File file = new File(read.getCacheDir(), "question-12.txt");
        Files.write(file.toPath(), "My working for question 12".getBytes(StandardCharsets.UTF_8));
        read.findViewById(R.id.img_attach).performClick();
        Intent pick = shadowOf(read).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(read).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("question-12.txt", text(read, R.id.tv_attachment));
        type(read.findViewById(R.id.et_message), "Here is my working.");
        int shown = thread.getAdapter().getCount();
        read.findViewById(R.id.btn_send).performClick();

        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> thread.getAdapter().getCount() == shown + 1);
        View reply = row(thread, shown);
        assertEquals("Me", text(reply, R.id.tv_fromb));
        assertEquals("Description : Here is my working. ", text(reply, R.id.tv_messageb));
        assertEquals("", text(read, R.id.et_message));

        // the teacher's copy: to Sunita Sharma (e1), in the same conversation
        JsonObject sent = lastMessage();
        assertEquals("[\"e1\"]", sent.get("to").toString());
        assertEquals("4", sent.get("thread").getAsString());

        // the attachment opens from the thread
        RecyclerView files = reply.findViewById(R.id.recycleview);
        RecyclerView.ViewHolder holder = files.getAdapter().createViewHolder(files, 0);
        files.getAdapter().bindViewHolder(holder, 0);
        assertEquals("question-12.txt", text(holder.itemView, R.id.tvName));
        holder.itemView.findViewById(R.id.Rl_Main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("My working for question 12", fetch(nextOpened(read).getDataString()));
    }

    @Test
    public void anEmptyReplyAndAnotherStudentsConversationAreRefused() {
        ReadInbox read = openConversation("Reading list");
        ListView thread = read.findViewById(R.id.list_inbox);
        waitFor(() -> thread.getAdapter() != null);
        int before = messages().size();
        read.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, messages().size());

        // the conversation between Kabir and his teacher
        ReadInbox other = launch(ReadInbox.class, new Intent(read, ReadInbox.class).putExtra("message_id", "2"));
        waitFor(() -> "Message not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) other.findViewById(R.id.list_inbox)).getAdapter());
    }
}
