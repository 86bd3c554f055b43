/*
 * Checks the message tabs of TeacherCommunication. The inbox and outbox page three rows at a time,
 * each row shows sender, initials, time and a read tick, and a sent thread opens in OutboxDetail.
 * An admin opened through Communication (Self) sees its own messages and goes back to
 * ManagementHome, and both tabs load again after a rotation. Expected counts and ticks are taken
 * from the server's data, so messages added by other tests don't break them.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TeacherCommunicationTest extends StaffMessagesTestBase {

    /**
     * Returns the drawable resource id behind a row's status image, so the dark and light double
     * ticks can be told apart.
     */
    private static int tick(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTeacherPagesTheInboxAndOutboxAndOpensASentThread() {
        TeacherCommunication communication = Homes.open("tch1", "tch1pass", "Communication", TeacherCommunication.class);
        // The ctyhgf flag is set for tch1; the admin test checks that it is unset for adm1.
        assertTrue(SPUser.getBooleanValue(communication, "ctyhgf"));

        // Sunita's conversations, three to a page (other tests may add newer ones)
        ListView inbox = tabList(communication, InboxFragment.class, R.id.list_lieave);
        assertEquals(3, inbox.getAdapter().getCount());
        // The expected count comes from the server, so newer conversations added elsewhere do not
        // break it.
        int conversations = conversationsOf("e1");
        List<String> subjects = Arrays.asList(allRows(inbox, R.id.tvenroll).split("\\|"));
        // Paged to its end, the inbox holds one row per conversation.
        assertEquals(conversations, subjects.size());
        assertTrue(subjects.toString(), subjects.containsAll(Arrays.asList("English olympiad duties", "Lab timetable",
                "Staff meeting", "Doubt in fractions")));
        // allRows keeps list order, so a subject's index in it is also its row position.
        View lab = row(inbox, subjects.indexOf("Lab timetable"));
        assertEquals("Rajesh Kumar", text(lab, R.id.tvName));
        assertEquals("RK", text(lab, R.id.tv_initial));
        assertEquals("2026-12-08 09:30", text(lab, R.id.tvclass));

        // what she wrote, with a dark tick once every recipient has read it
        ListView outbox = tabList(communication, OutboxFragment.class, R.id.list_outbox);
        List<String> sent = Arrays.asList(allRows(outbox, R.id.tvenroll).split("\\|"));
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("Exam duty chart", "Leave on Friday",
                "Doubt in fractions", "Mathematics test on Monday")));
        View duty = row(outbox, sent.indexOf("Exam duty chart"));
        assertEquals("Rajesh Kumar", text(duty, R.id.tvName));
        // Every recipient has read this message, so its tick is the dark one.
        assertEquals(R.drawable.ic_double_check, tick(duty));
        View test = row(outbox, sent.indexOf("Mathematics test on Monday"));
        assertEquals("Aarav Mehta, Diya Patel", text(test, R.id.tvName));
        boolean readByBoth = message(1).getAsJsonArray("readBy").size() == 2;
        // The expected tick follows readBy: two readers give the dark tick, fewer give the light
        // one.
        assertEquals(readByBoth ? R.drawable.ic_double_check : R.drawable.ic_double_check_light, tick(test));

        OutboxDetail detail = launch(OutboxDetail.class, tapRow(communication, outbox, R.id.tvenroll, "Exam duty chart"));
        // The tapped outbox row passes its message id as a string extra.
        assertEquals("12", detail.getIntent().getStringExtra("message_id"));
        ListView thread = detail.findViewById(R.id.list_lieave);
        View mine = row(thread, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_green).getVisibility());
        assertEquals("From : Me", text(mine, R.id.tv_subjectb));
        assertEquals("Description : The exam duty chart for December is ready. ", text(mine, R.id.tv_messageb));
        // The thread's own message shows in the rl_green panel with the same dark tick.
        assertEquals(R.drawable.ic_double_check, tick(mine));
    }

    @Test
    public void theAdminsOwnMessagesOpenFromCommunicationSelfAndBackGoesToTheAdminsHome() {
        TeacherCommunication communication = Homes.open("adm1", "adm1pass", "Communication (Self)", TeacherCommunication.class);
        assertFalse(SPUser.getBooleanValue(communication, "ctyhgf"));
        ListView inbox = tabList(communication, InboxFragment.class, R.id.list_lieave);
        String from = allRows(inbox, R.id.tvName);
        // A pipe is prefixed so a whole-name match also works when the name is on the first row.
        assertTrue(from, ("|" + from).contains("|Sunita Sharma|"));
        // Only the loaded first page of the inbox is checked for this subject.
        assertTrue(rows(inbox, R.id.tvenroll), rows(inbox, R.id.tvenroll).contains("Leave on Friday|"));

        ListView outbox = tabList(communication, OutboxFragment.class, R.id.list_outbox);
        assertTrue(allRows(outbox, R.id.tvenroll).contains("Staff meeting|"));

        communication.onBackPressed();
        nextStarted(communication, ManagementHome.class);
    }

    @Test
    public void turningThePhoneWhileInboxAndOutboxLoadShowsThemAgainWithoutACrash() {
        Intent messages = Homes.started(loginAs("tch1", "tch1pass"), "Communication", TeacherCommunication.class);
        turnWhileLoading(TeacherCommunication.class, messages, screen -> {
            // After rotation the inbox shows its first page of three again.
            assertEquals(3, tabList(screen, InboxFragment.class, R.id.list_lieave).getAdapter().getCount());
            assertTrue(allRows(tabList(screen, OutboxFragment.class, R.id.list_outbox), R.id.tvenroll).contains("Exam duty chart|"));
        });
    }
}
