/*
 * Opens the library search from each kind of library screen (teacher, management and student)
 * through the same popup menu. It checks pages of books and search results. Each answer is
 * detected because the list gets a different adapter object, so every step keeps the previous
 * adapter and waits until it has been replaced. It also checks that the previous-page button is
 * shown only past the first page, and where back leads for each role.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.MgmtLibrary;
import com.db.nascorp.anandaacademy.Management.MgmtSerachLib;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherLibrary;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class SearchLibraryTest extends AppTestBase {

    /** Taps the library's menu and its "Search In Library" item; returns the search screen that opens. */
    private static <A extends Activity> A search(Activity library, Class<A> screen) {
        library.findViewById(R.id.img_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 is used by position, so its title is checked first to make sure the position
        // still means search.
        assertEquals("Search In Library", popup.getMenu().getItem(0).getTitle().toString());
        // Calls the listener the screen registered on the popup with that item, as a tap on it
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        return opened(library, screen);
    }

    /** Waits for a new answer in the list, then reads it: accession no|title|status|library|rack. */
    private static String rows(ListView list, Object before) {
        // With before as null, the first adapter set counts. Later, only a different adapter
        // object counts, so the old page is never read as the new answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (int id : new int[]{R.id.tv_accno, R.id.tv_book, R.id.tv_status, R.id.tv_library, R.id.tv_rack}) {
                // Fields are joined by "|" and the rack ends the book with a newline, so each book
                // is one line, e.g. "ACC1003|Malgudi Days|Available|Main Library|A2\n".
                out.append(text(row(list, i), id)).append(id == R.id.tv_rack ? "\n" : "|");
            }
        }
        return out.toString();
    }

    @Test
    public void aTeacherPagesThroughTheBooksAndSearchesByTitle() {
        TeacherLibrary library = Homes.open("tch1", "tch1pass", "Library", TeacherLibrary.class);
        SearchLibrary search = search(library, SearchLibrary.class);
        ListView list = search.findViewById(R.id.list_search);
        View previous = search.findViewById(R.id.btn_left);
        assertEquals("ACC1001|The Jungle Book|Issued|Main Library|A1\n"
                + "ACC1002|Wings of Fire|Issued|Main Library|B2\n"
                + "ACC1003|Malgudi Days|Available|Main Library|A2\n", rows(list, null));
        // On the first page the previous button is hidden.
        assertEquals(View.GONE, previous.getVisibility());

        // Kept so that rows waits for the next page's adapter rather than reading this page again.
        Object before = list.getAdapter();
        search.findViewById(R.id.btn_right).performClick();
        assertEquals("ACC1004|Science Reporter, November 2026|Available|Reading Room|M1\n"
                + "ACC1005|Mathematics Olympiad Guide|Issued|Main Library|R1\n"
                + "ACC1006|The Story of My Experiments with Truth|Available|Main Library|B1\n", rows(list, before));
        assertEquals(View.VISIBLE, previous.getVisibility());

        // A new search starts again at its first page.
        before = list.getAdapter();
        type(search.findViewById(R.id.et_search), "tales");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("ACC1007|Panchatantra Tales|Issued|Junior Library|J1\n"
                + "ACC1009|Tales from Shakespeare|Available|Main Library|A3\n", rows(list, before));
        // Because the search restarted at page one, previous is hidden again.
        assertEquals(View.GONE, previous.getVisibility());

        search.onBackPressed();
        // Back starts TeacherLibrary explicitly; nextStarted fails if the next started screen is
        // of another class.
        nextStarted(search, TeacherLibrary.class);
    }

    @Test
    public void theAdminSearchesFromTheManagementLibrary() {
        MgmtLibrary admin = Homes.open("adm1", "adm1pass", "Library", MgmtLibrary.class);
        MgmtSerachLib search = search(admin, MgmtSerachLib.class);
        ListView list = search.findViewById(R.id.list_search);
        // Waits for the opening page before keeping its adapter; otherwise that page could arrive
        // late and pass for the search result.
        rows(list, null); // the first page, shown on opening
        Object before = list.getAdapter();
        type(search.findViewById(R.id.et_search), "atlas");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("ACC1008|Oxford School Atlas|Issued|Main Library|R2\n", rows(list, before));
    }

    @Test
    public void aStudentSearchesFromTheLibraryAndGoesBackToIt() {
        LibraryActivity library = Homes.open("stu1", "stu1pass", "Library", LibraryActivity.class);
        SearchLibrary search = search(library, SearchLibrary.class);
        ListView list = search.findViewById(R.id.list_search);
        rows(list, null); // the first page, shown on opening
        Object before = list.getAdapter();
        // An accession number is also matched by the search.
        type(search.findViewById(R.id.et_search), "ACC1003");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("ACC1003|Malgudi Days|Available|Main Library|A2\n", rows(list, before));

        // The screen's own back image returns to LibraryActivity, just as system back returns to
        // TeacherLibrary in the teacher test.
        search.findViewById(R.id.img_back).performClick();
        nextStarted(search, LibraryActivity.class);
    }
}
