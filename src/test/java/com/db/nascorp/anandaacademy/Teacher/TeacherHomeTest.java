/*
 * Checks the teacher home built after login: its tiles and their colours must match what the
 * server lists for the teacher role, and the header must show the logged-in teacher. Each tile and
 * drawer entry is tapped to confirm the screen it starts. Several tiles are also checked for the
 * stored preference or intent extra they set before starting, because the opened screens read
 * these. Further tests cover the transport date picker, a refresh after the server adds a tile,
 * and a pushed notice that is shown only once.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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

    @Test
    public void theTilesAreTheTeachersFromTheLoginColouredAndTheHeaderShowsTheTeacher() {
        Activity home = loginAs("tch1", "tch1pass");
        List<String> labels = Homes.labels(home);
        // Labels are compared as lists, so the server's order of tiles must be kept as well as
        // their set.
        assertEquals(Homes.serverLabels("teacher"), labels);
        // The expected colours depend only on the tile count, so a change in the number of tiles
        // must change the colours in step.
        assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
        assertEquals("Sunita Sharma", text(home, R.id.tv_Username));
        assertEquals("Designation : TGT Mathematics", text(home, R.id.tv_class));
    }

    @Test
    public void eachTileOpensItsTeacherScreenWithTheFlagsThatScreenReads() {
        Activity home = loginAs("tch1", "tch1pass");
        // Homes.started taps the tile, checks which class was started and returns that intent,
        // which the extras checks below read.
        Homes.started(home, "My Profile", TeacherProfile.class);
        Homes.started(home, "Attendance", MarkAttendance.class);
        Homes.started(home, "My Students", MyStudents.class);
        Homes.started(home, "Homework", TeacherHomework.class);
        Homes.started(home, "Student Leaves", StudentLeave.class);
        // The circulars screen must start without a jsonArray extra from this home.
        assertFalse(Homes.started(home, "Circulars", MgmtCircular.class).hasExtra("jsonArray"));
        Homes.started(home, "Student Remarks", TeacherRemark.class);
        // remt is already stored when the started screen is checked, so the screen can read it as
        // soon as it opens.
        assertEquals("1", SPUser.getValue(home, "remt"));
        Homes.started(home, "Communication", TeacherCommunication.class);
        // The Communication tile stores ctyhgf as true before its screen opens.
        assertTrue(SPUser.getBooleanValue(home, "ctyhgf"));
        Homes.started(home, "Library", TeacherLibrary.class);
        assertEquals("2", SPUser.getValue(home, "lints"));
        Homes.started(home, "Self Leaves / Approvals", SelfLeaveActivity.class);
        assertTrue(SPUser.getBooleanValue(home, "selfleave"));
        Homes.started(home, "Announcements", MgmtAnouncement.class);
        assertEquals("2", SPUser.getValue(home, "anns"));
        // Unlike the stored keys above, the broadcasts screen gets its "2" through the Status
        // extra of its intent.
        assertEquals("2", Homes.started(home, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class).getStringExtra("Status"));
        Homes.started(home, "Group Comm.", TeacherGroupListingActivity.class);
        // groupUspe is stored as "1" for the group listing to read.
        assertEquals("1", SPUser.getValue(home, "groupUspe"));
    }

    @Test
    public void transportAttendanceAsksTheDateFirst() {
        Activity home = loginAs("tch1", "tch1pass");
        // The picked day is passed on as day-month-year with a two-digit day, so day 5 becomes
        // "05".
        pickDate(home, R.id.tv_mark_attendence, 2026, 12, 5);
        assertEquals("05-12-2026", nextStarted(home, Teacher_Mark_attendence.class).getStringExtra("date"));
    }

    @Test
    public void theDrawerOpensTheProfileAndChangePasswordAndAboutShowsThePushToken() {
        Activity home = loginAs("tch1", "tch1pass");
        home.findViewById(R.id.rl_myprofile).performClick();
        // nextStarted reads started intents in order, so each drawer tap is checked before the
        // next tap.
        nextStarted(home, TeacherProfile.class);
        home.findViewById(R.id.rl_changepassword).performClick();
        nextStarted(home, ChangePassword.class);
        home.findViewById(R.id.rl_about).performClick();
        // the push service can't be reached here, so there is no token
        assertEquals("FCM Token : null", text(ShadowDialog.getLatestDialog(), R.id.TvFCMToken));
    }

    @Test
    public void theProfileShowsTheLoggedInTeacher() {
        Activity home = loginAs("tch1", "tch1pass");
        // Opening through the tile makes the profile use the same stored login as the home.
        TeacherProfile profile = Homes.open(home, "My Profile", TeacherProfile.class);
        assertEquals("Sunita Sharma", text(profile, R.id.tvUsername));
        assertEquals("VI-A", text(profile, R.id.tvFname));
        assertEquals("Mathematics", text(profile, R.id.Mname));
        assertEquals("TGT Mathematics", text(profile, R.id.designat));
        assertEquals("9810000001", text(profile, R.id.tvNumber));
        assertEquals("sunita.sharma@anandaacademy.example", text(profile, R.id.tvEmail));
    }

    @Test
    public void refreshShowsANewTileColouredAndOffersANewerVersion() {
        // withTileAddedAfter logs in first and only then adds the tile, so the home starts without
        // "Track".
        Homes.withTileAddedAfter("teacher", () -> loginAs("tch1", "tch1pass"), home -> {
            assertFalse(Homes.labels(home).contains("Track"));
            home.findViewById(R.id.rl_refresh).performClick();
            // The refresh reloads the tiles in the background; waiting for the new label keeps the
            // test from reading the old list.
            waitFor(() -> Homes.labels(home).contains("Track"));
            List<String> labels = Homes.labels(home);
            assertEquals(Homes.serverLabels("teacher"), labels);
            assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));

            // The refresh also shows a newer-version dialog, and its OK button must open the store
            // page for this app's own package.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        });
    }

    @Test
    public void aNoticeShowsOnce() {
        Activity home = loginAs("tch1", "tch1pass");
        // nfcmt is set to true before the notice intent is launched.
        SPUser.setBooleanValue(home, "nfcmt", true);
        Intent notice = new Intent(home, TeacherHome.class).putExtra("titles", "Holiday").putExtra("message", "School closed on Friday");
        launch(TeacherHome.class, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Holiday", text(dialog, R.id.tvsite));
        assertEquals("School closed on Friday", text(dialog, R.id.tvsmess));

        // A second launch with the same notice must not show it again, so exactly one notice is
        // counted.
        launch(TeacherHome.class, notice);
        assertEquals(1, Homes.notices());
    }
}
