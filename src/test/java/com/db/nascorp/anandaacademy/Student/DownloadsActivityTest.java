package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownloadsActivityTest extends AppTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentSeesTheSectionsDownloadsNewestFirstAndOneOpensWithItsFile() {
        Activity home = loginAs("stu1", "stu1pass");
        Homes.tap(home, "Downloads");
        DownloadsActivity screen = launch(DownloadsActivity.class, nextStarted(home));
        ListView list = screen.findViewById(R.id.list_remark);
        waitFor(() -> list.getAdapter() != null);

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.tv_day)).append(' ').append(text(row, R.id.tvMonth)).append(' ')
                    .append(text(row, R.id.tvYear)).append(' ').append(text(row, R.id.tvtype)).append('|');
        }
        // VIII's lab manual is not for VI-A
        assertEquals("02 Dec 2026 Title : Winter holiday homework|15 Jul 2026 Title : Bus routes|"
                + "10 Apr 2026 Title : Syllabus 2026-27|", rows.toString());
        assertEquals("Description : Holiday homework for classes VI A and B.",
                text(list.getAdapter().getView(0, null, list), R.id.tvcategary));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Bus routes", ((TextView) detail.findViewById(R.id.tvtitles)).getText().toString());
        assertEquals("Routes, stops and timings of the school buses.", ((TextView) detail.findViewById(R.id.tvDetails)).getText().toString());
        detail.findViewById(R.id.img_save).performClick();
        Intent file = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("http://127.0.0.1:8089/file?key={\"key\":\"bus-routes.txt\",\"filename\":\"bus-routes.txt\"}", file.getDataString());
    }
}
