/*
 * Tests transport attendance. The home's date button opens the vehicle list for the chosen day, a
 * vehicle opens its students with pick-up and drop check boxes, and saving returns to the home and
 * changes that vehicle's counts. transport, counts and box keep the steps short, and the number
 * given to rows is the count each list is expected to hold. An admin sees every vehicle, filters
 * the students by stop, and is sent back to the management home.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Teacher_Mark_attendenceTest extends AttendanceTestBase {

    /** The home's transport date button, that December day picked: the route and vehicle list it opens. */
    private static Teacher_Mark_attendence transport(Activity home, int day) {
        pickDate(home, R.id.tv_mark_attendence, 2026, 12, day);
        return opened(home, Teacher_Mark_attendence.class);
    }

    private static String counts(View vehicle) {
        // The four labels are joined by "|" so that a vehicle's route, vehicle, dropped count and
        // picked count are checked in one assert.
        return text(vehicle, R.id.Tv_root_name) + "|" + text(vehicle, R.id.Tv_vehcle_name) + "|"
                + text(vehicle, R.id.Tv_vehcle_id) + "|" + text(vehicle, R.id.Tv_root_id);
    }

    private static CheckBox box(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void theTeacherMarksPickUpAndDropOfAVehiclesStudentsAndTheCountsChange() {
        Teacher_Mark_attendence vehicles = transport(loginAs("tch1", "tch1pass"), 15);
        assertEquals("15-12-2026", text(vehicles, R.id.Tv_date));
        RecyclerView list = rows(vehicles, 1);   // tch1 is in charge of route 1's vehicle only
        // Before any change, 0 of the vehicle's students are dropped and 2 are picked.
        assertEquals("Root    : Rajpur Road|Vehicle : UK07 PA 1101|Dropped : 0|Picked  : 2", counts(row(list, 0)));

        tap(list, 0);
        Update_Student_Transport_Attendence students = opened(vehicles, Update_Student_Transport_Attendence.class);
        RecyclerView rows = rows(students, 3);
        View aarav = row(rows, 0);
        assertEquals("Aarav Mehta", text(aarav, R.id.tv_name));
        assertEquals("AA2026001 VI-A", text(aarav, R.id.tv_enr_id));
        assertEquals("P : Rajpur Road", text(aarav, R.id.tv_picked_location));
        assertEquals("D : Rajpur Road", text(aarav, R.id.tv_Dropped_location));
        assertTrue(box(aarav, R.id.checkbox_picked).isChecked());
        assertFalse(box(aarav, R.id.checkbox_dropped).isChecked());
        assertEquals("Kabir Singh", text(row(rows, 1), R.id.tv_name));
        assertEquals("Rohan Gupta", text(row(rows, 2), R.id.tv_name));
        assertFalse(box(row(rows, 2), R.id.checkbox_picked).isChecked());

        // Two drops and one pick are added, so the counts should go from 0 dropped and 2 picked to
        // 2 and 3.
        box(aarav, R.id.checkbox_dropped).performClick();
        box(row(rows, 1), R.id.checkbox_dropped).performClick();
        box(row(rows, 2), R.id.checkbox_picked).performClick();
        students.findViewById(R.id.tv_save).performClick();
        // Saving starts TeacherHome, and the save toast is read only after that.
        Intent next = nextStarted(students, TeacherHome.class);
        assertEquals("Data Saved Sucessfully", ShadowToast.getTextOfLatestToast());

        // The returned home is launched and the same day chosen again, so the counts come fresh
        // from the server.
        list = rows(transport(launch(next), 15), 1);
        assertEquals("Root    : Rajpur Road|Vehicle : UK07 PA 1101|Dropped : 2|Picked  : 3", counts(row(list, 0)));
    }

    @Test
    public void theAdminSeesEveryVehicleFiltersByStopAndGoesBackToTheManagementHome() {
        Teacher_Mark_attendence vehicles = transport(loginAs("adm1", "adm1pass"), 14);
        RecyclerView list = rows(vehicles, 3);
        assertEquals("Root    : Rajpur Road|Vehicle : UK07 PA 1101|Dropped : 3|Picked  : 3", counts(row(list, 0)));
        assertEquals("Root    : Chakrata Road|Vehicle : UK07 PA 2202|Dropped : 0|Picked  : 0", counts(row(list, 1)));
        assertEquals("Root    : Chakrata Road|Vehicle : UK07 PA 3303|Dropped : 0|Picked  : 0", counts(row(list, 2)));
        // Back from the admin's vehicle list starts ManagementHome; the list object stays usable
        // in the test and is tapped below.
        vehicles.findViewById(R.id.img_back).performClick();
        nextStarted(vehicles, ManagementHome.class);

        tap(list, 0);
        Update_Student_Transport_Attendence students = (Update_Student_Transport_Attendence) launch(nextStarted(vehicles));
        rows(students, 3);
        // Clock Tower is Kabir's drop and Rohan's pick-up and drop
        pick(students, R.id.img_filter, "Clock Tower");
        // The stop filter leaves 2 of the 3 students.
        RecyclerView rows = rows(students, 2);
        assertEquals("Clock Tower", text(students, R.id.tv_stops));
        assertEquals("Kabir Singh", text(row(rows, 0), R.id.tv_name));
        assertEquals("Rohan Gupta", text(row(rows, 1), R.id.tv_name));
        assertTrue(box(row(rows, 1), R.id.checkbox_dropped).isChecked());
        students.findViewById(R.id.img_filter).performClick();
        // Choosing the route entry in the filter dialog clears the stop filter: all 3 rows come
        // back and the label reads "All".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_route).performClick();
        rows(students, 3);
        assertEquals("All", text(students, R.id.tv_stops));

        students.findViewById(R.id.img_back).performClick();
        nextStarted(students, ManagementHome.class);
        // The admin's save also returns to ManagementHome before the toast is checked.
        students.findViewById(R.id.tv_save).performClick();
        nextStarted(students, ManagementHome.class);
        assertEquals("Data Saved Sucessfully", ShadowToast.getTextOfLatestToast());
    }
}
