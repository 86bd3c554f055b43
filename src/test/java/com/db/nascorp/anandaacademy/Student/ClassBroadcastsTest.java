/*
 * Tests a student's class broadcasts. The screen opens with Status "1" and a first page of three,
 * then the test scrolls page by page until the "No more record found" toast, checking that each
 * growth was announced to the adapter. The final count must equal the number of server broadcasts
 * for section 11, which still holds when other tests have added broadcasts. Opening one broadcast
 * shows its details and attachment, and the server then records the reader in its readBy list.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import schoolserver.SchoolServer;

public class ClassBroadcastsTest extends AppTestBase {

    @Test
    public void theStudentPagesThroughTheClassBroadcastsAndReadingOneMarksItRead() {
        BroadCasteMessageTeacherAndManagementActivity broadcasts =
                Homes.open("stu1", "stu1pass", "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class);
        assertEquals("1", broadcasts.getIntent().getStringExtra("Status"));
        ListView list = list(broadcasts, R.id.recyclerview);
        assertEquals(3, list.getAdapter().getCount());

        // every page joins the one list (VI-A's broadcasts: the seed's five, or more)
        int forSection = 0;
        JsonObject libraryBooks = null;
        for (JsonElement e : SchoolServer.data().getAsJsonArray("broadcasts")) {
            JsonObject b = e.getAsJsonObject();
            // Counts a broadcast when its sections array, read as JSON text, holds 11 as a whole
            // number; the \b word boundaries stop 110 or 211 from matching.
            forSection += b.getAsJsonArray("sections").toString().matches(".*\\b11\\b.*") ? 1 : 0;
            // Keeps the "Library books" object itself, so the wait at the end re-reads this same
            // object.
            libraryBooks = b.get("title").getAsString().equals("Library books") ? b : libraryBooks;
        }
        // the list shown is told of each page's new rows (unless told, a ListView may fail on its next layout)
        AtomicInteger told = new AtomicInteger();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.incrementAndGet();
            }
        });
        // Each pass scrolls once, and the loop ends when the server reports that there are no more
        // pages.
        while (!"No more record found".equals(ShadowToast.getTextOfLatestToast())) {
            int shown = list.getAdapter().getCount();
            int toldBefore = told.get();
            scrollToEnd(list);
            // The wait ends on more rows or on the end toast, whichever comes first.
            waitFor(() -> list.getAdapter().getCount() > shown
                    || "No more record found".equals(ShadowToast.getTextOfLatestToast()));
            // Either the scroll added nothing, or the adapter was notified at least once during
            // it.
            assertTrue(list.getAdapter().getCount() == shown || told.get() > toldBefore);
        }
        // Every page was joined to the one list, with none lost or doubled.
        assertEquals(forSection, list.getAdapter().getCount());
        List<String> titles = Arrays.asList(rows(list, R.id.TvTitle).split("\\|"));
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Parent teacher meeting", "Library books",
                "Science fair", "Class photo", "Sports day practice")));

        // Found by title rather than by position, since other broadcasts may sort before it.
        row(list, titles.indexOf("Library books")).findViewById(R.id.Card1).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Title : Library books\nCreated By : Priya Nair\nCreated Date : 05-12-2026\n"
                + "Description : Return the library books before the winter vacation.", text(detail, R.id.TvText));
        assertEquals("syllabus.txt", text(detail, R.id.tv_attatachment));
        JsonObject read = libraryBooks;
        // The read is recorded after the dialog opens, so the test polls until readBy holds
        // exactly the single entry 1.
        waitFor(() -> read.getAsJsonArray("readBy").toString().equals("[1]"));
    }
}
