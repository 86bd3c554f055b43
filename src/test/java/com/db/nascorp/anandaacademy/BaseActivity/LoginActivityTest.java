/*
 * Drives the login screen against the test school server's data for each kind of user. It checks
 * which home opens and which stored keys the login leaves for other screens, and also covers a
 * refused login, an empty field and logout.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void aStudentOpensTheStudentHomeWithTheKeysOtherScreensRead() {
        Activity home = loginAs("stu1", "stu1pass");
        assertTrue(home instanceof StudentHome);
        // The password is stored under p and the school session's start under stdate, keys that
        // other screens read.
        assertEquals("stu1pass", SPUser.getValue(home, "p"));
        assertEquals("1", SPUser.getValue(home, "si"));
        assertEquals("2026-04-01", SPUser.getValue(home, "stdate"));
        // A device id is always stored, since logout later removes it from the server's device
        // list.
        assertFalse(SPUser.getValue(home, "imei").isEmpty());
        // The home's tile list is kept as JSON in the raw preference file; the check looks for the
        // Attendance tile's name field.
        String tiles = home.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).getString("jsonarray", "");
        assertTrue(tiles.contains("\"name\":\"Attendance\""));
    }

    @Test
    public void aTeacherOpensTheTeacherHome() {
        assertTrue(loginAs("tch1", "tch1pass") instanceof TeacherHome);
        assertEquals("teacher", SPUser.getValue(RuntimeEnvironment.getApplication(), "utype"));
    }

    @Test
    public void anAdminOpensTheManagementHome() {
        Activity admin = loginAs("adm1", "adm1pass");
        assertTrue(admin instanceof ManagementHome);
        // An admin's dep value is stored as a JSON array.
        assertTrue(SPUser.getValue(admin, "dep").startsWith("["));
    }

    @Test
    public void aRefusalShowsTheServersErrorAndAnEmptyFieldSendsNothing() {
        LoginActivity login = launch(LoginActivity.class, startApp());
        type(login.findViewById(R.id.et_username), "stu1");
        type(login.findViewById(R.id.et_password), "wrong");
        login.findViewById(R.id.btn_submit).performClick();
        // The refusal comes from the server, so the test waits for a toast before checking its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUser.getValue(login, "user_id"));

        // With an empty password the message is shown at once, without waiting, and no screen is
        // started, so the check happens before any request.
        type(login.findViewById(R.id.et_password), "");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter user name and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutEndsThisDevicesLoginAndShowsTheLogin() {
        Activity home = loginAs("stu1", "stu1pass");
        String imei = SPUser.getValue(home, "imei");
        // The login registered this device under its id on the server.
        assertTrue(SchoolServer.data().getAsJsonObject("devices").has(imei));
        home.findViewById(R.id.rl_logout).performClick();
        // Logout goes through a confirmation dialog, and its OK button ends the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        nextStarted(home, LoginActivity.class);
        assertEquals("", SPUser.getValue(home, "user_id"));
        assertFalse(SchoolServer.data().getAsJsonObject("devices").has(imei));
    }
}
