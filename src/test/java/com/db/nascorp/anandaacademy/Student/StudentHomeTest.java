/*
 * Tests the student home: tiles and their colours from the login, the header, where tiles and
 * drawer rows lead, and the profile. It also covers attendance with no days marked, a refresh that
 * adds a tile and offers an update, and a push notice shown once. outcome() reduces a tap to the
 * class of the screen started or, failing that, the latest toast, so tiles and drawer rows can be
 * compared as plain strings.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.Management.MgmtAnouncement;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import schoolserver.SchoolServer;

public class StudentHomeTest extends AppTestBase {

    /** What a tap leads to: the screen started, or else the toast shown. */
    private static String outcome(Activity home, Runnable tap) {
        // Clears any earlier toast, so the result can only come from this tap.
        ShadowToast.reset();
        tap.run();
        return waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            // Skips started intents with no target component and keeps the first one that names a
            // screen class.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(home).getNextStartedActivity();
            }
            return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
        });
    }

    /** The home once its own login on opening has come back. */
    private static Activity home() {
        Activity home = loginAs("stu1", "stu1pass");
        // Opening the home logs in again; the tests wait until that progress dialog has closed so
        // its reply doesn't land mid-test.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    @Test
    public void theTilesAreTheStudentsFromTheLoginColouredAndTheHeaderShowsTheStudent() {
        Activity home = home();
        List<String> labels = Homes.labels(home);
        // The tile labels equal the server's student list in order, and the colours follow the
        // count of labels.
        assertEquals(Homes.serverLabels("student"), labels);
        assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
        assertEquals("Aarav Mehta", text(home, R.id.tv_Username));
        assertEquals("Class : VI-A", text(home, R.id.tv_class));
    }

    @Test
    public void tilesOpenTheirScreensWithTheFlagsThoseScreensRead() {
        Activity home = home();
        assertEquals(LibraryActivity.class.getName(), outcome(home, () -> Homes.tap(home, "Library")));
        // Opening the Library tile also stores "1" under "lints"; Announcements does the same
        // under "anns".
        assertEquals("1", SPUser.getValue(home, "lints"));
        assertEquals(MgmtAnouncement.class.getName(), outcome(home, () -> Homes.tap(home, "Announcements")));
        assertEquals("1", SPUser.getValue(home, "anns"));
        // The broadcasts tile passes Status "1" in its intent.
        Intent broadcasts = Homes.started(home, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class);
        assertEquals("1", broadcasts.getStringExtra("Status"));
    }

    @Test
    public void theDrawerRowsDoWhatTheirTilesDo() {
        Activity home = home();
        String[][] rows = {{"Attendance", "rl_attendance"}, {"Homework", "rl_homework"}, {"Circulars", "rl_circulars"},
                {"Remarks", "rl_remarks"}, {"My Profile", "rl_myprofile"}};
        for (String[] row : rows) {
            String byTile = outcome(home, () -> Homes.tap(home, row[0]));
            // Looks up the drawer row's id from its name, so each pair needs only strings.
            int id = home.getResources().getIdentifier(row[1], "id", home.getPackageName());
            // The tile's label is the failure message; the drawer row must lead to the same screen
            // or toast as its tile.
            assertEquals(row[0], byTile, outcome(home, () -> home.findViewById(id).performClick()));
        }
        assertEquals(ChangePassword.class.getName(), outcome(home, () -> home.findViewById(R.id.rl_changepassword).performClick()));
        home.findViewById(R.id.rl_about).performClick();
        // the push service can't be reached here, so there is no token
        assertEquals("FCM Token : null", text(ShadowDialog.getLatestDialog(), R.id.TvFCMToken));
    }

    @Test
    public void withNoDayMarkedYetAttendanceOpensAndItsLoadingGoes() {
        Activity home = home();
        JsonArray attendance = SchoolServer.data().getAsJsonArray("attendance");
        // The attendance list is emptied on the shared server data and put back in finally, so
        // other tests keep their days.
        SchoolServer.data().add("attendance", new JsonArray());
        try {
            assertEquals(StudentAttendance.class.getName(), outcome(home, () -> Homes.tap(home, "Attendance")));
        } finally {
            SchoolServer.data().add("attendance", attendance);
        }
        // The loading dialog is dismissed even when there are no marked days.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theProfileShowsTheLoggedInStudent() {
        Activity home = home();
        StudentProfile profile = Homes.open(home, "My Profile", StudentProfile.class);
        assertEquals("Aarav Mehta", text(profile, R.id.tvUsername));
        assertEquals("VI-A", text(profile, R.id.tvClasssec));
        assertEquals("AA2026001", text(profile, R.id.tvAdno));
        assertEquals("Vikram Mehta", text(profile, R.id.tvFname));
        assertEquals("vikram.mehta@mail.example", text(profile, R.id.tvEmail));
        assertEquals("Sunita Sharma", text(profile, R.id.tvTeacher));
    }

    @Test
    public void refreshShowsANewTileColouredAndOffersANewerVersion() {
        // withTileAddedAfter adds a tile for students only after the first login, so the home
        // opens without "Track" and gets it only from refresh.
        Homes.withTileAddedAfter("student", StudentHomeTest::home, home -> {
            assertFalse(Homes.labels(home).contains("Track"));
            home.findViewById(R.id.rl_refresh).performClick();
            waitFor(() -> Homes.labels(home).contains("Track"));
            List<String> labels = Homes.labels(home);
            assertEquals(Homes.serverLabels("student"), labels);
            assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));

            // The dialog offering a newer version opens the store page for this package when its
            // OK button is pressed.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        });
    }

    @Test
    public void aNoticeShowsOnce() {
        Activity home = home();
        // Sets "nfcmt" before the notice intent arrives.
        SPUser.setBooleanValue(home, "nfcmt", true);
        Intent notice = new Intent(home, StudentHome.class).putExtra("titles", "Holiday").putExtra("message", "School closed on Friday");
        launch(StudentHome.class, notice);
        // Homes.notices() counts notice dialogs; after a second launch with the same title and
        // message it is still 1.
        assertEquals(1, Homes.notices());
        // Only the notice dialog has tvsite, so it is picked out from the other dialogs shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvsite) != null).findFirst().get();
        assertEquals("Holiday", text(dialog, R.id.tvsite));
        assertEquals("School closed on Friday", text(dialog, R.id.tvsmess));
        launch(StudentHome.class, notice);
        assertEquals(1, Homes.notices());
    }
}
