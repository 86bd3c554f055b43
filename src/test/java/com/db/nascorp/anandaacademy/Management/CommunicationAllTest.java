/*
 * Tests the admin's school-wide mail screen against the seeded messages. The first page must show
 * three rows, and paging must give each conversation exactly once. Tapping a row must open the
 * thread's detail, whose first message shows the sender and text. The second test replaces one
 * message's text for the length of a lambda and checks that a link in it stops at its line break.
 * Rows are read, tapped and launched through helpers inherited from StaffMessagesTestBase.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.StaffMessagesTestBase;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommunicationAllTest extends StaffMessagesTestBase {

    @Test
    public void theAdminPagesThroughTheSchoolsMailToItsEndAndReadsAConversation() {
        CommunicationAll all = Homes.open("adm1", "adm1pass", "Communication (All)", CommunicationAll.class);
        ListView mails = list(all, R.id.list_lieave);
        assertEquals(3, mails.getAdapter().getCount());

        // every conversation of the school once, three to a page, then "No more record found"
        Set<String> threads = new HashSet<>();
        // Collects the distinct thread ids of the seed's messages, since several messages can
        // share one thread while the list shows one row per conversation.
        for (JsonElement e : messages()) {
            threads.add(e.getAsJsonObject().get("thread").getAsString());
        }
        // The subject texts are split on "|". The next two assertions need exactly one row per
        // thread and no repeats; for example, three threads must give three subjects that are all
        // different.
        List<String> subjects = Arrays.asList(allRows(mails, R.id.tvclass).split("\\|"));
        assertEquals(threads.size(), subjects.size());
        assertEquals(threads.size(), new HashSet<>(subjects).size());
        assertTrue(subjects.toString(), subjects.containsAll(Arrays.asList("Description : Lab timetable ",
                "Description : Missing the lab class ", "Description : Annual day rehearsal ")));
        // The row is found by its subject, not a fixed position, so the check does not depend on
        // the list's order.
        View lab = row(mails, subjects.indexOf("Description : Lab timetable "));
        assertEquals("FROM : Rajesh Kumar", text(lab, R.id.tvName));

        // Tapping the row starts the detail screen, whose intent carries the thread's message id
        // as a string extra.
        CAllDetail detail = launch(CAllDetail.class, tapRow(all, mails, R.id.tvclass, "Description : Missing the lab class "));
        assertEquals("2", detail.getIntent().getStringExtra("message_id"));
        View first = row(detail.findViewById(R.id.list_inbox), 0);
        assertEquals("From : Kabir Singh", text(first, R.id.tv_subjectb));
        assertEquals("Description : Sir, I will miss Wednesday's lab class because of a doctor's appointment. ",
                text(first, R.id.tv_timeb));
    }

    @Test
    public void aLinkInAMessageEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=appointment.txt";
        withText(message(2), "msg", "Slip: " + link + "\nSir, I will miss Wednesday's lab class.", () -> {
            CommunicationAll all = Homes.open("adm1", "adm1pass", "Communication (All)", CommunicationAll.class);
            CAllDetail detail = launch(CAllDetail.class, tapRow(all, list(all, R.id.list_lieave), R.id.tvclass, "Description : Missing the lab class "));
            // The expected value has the link on both sides of "|", without the text that follows
            // the line break.
            assertEquals(link + "|" + link, tapLinkInThread(detail, 0, R.id.tv_timeb));
        });
    }
}
