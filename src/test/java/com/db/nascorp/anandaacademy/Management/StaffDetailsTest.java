/*
 * Tests the staff list. Scrolling to the end loads pages of two until a "No more record found"
 * toast appears, and a new search starts over. The list can be filtered by department and by typed
 * text, and a row opens the profile. Other tests cover an empty department list, the next and
 * previous buttons after a search, and keys typed faster than the answers arrive, along with a
 * check that the password never reaches the log. The static helpers drive the screen and wait for
 * the loading dialog to close, so other screen tests can reuse them.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import schoolserver.SchoolServer;

public class StaffDetailsTest extends AppTestBase {

    @Test
    public void theStaffPageOnScrollFilterByDepartmentAndTextAndOneOpensTheirProfile() {
        StaffDetails screen = Homes.open("adm1", "adm1pass", "Staff Details", StaffDetails.class);
        ListView list = list(screen, R.id.list_search);
        assertEquals("Sunita Sharma|Rajesh Kumar|", rows(list, R.id.tv_name));
        // Set by an observer on the list's own adapter, to show that the next page arrived through
        // a data-change notice.
        AtomicBoolean told = new AtomicBoolean();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        // Each scroll to the end loads the next page, so the count goes from 2 to 4 to 5, the last
        // page holding one row.
        scrollToEnd(list);
        // the list's own adapter tells it of the next page's rows (else its next layout may throw)
        waitFor(told::get);
        waitFor(() -> list.getCount() == 4);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 5);
        assertEquals("Sunita Sharma|Rajesh Kumar|Priya Nair|Anil Verma|Meera Kapoor|", rows(list, R.id.tv_name));
        scrollToEnd(list);
        // Scrolling past the last page loads nothing and shows the toast instead.
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());
        // The expected value means 5 rows before the search, then 2, 4 and 5 after each scroll,
        // then the toast.
        assertEquals("5/2 4 5/No more record found", searchAgainAndScroll(screen, list));

        pick(screen, R.id.rl_depart, "Languages");
        // Picking a department reloads the list asynchronously, so the test waits for the expected
        // names.
        waitFor(() -> rows(list, R.id.tv_name).equals("Priya Nair|Anil Verma|"));
        assertEquals("Languages", text(screen, R.id.tv_depart));
        // The typed text narrows the department's rows further, here down to one.
        type(screen.findViewById(R.id.et_search), "hindi");
        waitFor(() -> rows(list, R.id.tv_name).equals("Anil Verma|"));
        assertEquals("Emp Code : EMP004", text(row(list, 0), R.id.tv_code));

        tapRow(list, 0);
        StaffProfile profile = launch(StaffProfile.class, nextStarted(screen));
        assertEquals("Anil Verma", text(profile, R.id.tvUsername));
        assertEquals("TGT Hindi", text(profile, R.id.tvFname));
        assertEquals("Languages/EMP004", text(profile, R.id.Mname));
        assertEquals("On Leave", text(profile, R.id.designat));
        assertEquals("9810000004", text(profile, R.id.tvNumber));
        // The school field stays empty.
        assertEquals("", text(profile, R.id.tv_school));
    }

    @Test
    public void withNoDepartmentsThePickerOpensEmptyAndTheListShowsAllStaff() {
        JsonArray departments = SchoolServer.data().getAsJsonArray("departments");
        // The departments are emptied only while the screen opens; the finally block puts the
        // seed's array back for other tests.
        SchoolServer.data().add("departments", new JsonArray());
        StaffDetails screen;
        try {
            screen = Homes.open("adm1", "adm1pass", "Staff Details", StaffDetails.class);
        } finally {
            SchoolServer.data().add("departments", departments);
        }
        ListView list = list(screen, R.id.list_search);
        assertEquals("Sunita Sharma|Rajesh Kumar|", rows(list, R.id.tv_name));
        screen.findViewById(R.id.rl_depart).performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers);
        // The picker opens with zero entries instead of failing.
        assertEquals(0, picker.getAdapter().getCount());
    }

    @Test
    public void afterASearchNextShowsTheNextPageAndBackThePreviousOne() {
        StaffDetails screen = Homes.open("adm1", "adm1pass", "Staff Details", StaffDetails.class);
        // Each "/" starts the names shown after a button: first after ›, then after ‹, which
        // brings back the first page.
        assertEquals("/Sunita Sharma|Rajesh Kumar|Priya Nair|Anil Verma|/Sunita Sharma|Rajesh Kumar|",
                nextThenBack(screen, list(screen, R.id.list_search)));
    }

    @Test
    public void keysTypedBeforeTheAnswersComeShowTheLastTextsStaffAndThePasswordStaysOutOfTheLog() {
        StaffDetails screen = Homes.open("adm1", "adm1pass", "Staff Details", StaffDetails.class);
        ListView list = list(screen, R.id.list_search);
        typeAhead(screen, "Anil");
        assertEquals("Anil Verma|", rows(list, R.id.tv_name));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log message is checked, so the password appearing in any one of them fails the
            // test.
            assertFalse(item.tag + ": " + item.msg, item.msg.contains("adm1pass"));
        }
    }

    /**
     * Types the text a key at a time into the search, closing the Loading dialog (Back) after each key but the
     * last, so each key is typed before the answers to the earlier ones have come; then waits for the last answer.
     */
    static void typeAhead(Activity screen, String text) {
        EditText search = screen.findViewById(R.id.et_search);
        for (int i = 0; i < text.length(); i++) {
            // The Loading dialog is cancelled before every key but the first, so each key is typed
            // while the earlier request is still unanswered.
            if (i > 0) {
                ShadowDialog.getLatestDialog().cancel();
            }
            // Appends one character at a time, so "Anil" gives four edits: A, An, Ani, Anil.
            search.append(text.substring(i, i + 1));
        }
        // Waits only for the last answer; the caller then expects the rows of the full text, not
        // of an earlier prefix.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** After the list's end: the rows after a new search and after each scroll to its end, then the toast at the end. */
    static String searchAgainAndScroll(Activity screen, ListView list) {
        String shown = list.getCount() + "/";
        // Clears earlier toasts, so the loop's null check waits for a new one.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_search).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each pass records the count and scrolls, then waits for more rows or a toast, so the
        // loop ends only when the toast appears.
        while (ShadowToast.getTextOfLatestToast() == null) {
            shown += list.getCount() + " ";
            int before = list.getCount();
            scrollToEnd(list);
            waitFor(() -> list.getCount() > before || ShadowToast.getTextOfLatestToast() != null);
        }
        // The result has the form "count before/counts after each scroll/toast".
        return shown.trim() + "/" + ShadowToast.getTextOfLatestToast();
    }

    /** Searches, then taps › and ‹, each once the answer has come; "/" and the names shown after › and after ‹. */
    static String nextThenBack(Activity screen, ListView list) {
        String shown = "";
        for (int button : new int[]{R.id.btn_search, R.id.btn_right, R.id.btn_left}) {
            screen.findViewById(button).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The search's own rows are not recorded; only the › and ‹ clicks each add "/" and the
            // names.
            shown += button == R.id.btn_search ? "" : "/" + rows(list, R.id.tv_name);
        }
        return shown;
    }
}
