/*
 * Tests the admin home screen after login. Tile labels and colours must match what the server
 * gives for the admin role, and tiles must open the shared teacher screens with the flags the
 * admin needs. Transport attendance must ask for a date first, and the drawer entries must open
 * their screens. A refresh must pick up a renamed admin and an added tile, and a notice passed in
 * an intent must appear only once. Tests that change the server data restore it in a finally
 * block, so later tests still see the seed.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.ChangePassword;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.SelfLeaveActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherCommunication;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupListingActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherRemark;
import com.db.nascorp.anandaacademy.Teacher.Teacher_Mark_attendence;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import schoolserver.SchoolServer;

public class ManagementHomeTest extends AppTestBase {

    @Test
    public void theTilesAreTheAdminsFromTheLoginColouredAndTheHeaderShowsTheAdmin() {
        Activity home = loginAs("adm1", "adm1pass");
        List<String> labels = Homes.labels(home);
        // Labels are compared as lists, so their order matters as well as their content.
        assertEquals(Homes.serverLabels("admin"), labels);
        // The expected colours depend only on how many tiles there are.
        assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
        assertEquals("Meera Kapoor", text(home, R.id.tv_Username));
        assertEquals("Designation : Principal", text(home, R.id.tv_class));
    }

    @Test
    public void tilesOpenTheSharedScreensWithTheAdminsFlags() {
        Activity home = loginAs("adm1", "adm1pass");
        Homes.started(home, "Student Remarks", TeacherRemark.class);
        // Each shared screen reads a role value from SPUser that the tile stores before starting
        // it; this checks the value the admin's tile stores.
        assertEquals("2", SPUser.getValue(home, "remt"));
        Homes.started(home, "Library", MgmtLibrary.class);
        assertEquals("3", SPUser.getValue(home, "lints"));
        Homes.started(home, "Announcements", MgmtAnouncement.class);
        assertEquals("3", SPUser.getValue(home, "anns"));
        // The flag is set to true first, so the following assertion proves that the tile clears it
        // rather than finding it already false.
        SPUser.setBooleanValue(home, "ctyhgf", true);
        Homes.started(home, "Communication (Self)", TeacherCommunication.class);
        assertFalse(SPUser.getBooleanValue(home, "ctyhgf"));
        SPUser.setBooleanValue(home, "selfleave", true);
        Homes.started(home, "Self Leaves / Approvals", SelfLeaveActivity.class);
        assertFalse(SPUser.getBooleanValue(home, "selfleave"));
        Homes.started(home, "Group Comm.", TeacherGroupListingActivity.class);
        assertEquals("2", SPUser.getValue(home, "groupUspe"));
        // Class Broadcasts passes its role value as an intent extra instead of a stored
        // preference.
        assertEquals("3", Homes.started(home, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class).getStringExtra("Status"));
    }

    @Test
    public void transportAttendanceAsksTheDateFirst() {
        Activity home = loginAs("adm1", "adm1pass");
        // The date is picked before any screen starts. It is passed on as dd-MM-yyyy with the day
        // zero-padded, so day 5 becomes "05".
        pickDate(home, R.id.tv_mark_attendence, 2026, 12, 5);
        assertEquals("05-12-2026", nextStarted(home, Teacher_Mark_attendence.class).getStringExtra("date"));
    }

    @Test
    public void theDrawerOpensChangePasswordAndAboutShowsThePushToken() {
        Activity home = loginAs("adm1", "adm1pass");
        home.findViewById(R.id.rl_changepassword).performClick();
        nextStarted(home, ChangePassword.class);
        home.findViewById(R.id.rl_about).performClick();
        // the push service can't be reached here, so there is no token
        assertEquals("FCM Token : null", text(ShadowDialog.getLatestDialog(), R.id.TvFCMToken));
    }

    @Test
    public void refreshShowsTheAdminsNewNameAndANewTileColouredAndOffersANewerVersion() {
        JsonObject admin = null;
        // Finds the admin's employee row in the live server data by name, so it can be renamed in
        // place.
        for (JsonElement e : SchoolServer.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("Meera Kapoor")) {
                admin = e.getAsJsonObject();
            }
        }
        // Copied to a final local so the lambda can use it.
        final JsonObject adminRow = admin;
        // The tile is added only after the login, so the first home screen lacks it and only a
        // refresh can bring it in.
        Homes.withTileAddedAfter("admin", () -> loginAs("adm1", "adm1pass"), home -> {
            // The rename also happens after login, so the header can show the new name only after
            // the refresh.
            adminRow.addProperty("name", "Meera Kapoor-Rao");
            try {
                assertFalse(Homes.labels(home).contains("Track"));
                home.findViewById(R.id.rl_refresh).performClick();
                // The refresh answers asynchronously, so the test waits for the new tile instead
                // of asserting at once.
                waitFor(() -> Homes.labels(home).contains("Track"));
                List<String> labels = Homes.labels(home);
                assertEquals(Homes.serverLabels("admin"), labels);
                assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
                assertEquals("Meera Kapoor-Rao", text(home, R.id.tv_Username));

                // The refresh also shows an update dialog, and its OK button opens the store page
                // for this app's package.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
                assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
            } finally {
                // Restores the seed's name even when an assertion fails, because other tests find
                // the admin by it.
                adminRow.addProperty("name", "Meera Kapoor");
            }
        });
    }

    @Test
    public void aNoticeShowsOnce() {
        Activity home = loginAs("adm1", "adm1pass");
        SPUser.setBooleanValue(home, "nfcmt", true);
        Intent notice = new Intent(home, ManagementHome.class).putExtra("titles", "Holiday").putExtra("message", "School closed on Friday");
        launch(ManagementHome.class, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Holiday", text(dialog, R.id.tvsite));
        assertEquals("School closed on Friday", text(dialog, R.id.tvsmess));
        // Launching the same notice a second time must not show it again, so the count of notices
        // stays at one.
        launch(ManagementHome.class, notice);
        assertEquals(1, Homes.notices());
    }
}
