/*
 * Exercises class broadcasts for staff and students. A teacher's list opens with Status 2 and read
 * counts, the add screen lists the teacher's sections, and sending needs at least one picked
 * section. A sent broadcast is stored with the chosen section's id and returns to the top of the
 * list with its read count. It also appears to a student of that section with its file. The file
 * helper opens a broadcast's attachment through the detail dialog and reads what the server
 * serves. The admin's list carries Status 3, hides the add icon and shows every stored broadcast.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.StaffMessagesTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AddBroadCasteMessageActivityTest extends StaffMessagesTestBase {

    private static BroadCasteMessageTeacherAndManagementActivity broadcasts(String un, String pwd) {
        return Homes.open(un, pwd, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class);
    }

    /** Taps the broadcast with that title, its file and Yes; returns what the server gives for the file opened. */
    private static String file(BroadCasteMessageTeacherAndManagementActivity screen, String title) throws Exception {
        ListView rows = list(screen, R.id.recyclerview);
        // Reads the titles of all rows first, so the wanted title is found wherever it sits; its
        // card then opens the detail dialog.
        allRows(rows, R.id.TvTitle);
        row(rows, find(rows, R.id.TvTitle, title)).findViewById(R.id.Card1).performClick();
        // The attachment tap raises a confirmation dialog on top of the detail. Yes hands the file
        // to a browser intent, and fetch reads the server's answer for its target.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_attatachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        return fetch(browser(screen));
    }

    @Test
    public void theTeacherBroadcastsToAChosenSectionWithAFileAndItsStudentsSeeIt() throws Exception {
        BroadCasteMessageTeacherAndManagementActivity list = broadcasts("tch1", "tch1pass");
        // The intent carries Status 2 for a teacher; the admin's list below carries 3.
        assertEquals("2", list.getIntent().getStringExtra("Status"));
        ListView rows = list(list, R.id.recyclerview);
        assertEquals(3, rows.getAdapter().getCount());
        // Every row's status text is joined, and the joined text must begin with a "Read by "
        // count.
        assertTrue(rows(rows, R.id.TvStatus).startsWith("Read by "));

        list.findViewById(R.id.ImgAdd).performClick();
        AddBroadCasteMessageActivity add = launch(AddBroadCasteMessageActivity.class, nextStarted(list));
        RecyclerView sections = add.findViewById(R.id.recyclerview);
        assertEquals("1. VI-A|2. VI-B|3. VII-A|", items(sections, R.id.tvtext));
        // Advances 500 ms of looper time so work posted while the sections were bound runs before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tapping position 1 picks the second section; its imgImage turns visible as the tick.
        tap(sections, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sections.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgImage).getVisibility());
        type(add.findViewById(R.id.et_title), "Science quiz");
        type(add.findViewById(R.id.et_message), "The inter-section science quiz is on Tuesday.");
        attach(add, "quiz-rules.txt", "Teams of three");
        add.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Successfully Post".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = broadcasts().get(broadcasts().size() - 1).getAsJsonObject();
        // Only the tapped section's id is sent, as a one-element JSON array.
        assertEquals("[12]", sent.get("sections").toString());

        // After sending, the add screen starts the list again with the same Status, so the list
        // below is a fresh load.
        Intent back = nextStarted(add);
        assertEquals("2", back.getStringExtra("Status"));
        BroadCasteMessageTeacherAndManagementActivity after = launch(BroadCasteMessageTeacherAndManagementActivity.class, back);
        ListView afterRows = after.findViewById(R.id.recyclerview);
        assertEquals("Science quiz", text(row(afterRows, 0), R.id.TvTitle));
        // The new broadcast heads the list with no reads yet.
        assertEquals("Read by 0 of 2", text(row(afterRows, 0), R.id.TvStatus));

        // Kabir (VI-B) sees it first among his class's broadcasts, with its file
        BroadCasteMessageTeacherAndManagementActivity his = broadcasts("stu2", "stu2pass");
        ListView hisRows = his.findViewById(R.id.recyclerview);
        View first = row(hisRows, 0);
        assertEquals("Science quiz", text(first, R.id.TvTitle));
        first.findViewById(R.id.Card1).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("quiz-rules.txt", text(detail, R.id.tv_attatachment));
        // The student gets the same file content that was attached when sending.
        assertEquals("Teams of three", file(his, "Science quiz"));
    }

    @Test
    public void aBroadcastsFileOpensForTheStudentTheTeacherAndTheAdmin() throws Exception {
        for (String un : new String[]{"stu1", "tch1", "adm1"}) {
            // Each user logs in with the password un + "pass"; the same broadcast's file must open
            // for a student, a teacher and the admin alike.
            assertEquals("Syllabus 2026-27 for classes VI to VIII.", file(broadcasts(un, un + "pass"), "Library books"));
        }
    }

    @Test
    public void noSectionIsRefusedAndTheAdminSeesEveryBroadcastWithoutAdding() {
        BroadCasteMessageTeacherAndManagementActivity list = broadcasts("tch1", "tch1pass");
        list.findViewById(R.id.ImgAdd).performClick();
        AddBroadCasteMessageActivity add = launch(AddBroadCasteMessageActivity.class, nextStarted(list));
        type(add.findViewById(R.id.et_title), "Untargeted");
        type(add.findViewById(R.id.et_message), "To nobody.");
        int before = broadcasts().size();
        add.findViewById(R.id.btn_send).performClick();
        // With no section ticked, sending is refused with a toast and the stored count stays the
        // same.
        waitFor(() -> "Choose the sections".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, broadcasts().size());

        BroadCasteMessageTeacherAndManagementActivity school = broadcasts("adm1", "adm1pass");
        // The admin's list carries Status 3 and no add icon.
        assertEquals("3", school.getIntent().getStringExtra("Status"));
        assertEquals(View.GONE, school.findViewById(R.id.ImgAdd).getVisibility());
        ListView rows = list(school, R.id.recyclerview);
        String titles = allRows(rows, R.id.TvTitle);
        // Splitting the joined titles on "|" counts the rows, since "A|B|" splits into 2 and
        // trailing empty strings are dropped. The count must equal every stored broadcast.
        assertEquals(broadcasts().size(), titles.split("\\|").length);
        assertTrue(titles, titles.contains("Field trip|") && titles.contains("Sports day practice|"));
    }
}
