/*
 * Follows the Result tile: the session list, the report names of one session, and the file a
 * report opens. Each step launches the next screen from the intent the previous one started. The
 * file's content is fetched from the server to check it is the right report.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;

public class ResultActivityTest extends AppTestBase {

    @Test
    public void eachResultSessionListsItsReportsAndAReportOpens() throws Exception {
        ResultActivity sessions = Homes.open("stu1", "stu1pass", "Result", ResultActivity.class);
        ListView list = sessions.findViewById(R.id.list_lieave);
        // rows() joins each row's text with a trailing "|"; one row per session, in this order.
        assertEquals("Session : 2025-2026|Session : 2026-2027|", rows(list, R.id.tvSection));
        assertEquals("Class-Sec : V-A|Class-Sec : VI-A|", rows(list, R.id.tvName));

        // Row 0 is the 2025-2026 session, so its reports are listed next.
        tapRow(list, 0);
        ResultDetail reports = launch(ResultDetail.class, nextStarted(sessions));
        ListView names = reports.findViewById(R.id.list_lieave);
        assertEquals("Term 1 Report Card|Final Report Card|", rows(names, R.id.tvName));

        tapRow(names, 1);
        String url = shadowOf(reports).getNextStartedActivity().getDataString();
        String report = "{\"name\":\"Final Report Card\",\"filename\":\"aarav-2025-final.txt\",\"key\":\"aarav-2025-final.txt\"}";
        // The key is the report's whole JSON record, unencoded, so renaming or reordering its
        // fields changes the URL.
        assertEquals("https://127.0.0.1:8089/file?key=" + report, url);
        assertEquals("Report card 2025-2026, Final: Aarav Mehta, V-A.", fetch(url));

        // Back finishes the detail screen instead of starting another one.
        reports.onBackPressed();
        assertTrue(reports.isFinishing());
    }
}
