/*
 * Drives the admin's Student Details screen from the home tile. It checks the first page of three
 * rows, then scrolls to the end twice so two further pages are appended, checks one row's
 * enrolment and class texts, and confirms that a third scroll only toasts that nothing is left. It
 * then types an enrolment number into the search box, taps the single match, and checks the
 * profile screen's fields before going back. The two shorter tests reuse StaffDetailsTest helpers
 * for type-ahead and for next/back paging.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

public class StudentDetailsTest extends AppTestBase {

    @Test
    public void allStudentsPageOnScrollTheTypedTextFindsOneAndItsProfileShowsTheEnrolmentNumber() {
        StudentDetails screen = Homes.open("adm1", "adm1pass", "Student Details", StudentDetails.class);
        ListView list = list(screen, R.id.list_search);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|", rows(list, R.id.tv_name));
        AtomicBoolean told = new AtomicBoolean();
        // Registered before scrolling, so the test proves that the adapter itself was notified of
        // the appended rows, not just that the count grew.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        scrollToEnd(list);
        // the list's own adapter tells it of the next page's rows (else its next layout may throw)
        waitFor(told::get);
        // The page sizes follow from the counts: three rows at open, six after the first scroll
        // and eight after the second, so the second page holds three rows and the third holds two.
        waitFor(() -> list.getCount() == 6);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 8);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|Ananya Rao|Rohan Gupta|Isha Reddy|Vivaan Joshi|Saanvi Iyer|",
                rows(list, R.id.tv_name));
        // Index 4 is the fifth student, the second row of the second page.
        assertEquals("En. No. : AA2026005", text(row(list, 4), R.id.tv_code));
        assertEquals("Class-Sec :VII-A", text(row(list, 4), R.id.tv_depart));
        scrollToEnd(list);
        // With all eight rows shown, a further scroll adds nothing and only raises this toast.
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());
        // The expected string is whatever StaffDetailsTest.searchAgainAndScroll builds from this
        // screen and list.
        assertEquals("8/3 6 8/No more record found", StaffDetailsTest.searchAgainAndScroll(screen, list));

        type(screen.findViewById(R.id.et_search), "AA2026007");
        // Polls because the search answer arrives later. The exact single-row string also proves
        // that the eight earlier rows were replaced rather than appended to.
        waitFor(() -> rows(list, R.id.tv_name).equals("Vivaan Joshi|"));
        tapRow(list, 0);
        ProfileDetail profile = launch(ProfileDetail.class, nextStarted(screen));
        assertEquals("Vivaan Joshi", text(profile, R.id.tvUsername));
        assertEquals("AA2026007", text(profile, R.id.tvAdno));
        assertEquals("VIII-A", text(profile, R.id.tvClasssec));
        assertEquals("Anil Verma", text(profile, R.id.tvTeacher));
        assertEquals("Alok Joshi", text(profile, R.id.tvFname));
        assertEquals("Rekha Joshi", text(profile, R.id.Mname));
        assertEquals("3 Sahastradhara Road, Dehradun", text(profile, R.id.tv_school));
        profile.onBackPressed();
        // Back from the profile must start StudentDetails, not merely finish the profile.
        nextStarted(profile, StudentDetails.class);
    }

    @Test
    public void keysTypedBeforeTheAnswersComeShowTheLastTextsStudents() {
        StudentDetails screen = Homes.open("adm1", "adm1pass", "Student Details", StudentDetails.class);
        ListView list = list(screen, R.id.list_search);
        StaffDetailsTest.typeAhead(screen, "Rohan");
        // Only the students for the last typed text remain, here a single row.
        assertEquals("Rohan Gupta|", rows(list, R.id.tv_name));
    }

    @Test
    public void afterASearchNextShowsTheNextPageAndBackThePreviousOne() {
        StudentDetails screen = Homes.open("adm1", "adm1pass", "Student Details", StudentDetails.class);
        assertEquals("/Aarav Mehta|Diya Patel|Kabir Singh|Ananya Rao|Rohan Gupta|Isha Reddy|/Aarav Mehta|Diya Patel|Kabir Singh|",
                StaffDetailsTest.nextThenBack(screen, list(screen, R.id.list_search)));
    }
}
