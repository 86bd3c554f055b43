/*
 * Tests the student's Communication screen. The inbox tab starts with three conversations and is
 * scrolled until the end toast, after which it must hold exactly as many conversations as
 * conversationsOf("s1") reports, including the seeded subjects and a teacher's name. The Sent tab
 * is then checked for its oldest message, which sits at the bottom.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.Moutbox;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class CommunicationActivityTest extends MessagesTestBase {

    @Test
    public void theInboxPagesToItsEndAndSentShowsTheStudentsOwnMessages() {
        CommunicationActivity communication = Homes.open("stu1", "stu1pass", "Communication", CommunicationActivity.class);

        // the seed's five conversations with Aarav, three to a page (other tests may add newer ones)
        ListView inbox = tabList(communication, Tab_1_Activity.class, R.id.list_outbox);
        assertEquals(3, inbox.getAdapter().getCount());
        // Counted before paging, so conversations added by other tests are included in the
        // expected total.
        int conversations = conversationsOf("s1");
        while (!"No more record found".equals(ShadowToast.getTextOfLatestToast())) {
            int shown = inbox.getAdapter().getCount();
            scrollToEnd(inbox);
            // Either condition ends the wait: a page that grew the list, or the end toast that
            // also ends the loop.
            waitFor(() -> inbox.getAdapter().getCount() > shown
                    || "No more record found".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(conversations, inbox.getAdapter().getCount());
        List<String> subjects = Arrays.asList(rows(inbox, R.id.tvSubject).split("\\|"));
        assertTrue(subjects.toString(), subjects.containsAll(Arrays.asList("Annual day rehearsal", "Reading list",
                "Doubt in fractions", "Science project", "Mathematics test on Monday")));
        // Uses contains rather than equals, since the order shifts when other tests add newer
        // conversations.
        assertTrue(rows(inbox, R.id.tvTeacher).contains("Meera Kapoor|"));

        // the oldest sent message is the seed's one to the class teacher
        ListView sent = tabList(communication, Moutbox.class, R.id.list_outbox);
        // The last index is used because newer messages from other tests sit above the seeded one.
        int last = sent.getAdapter().getCount() - 1;
        assertEquals("Doubt in fractions", text(row(sent, last), R.id.tvSubject));
        assertEquals("Sunita Sharma", text(row(sent, last), R.id.tvTeacher));
        assertEquals("2026-12-04 17:20", text(row(sent, last), R.id.tvDate));
    }
}
