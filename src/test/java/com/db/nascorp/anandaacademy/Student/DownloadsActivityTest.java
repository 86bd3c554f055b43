/*
 * Tests the student's Downloads list. Only the rows meant for the student's section show, newest
 * first, each with its date parts and a "Title :" text, including one entry that has no file.
 * Tapping a row opens a dialog with its title and description, whose save button opens the file's
 * URL in the browser. A second test checks that a link in a description stops at its line end.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownloadsActivityTest extends AppTestBase {

    @Test
    public void aStudentSeesTheSectionsDownloadsNewestFirstAndOneOpensWithItsFile() {
        DownloadsActivity screen = Homes.open("stu1", "stu1pass", "Downloads", DownloadsActivity.class);
        ListView list = list(screen, R.id.list_remark);

        StringBuilder rows = new StringBuilder();
        // Builds "day month year title|" for each row; text() is read directly, so hidden views
        // are not turned into "" here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            rows.append(text(row, R.id.tv_day)).append(' ').append(text(row, R.id.tvMonth)).append(' ')
                    .append(text(row, R.id.tvYear)).append(' ').append(text(row, R.id.tvtype)).append('|');
        }
        // VIII's lab manual is not for VI-A; the exhibition, without a file, is listed with the rest
        assertEquals("02 Dec 2026 Title : Winter holiday homework|20 Nov 2026 Title : Science exhibition|"
                + "15 Jul 2026 Title : Bus routes|10 Apr 2026 Title : Syllabus 2026-27|", rows.toString());
        assertEquals("Description : Holiday homework for classes VI A and B.",
                text(row(list, 0), R.id.tvcategary));

        // Row 2 is the third newest download.
        tapRow(list, 2);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Bus routes", text(detail, R.id.tvtitles));
        assertEquals("Routes, stops and timings of the school buses.", text(detail, R.id.tvDetails));
        detail.findViewById(R.id.img_save).performClick();
        // The file key is a JSON object giving the stored key and the file name.
        assertEquals("https://127.0.0.1:8089/file?key={\"key\":\"bus-routes.txt\",\"filename\":\"bus-routes.txt\"}", browser(screen));
    }

    @Test
    public void aLinkInADownloadsDescriptionEndsWhereItsLineEnds() {
        String link = "https://127.0.0.1:8089/file?key=holiday-homework.txt";
        // The newline right after the link checks that the link taken from the description does
        // not run into the following line.
        withText(serverRow("downloads", 1), "description", "Sheet: " + link + "\nHoliday homework for classes VI A and B.", () -> {
            DownloadsActivity screen = Homes.open("stu1", "stu1pass", "Downloads", DownloadsActivity.class);
            tapRow(list(screen, R.id.list_remark), 0);
            assertEquals(link + "|" + link, tapLink(screen, ShadowDialog.getLatestDialog().findViewById(R.id.tvDetails)));
        });
    }
}
