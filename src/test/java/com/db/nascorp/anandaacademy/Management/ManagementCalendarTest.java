package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MonthGrids;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ManagementCalendarTest extends AppTestBase {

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
    public void theStaffSeeTheSchoolsEventsAndADayListsAllOfThem() {
        for (String user : new String[]{"adm1", "tch1"}) {
            Activity home = loginAs(user, user + "pass");
            Homes.tap(home, "Calendar");
            ManagementCalendar screen = launch(ManagementCalendar.class, nextStarted(home));
            MonthGrids.show(screen, "December 2026");
            assertEquals("Annual Sports Day", MonthGrids.mark(screen, "2026-12-18"));
            assertEquals("Christmas", MonthGrids.mark(screen, "2026-12-25"));
            assertEquals("Annual Sports Day|Parent-Teacher Meeting|", events(screen, "2026-12-18"));
            MonthGrids.show(screen, "October 2026");
            assertEquals("Gandhi Jayanti (Holiday)|", events(screen, "2026-10-02"));
        }
    }
}
