/*
 * Tests the teacher homework screen's three tabs: informatives at 0, rejected at 1 and pending at
 * 2, each read through tab from TeacherWorkTestBase. A pending item opens a detail dialog. Its
 * save button checks free space before downloading the attachment, and its approve and reject
 * buttons move the item to another list. decide waits until the pending list is rebuilt before the
 * test reads it. An approved item then shows on the students' homework calendar, and only the
 * class teacher of the item's section may decide on it.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AdaptorClasses.ServerData;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MonthGrids;
import com.db.nascorp.anandaacademy.Student.StudentHomework;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TeacherHomeworkTest extends TeacherWorkTestBase {

    /** Taps the pending row with that title and returns the detail dialog it opens. */
    private static Dialog openPending(ListView pending, String title) {
        // tapRow picks the row by its tvName text, and the dialog that row opens is then the
        // latest one shown.
        tapRow(pending, R.id.tvName, title);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Approve or Reject in the pending item's dialog and waits for the list to reload. */
    private static void decide(ListView pending, String title, int button) {
        // The current adapter is kept so that the wait below can tell when the list has been
        // rebuilt.
        ListAdapter before = pending.getAdapter();
        openPending(pending, title).findViewById(button).performClick();
        // The "ok" toast is not enough on its own: the list reloads after it. Waiting for a new
        // adapter object keeps the caller from reading the old rows.
        waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()) && pending.getAdapter() != before);
    }

    @Test
    public void theThreeListsShowAndAnApprovedItemBecomesAnInformativeTheStudentsSee() throws Exception {
        TeacherHomework screen = Homes.open("tch1", "tch1pass", "Homework", TeacherHomework.class);
        ListView informatives = tab(screen, 0, InformativeFrag.class);
        // Rows are joined by "|" in server order; after approval the approved item comes first.
        assertEquals("Title : Essay: My School|Title : Fractions worksheet|Title : Plant cell model|", rows(informatives, R.id.tv_name));
        assertEquals("Subject : Mathematics/Homework", text(row(informatives, 1), R.id.tv_type));
        assertEquals("Due Date : 07-12-2026", text(row(informatives, 1), R.id.tv_desc));
        assertEquals("Class-Sec : VI-A", text(row(informatives, 1), R.id.tv_section));
        ListView rejected = tab(screen, 1, RejectedFrag.class);
        assertEquals("Mathematics/Homework", text(row(rejected, find(rejected, R.id.tvName, "Decimals practice")), R.id.tvenroll));

        ListView pending = tab(screen, 2, PendingFrag.class);
        Dialog detail = openPending(pending, "Geometry drawings");
        assertEquals("Mathematics/Homework", text(detail, R.id.tvtitles));
        assertEquals("Due Date : 21-12-2026", text(detail, R.id.tvDue));
        assertEquals("Description : Draw the angles of the sheet.", text(detail, R.id.tvDesc));
        // with no room on the phone the user is told so
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        detail.findViewById(R.id.img_save).performClick();
        waitFor(() -> "Seems, you don't have sufficient storage to download/view this file.".equals(ShadowToast.getTextOfLatestToast()));
        // with room, the attachment downloads from the school's server into the app's folder
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // The dialog is opened again so that the second save runs from a new detail view.
        detail = openPending(pending, "Geometry drawings");
        detail.findViewById(R.id.img_save).performClick();
        waitFor(() -> "Download  successfully completed.".equals(ShadowToast.getTextOfLatestToast()));
        // The attachment is saved under its own file name in the app's private directory named by
        // ServerData.SchoolNameDir.
        File saved = new File(screen.getDir(ServerData.SchoolNameDir, Context.MODE_PRIVATE), "geometry-sheet.txt");
        assertEquals("Angles: 30, 45, 60 and 90 degrees.", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        decide(pending, "Geometry drawings", R.id.btn_approve);
        // An index of -1 shows the approved title has left the pending list.
        assertEquals(-1, rows(pending, R.id.tvName).indexOf("Geometry drawings"));
        // A fresh launch reloads from the server, so the informatives tab shows the approval, with
        // the new item at the top.
        TeacherHomework again = launch(TeacherHomework.class, new Intent());
        assertEquals("Title : Geometry drawings|Title : Essay: My School|Title : Fractions worksheet|Title : Plant cell model|",
                rows(tab(again, 0, InformativeFrag.class), R.id.tv_name));

        // the class's students now see it on its day
        StudentHomework homework = Homes.open("stu1", "stu1pass", "Homework", StudentHomework.class);
        // MonthGrids.show moves the calendar to that month; "1 HW" is the mark for a day with one
        // homework item.
        MonthGrids.show(homework, "December 2026");
        assertEquals("1 HW", MonthGrids.mark(homework, "2026-12-14"));
    }

    @Test
    public void turningThePhoneWhileTheFirstTwoListsLoadShowsThemAgainWithoutACrash() {
        Intent homework = Homes.started(loginAs("tch1", "tch1pass"), "Homework", TeacherHomework.class);
        // turnWhileLoading turns the screen while the first two tabs are still loading, and the
        // checks then run on the new screen.
        turnWhileLoading(TeacherHomework.class, homework, screen -> {
            find(tab(screen, 0, InformativeFrag.class), R.id.tv_name, "Title : Fractions worksheet");
            find(tab(screen, 1, RejectedFrag.class), R.id.tvName, "Decimals practice");
        });
    }

    @Test
    public void onlyTheSectionsClassTeacherDecidesAndARejectedItemMovesToRejected() {
        TeacherHomework screen = Homes.open("tch1", "tch1pass", "Homework", TeacherHomework.class);
        ListView pending = tab(screen, 2, PendingFrag.class);
        // tch1 is not the class teacher of VI-B, so approval is refused with a toast.
        openPending(pending, "Map of the school").findViewById(R.id.btn_approve).performClick();
        waitFor(() -> "Only the class teacher of VI-B can approve or reject it".equals(ShadowToast.getTextOfLatestToast()));
        // find still finds the row, so the refused item stays pending.
        find(pending, R.id.tvName, "Map of the school");

        TeacherHomework classTeacher = Homes.open("tch2", "tch2pass", "Homework", TeacherHomework.class);
        pending = tab(classTeacher, 2, PendingFrag.class);
        decide(pending, "Map of the school", R.id.btn_reject);
        assertEquals(-1, rows(pending, R.id.tvName).indexOf("Map of the school"));
        // Each new launch queries the lists again instead of reusing the rows already shown.
        ListView rejected = tab(launch(TeacherHomework.class, new Intent()), 1, RejectedFrag.class);
        int i = find(rejected, R.id.tvName, "Map of the school");
        assertEquals("Class-Sec : VI-B", text(row(rejected, i), R.id.tvclass));
        // A rejected item must not also show among the informatives.
        assertEquals(-1, rows(tab(launch(TeacherHomework.class, new Intent()), 0, InformativeFrag.class), R.id.tv_name).indexOf("Map of the school"));
    }

    @Test
    public void aLinkInAnInformativesDescriptionEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=fractions-worksheet.txt";
        // withText runs the block with the description of homework row 1 changed to a link
        // followed by a newline and more text.
        withText(serverRow("homework", 1), "description", "Worksheet: " + link + "\nSolve questions 1 to 20.", () -> {
            TeacherHomework screen = Homes.open("tch1", "tch1pass", "Homework", TeacherHomework.class);
            ListView informatives = tab(screen, 0, InformativeFrag.class);
            View fractions = row(informatives, find(informatives, R.id.tv_name, "Title : Fractions worksheet"));
            // Both values that tapLink reports must be the bare link, so the text after the
            // newline is never taken into it.
            assertEquals(link + "|" + link, tapLink(screen, fractions.findViewById(R.id.tv_class)));
        });
    }
}
