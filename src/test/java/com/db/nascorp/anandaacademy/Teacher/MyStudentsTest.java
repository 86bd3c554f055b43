/*
 * Checks the teacher's student list. It pages on scroll, three rows at a time, until the screen
 * reports there is no more, and a row opens that student's ProfileDetail, whose back actions
 * return to MyStudents.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.ProfileDetail;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyStudentsTest extends AppTestBase {

    @Test
    public void theStudentsOfTheTeachersSectionsPageOnScrollAndOneOpensItsProfile() {
        MyStudents screen = Homes.open("tch1", "tch1pass", "My Students", MyStudents.class);
        ListView list = list(screen, R.id.list_lieave);
        // rows joins every row's tv_name with a trailing pipe, so the joined text ends in a pipe.
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|", rows(list, R.id.tv_name));
        assertEquals("Class-Sec : VI-B", text(row(list, 2), R.id.tv_depart));

        scrollToEnd(list);
        // Scrolling to the end fetches the next page, and three more rows make six.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|Ananya Rao|Rohan Gupta|Isha Reddy|", rows(list, R.id.tv_name));
        scrollToEnd(list);
        // Scrolling past the last page adds nothing and only shows the no-more toast.
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());

        // Row index 4 is the fifth student, the second row of the second page.
        tapRow(list, 4);
        ProfileDetail profile = launch(ProfileDetail.class, nextStarted(screen));
        assertEquals("Rohan Gupta", text(profile, R.id.tvUsername));
        assertEquals("AA2026005", text(profile, R.id.tvAdno));
        assertEquals("VII-A", text(profile, R.id.tvClasssec));
        assertEquals("Priya Nair", text(profile, R.id.tvTeacher));
        assertEquals("Manoj Gupta", text(profile, R.id.tvFname));
    }

    @Test
    public void backFromAStudentsProfileGoesToMyStudents() {
        MyStudents screen = Homes.open("tch1", "tch1pass", "My Students", MyStudents.class);
        tapRow(list(screen, R.id.list_lieave), 0);
        ProfileDetail profile = launch(ProfileDetail.class, nextStarted(screen));
        profile.findViewById(R.id.img_back).performClick();
        nextStarted(profile, MyStudents.class);
        // Both the back image and system back must start MyStudents again.
        profile.onBackPressed();
        nextStarted(profile, MyStudents.class);
    }
}
