package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void theTilesAreTheAdminsFromTheLoginColouredAndTheHeaderShowsTheAdmin() {
        Activity home = loginAs("adm1", "adm1pass");
        List<String> labels = Homes.labels(home);
        assertEquals(Homes.serverLabels("admin"), labels);
        assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
        assertEquals("Meera Kapoor", text(home, R.id.tv_Username));
        assertEquals("Designation : Principal", text(home, R.id.tv_class));
    }

    @Test
    public void tilesOpenTheSharedScreensWithTheAdminsFlags() {
        Activity home = loginAs("adm1", "adm1pass");
        opens(home, "Student Remarks", TeacherRemark.class);
        assertEquals("2", SPUser.getValue(home, "remt"));
        opens(home, "Library", MgmtLibrary.class);
        assertEquals("3", SPUser.getValue(home, "lints"));
        opens(home, "Announcements", MgmtAnouncement.class);
        assertEquals("3", SPUser.getValue(home, "anns"));
        SPUser.setBooleanValue(home, "ctyhgf", true);
        opens(home, "Communication (Self)", TeacherCommunication.class);
        assertFalse(SPUser.getBooleanValue(home, "ctyhgf"));
        SPUser.setBooleanValue(home, "selfleave", true);
        opens(home, "Self Leaves / Approvals", SelfLeaveActivity.class);
        assertFalse(SPUser.getBooleanValue(home, "selfleave"));
        opens(home, "Group Comm.", TeacherGroupListingActivity.class);
        assertEquals("2", SPUser.getValue(home, "groupUspe"));
        assertEquals("3", opens(home, "Class Broadcasts", BroadCasteMessageTeacherAndManagementActivity.class).getStringExtra("Status"));
    }

    @Test
    public void transportAttendanceAsksTheDateFirst() {
        Activity home = loginAs("adm1", "adm1pass");
        home.findViewById(R.id.tv_mark_attendence).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(home);
        assertEquals(Teacher_Mark_attendence.class.getName(), next.getComponent().getClassName());
        assertEquals("05-12-2026", next.getStringExtra("date"));
    }

    @Test
    public void theDrawerOpensChangePasswordAndAboutShowsThePushToken() {
        Activity home = loginAs("adm1", "adm1pass");
        home.findViewById(R.id.rl_changepassword).performClick();
        assertEquals(ChangePassword.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.rl_about).performClick();
        // the push service can't be reached here, so there is no token
        assertEquals("FCM Token : null", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TvFCMToken)).getText().toString());
    }

    @Test
    public void refreshShowsTheAdminsNewNameAndANewTileColouredAndOffersANewerVersion() {
        JsonObject admin = null;
        for (JsonElement e : SchoolServer.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("Meera Kapoor")) {
                admin = e.getAsJsonObject();
            }
        }
        final JsonObject adminRow = admin;
        Homes.withTileAddedAfter("admin", () -> loginAs("adm1", "adm1pass"), home -> {
            adminRow.addProperty("name", "Meera Kapoor-Rao");
            try {
                assertFalse(Homes.labels(home).contains("Track"));
                home.findViewById(R.id.rl_refresh).performClick();
                waitFor(() -> Homes.labels(home).contains("Track"));
                List<String> labels = Homes.labels(home);
                assertEquals(Homes.serverLabels("admin"), labels);
                assertEquals(Homes.serverColours(labels.size()), Homes.colours(home));
                assertEquals("Meera Kapoor-Rao", text(home, R.id.tv_Username));

                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
                assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
            } finally {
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
        assertEquals("Holiday", ((TextView) dialog.findViewById(R.id.tvsite)).getText().toString());
        assertEquals("School closed on Friday", ((TextView) dialog.findViewById(R.id.tvsmess)).getText().toString());
        launch(ManagementHome.class, notice);
        assertEquals(1, Homes.notices());
    }
}
