package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.Management.ProfileDetail;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyStudentsTest extends TeacherWorkTestBase {

    private static String text(ProfileDetail profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudentsOfTheTeachersSectionsPageOnScrollAndOneOpensItsProfile() {
        MyStudents screen = (MyStudents) open("tch1", "tch1pass", "My Students");
        ListView list = screen.findViewById(R.id.list_lieave);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|", rows(list, R.id.tv_name));
        assertEquals("Class-Sec : VI-B", ((TextView) row(list, 2).findViewById(R.id.tv_depart)).getText().toString());

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|Ananya Rao|Rohan Gupta|Isha Reddy|", rows(list, R.id.tv_name));
        scrollToEnd(list);
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());

        list.performItemClick(row(list, 4), 4, 4);
        ProfileDetail profile = launch(ProfileDetail.class, nextStarted(screen));
        assertEquals("Rohan Gupta", text(profile, R.id.tvUsername));
        assertEquals("AA2026005", text(profile, R.id.tvAdno));
        assertEquals("VII-A", text(profile, R.id.tvClasssec));
        assertEquals("Priya Nair", text(profile, R.id.tvTeacher));
        assertEquals("Manoj Gupta", text(profile, R.id.tvFname));
    }
}
