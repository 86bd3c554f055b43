package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherWorkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

public class StudentDetailsTest extends TeacherWorkTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void allStudentsPageOnScrollTheTypedTextFindsOneAndItsProfileShowsTheEnrolmentNumber() {
        StudentDetails screen = (StudentDetails) open("adm1", "adm1pass", "Student Details");
        ListView list = screen.findViewById(R.id.list_search);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|", rows(list, R.id.tv_name));
        AtomicBoolean told = new AtomicBoolean();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        scrollToEnd(list);
        // the list's own adapter tells it of the next page's rows (else its next layout may throw)
        waitFor(told::get);
        waitFor(() -> list.getCount() == 6);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 8);
        assertEquals("Aarav Mehta|Diya Patel|Kabir Singh|Ananya Rao|Rohan Gupta|Isha Reddy|Vivaan Joshi|Saanvi Iyer|",
                rows(list, R.id.tv_name));
        assertEquals("En. No. : AA2026005", ((TextView) row(list, 4).findViewById(R.id.tv_code)).getText().toString());
        assertEquals("Class-Sec :VII-A", ((TextView) row(list, 4).findViewById(R.id.tv_depart)).getText().toString());
        scrollToEnd(list);
        assertEquals("No more record found", ShadowToast.getTextOfLatestToast());

        type(screen.findViewById(R.id.et_search), "AA2026007");
        waitFor(() -> rows(list, R.id.tv_name).equals("Vivaan Joshi|"));
        list.performItemClick(row(list, 0), 0, 0);
        ProfileDetail profile = launch(ProfileDetail.class, nextStarted(screen));
        assertEquals("Vivaan Joshi", text(profile, R.id.tvUsername));
        assertEquals("AA2026007", text(profile, R.id.tvAdno));
        assertEquals("VIII-A", text(profile, R.id.tvClasssec));
        assertEquals("Anil Verma", text(profile, R.id.tvTeacher));
        assertEquals("Alok Joshi", text(profile, R.id.tvFname));
        assertEquals("Rekha Joshi", text(profile, R.id.Mname));
        assertEquals("3 Sahastradhara Road, Dehradun", text(profile, R.id.tv_school));
    }
}
