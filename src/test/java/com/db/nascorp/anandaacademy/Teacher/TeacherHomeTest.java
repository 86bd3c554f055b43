package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.MgmtAnouncement;
import com.db.nascorp.anandaacademy.Management.MgmtCircular;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.ChangePassword;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupListingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TeacherHomeTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the tile and returns the screen it starts, checking its class. */
    private static Intent opens(Activity home, String label, Class<?> screen) {
        Homes.tap(home, label);
        Intent next = nextStarted(home);
        assertEquals(label, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theTilesAreTheTeachersFromTheLoginColouredAndTheHeaderShowsTheTeacher() {
        Activity home = loginAs("tch1", "tch1pass");
        List<String> labels = Homes.labels(home);
        assertEquals(Homes.serverLabels("teacher"), labels);
        assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
        assertEquals("Sunita Sharma", text(home, R.id.tv_Username));
        assertEquals("Designation : TGT Mathematics", text(home, R.id.tv_class));
    }

    @Test
    public void eachTileOpensItsTeacherScreenWithTheFlagsThatScreenReads() {
        Activity home = loginAs("tch1", "tch1pass");
        opens(home, "My Profile", TeacherProfile.class);
        opens(home, "Attendance", MarkAttendance.class);
        opens(home, "My Students", MyStudents.class);
        opens(home, "Homework", TeacherHomework.class);
        opens(home, "Student Leaves", StudentLeave.class);
        assertFalse(opens(home, "Circulars", MgmtCircular.class).hasExtra("jsonArray"));
        opens(home, "Student Remarks", TeacherRemark.class);
        assertEquals("1", SPUser.getValue(home, "remt"));
        opens(home, "Communication", TeacherCommunication.class);
        assertTrue(SPUser.getBooleanValue(home, "ctyhgf"));
        opens(home, "Library", TeacherLibrary.class);
        assertEquals("2", SPUser.getValue(home, "lints"));
        opens(home, "Self Leaves / Approvals", SelfLeaveActivity.class);
        assertTrue(SPUser.getBooleanValue(home, "selfleave"));
        opens(home, "Announcements", MgmtAnouncement.class);
        assertEquals("2", SPUser.getValue(home, "anns"));
        assertEquals("2", opens(home, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class).getStringExtra("Status"));
        opens(home, "Group Comm.", TeacherGroupListingActivity.class);
        assertEquals("1", SPUser.getValue(home, "groupUspe"));
    }

    @Test
    public void transportAttendanceAsksTheDateFirst() {
        Activity home = loginAs("tch1", "tch1pass");
        home.findViewById(R.id.tv_mark_attendence).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(home);
        assertEquals(Teacher_Mark_attendence.class.getName(), next.getComponent().getClassName());
        assertEquals("05-12-2026", next.getStringExtra("date"));
    }

    @Test
    public void theDrawerOpensTheProfileAndChangePasswordAndAboutShowsThePushToken() {
        Activity home = loginAs("tch1", "tch1pass");
        home.findViewById(R.id.rl_myprofile).performClick();
        assertEquals(TeacherProfile.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.rl_changepassword).performClick();
        assertEquals(ChangePassword.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.rl_about).performClick();
        // the push service can't be reached here, so there is no token
        assertEquals("FCM Token : null", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TvFCMToken)).getText().toString());
    }

    @Test
    public void theProfileShowsTheLoggedInTeacher() {
        Activity home = loginAs("tch1", "tch1pass");
        Homes.tap(home, "My Profile");
        TeacherProfile profile = launch(nextStarted(home));
        assertEquals("Sunita Sharma", text(profile, R.id.tvUsername));
        assertEquals("VI-A", text(profile, R.id.tvFname));
        assertEquals("Mathematics", text(profile, R.id.Mname));
        assertEquals("TGT Mathematics", text(profile, R.id.designat));
        assertEquals("9810000001", text(profile, R.id.tvNumber));
        assertEquals("sunita.sharma@anandaacademy.example", text(profile, R.id.tvEmail));
    }

    @Test
    public void refreshShowsANewTileColouredAndOffersANewerVersion() {
        Homes.withTileAddedAfter("teacher", () -> loginAs("tch1", "tch1pass"), home -> {
            assertFalse(Homes.labels(home).contains("Track"));
            home.findViewById(R.id.rl_refresh).performClick();
            waitFor(() -> Homes.labels(home).contains("Track"));
            List<String> labels = Homes.labels(home);
            assertEquals(Homes.serverLabels("teacher"), labels);
            assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));

            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        });
    }

    @Test
    public void aNoticeShowsOnce() {
        Activity home = loginAs("tch1", "tch1pass");
        SPUser.setBooleanValue(home, "nfcmt", true);
        Intent notice = new Intent(home, TeacherHome.class).putExtra("titles", "Holiday").putExtra("message", "School closed on Friday");
        launch(TeacherHome.class, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Holiday", ((TextView) dialog.findViewById(R.id.tvsite)).getText().toString());
        assertEquals("School closed on Friday", ((TextView) dialog.findViewById(R.id.tvsmess)).getText().toString());

        launch(TeacherHome.class, notice);
        assertEquals(1, Homes.notices());
    }
}
