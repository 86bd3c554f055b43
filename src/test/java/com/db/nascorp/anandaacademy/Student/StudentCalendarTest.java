package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentCalendarTest extends AppTestBase {

    /** The events listed in the dialog that tapping the day opens. */
    private static String events(Activity screen, String date) {
        MonthGrids.tap(screen, date);
        ListAdapter list = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(list.getItem(i)).append('|');
        }
        return out.toString();
    }

    @Test
    public void eventsAndHolidaysAreMarkedAndADayListsAllItsEvents() {
        Activity home = loginAs("stu1", "stu1pass");
        Homes.tap(home, "Calendar");
        StudentCalendar screen = launch(StudentCalendar.class, nextStarted(home));
        MonthGrids.show(screen, "December 2026");
        assertEquals("Annual Sports Day", MonthGrids.mark(screen, "2026-12-18"));
        assertEquals("Christmas", MonthGrids.mark(screen, "2026-12-25"));

        assertEquals("Annual Sports Day|Parent-Teacher Meeting|", events(screen, "2026-12-18"));
        assertEquals("Christmas (Holiday)|", events(screen, "2026-12-25"));

        // a day without events opens nothing
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals("", MonthGrids.mark(screen, "2026-12-19"));
        MonthGrids.tap(screen, "2026-12-19");
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
