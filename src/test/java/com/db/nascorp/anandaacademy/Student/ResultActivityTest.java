package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ResultActivityTest extends AppTestBase {

    /** The texts of the view with that id in each row, each followed by "|". */
    private static String rows(ListView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void eachResultSessionListsItsReportsAndAReportOpens() throws Exception {
        Activity home = loginAs("stu1", "stu1pass");
        Homes.tap(home, "Result");
        ResultActivity sessions = launch(ResultActivity.class, nextStarted(home));
        ListView list = sessions.findViewById(R.id.list_lieave);
        assertEquals("Session : 2025-2026|Session : 2026-2027|", rows(list, R.id.tvSection));
        assertEquals("Class-Sec : V-A|Class-Sec : VI-A|", rows(list, R.id.tvName));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ResultDetail reports = launch(ResultDetail.class, nextStarted(sessions));
        ListView names = reports.findViewById(R.id.list_lieave);
        assertEquals("Term 1 Report Card|Final Report Card|", rows(names, R.id.tvName));

        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        String url = shadowOf(reports).getNextStartedActivity().getDataString();
        String report = "{\"name\":\"Final Report Card\",\"filename\":\"aarav-2025-final.txt\",\"key\":\"aarav-2025-final.txt\"}";
        assertEquals("http://127.0.0.1:8089/file?key=" + report, url);
        try (InputStream in = new URL("http://127.0.0.1:8089/file?key=" + URLEncoder.encode(report, "UTF-8")).openStream()) {
            assertEquals("Report card 2025-2026, Final: Aarav Mehta, V-A.", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        reports.onBackPressed();
        assertTrue(reports.isFinishing());
    }
}
