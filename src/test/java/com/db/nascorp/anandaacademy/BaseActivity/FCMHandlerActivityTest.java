/*
 * Checks, for a student, a teacher and an admin, which screen each kind of tapped push notice ends
 * on and what it leaves behind in extras and stored preferences. Each case replays the notice
 * through tap(). That starts the splash with the notice's extras, checks that the splash hands
 * over to FCMHandlerActivity, and launches the handler. Staff screens are reached one step later,
 * through the home, via throughHome(). Tests log in first, because the same notice opens different
 * screens for each kind of user. Several steps share stored keys, so a key is cleared before any
 * step whose write must be proved anew.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.Management.MgmtCircular;
import com.db.nascorp.anandaacademy.Management.MgmtHomework;
import com.db.nascorp.anandaacademy.Student.CircularsActivity;
import com.db.nascorp.anandaacademy.Student.CommunicationActivity;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupCommunicationActivity;
import com.db.nascorp.anandaacademy.Student.LeaveActivity;
import com.db.nascorp.anandaacademy.Student.LibraryActivity;
import com.db.nascorp.anandaacademy.Student.StudentFee;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Student.StudentHomework;
import com.db.nascorp.anandaacademy.Student.StudentRemark;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View.BroadCasteMessageTeacherAndManagementActivity;
import com.db.nascorp.anandaacademy.Teacher.StudentLeave;
import com.db.nascorp.anandaacademy.Teacher.TeacherCommunication;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupMessageActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;
import com.db.nascorp.anandaacademy.Teacher.TeacherHomework;
import com.db.nascorp.anandaacademy.Teacher.TeacherRemark;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A tapped push notice: SplashActivity with the notice's extras → FCMHandlerActivity → the screen for the user's kind. */
public class FCMHandlerActivityTest extends AppTestBase {

    /** Taps a notice of that type as Android delivers it and returns what FCMHandlerActivity opens. */
    private static Intent tap(String type) {
        // Every tap carries the same extras. groupId is a string here, yet the group screen later
        // gets it as the int 2. title feeds both the info screen's titles and the group screen's
        // Name.
        Intent notice = new Intent().putExtra("type", type).putExtra("id", "7").putExtra("segment", "")
                .putExtra("message", "Bring your kit").putExtra("title", "Sports day").putExtra("groupId", "2");
        // The splash must hand the extras on to the handler rather than open a screen itself,
        // which the next line checks.
        Intent handler = nextStarted(launch(SplashActivity.class, notice));
        assertEquals(FCMHandlerActivity.class.getName(), handler.getComponent().getClassName());
        return nextStarted(launch(handler));
    }

    /** The home that the notice started, and the screen its notification(...) opens. */
    private static Intent throughHome(Class<? extends Activity> home, Intent started) {
        // For staff the handler opens the home first, and launching that home is what starts the
        // target screen.
        assertOpens(home, started);
        return nextStarted(launch(started));
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static String prefs(String key) {
        // Reads the raw preference file with an empty-string default, so a missing key fails the
        // contains checks instead of throwing.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).getString(key, "");
    }

    private static String sp(String key) {
        return SPUser.getValue(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void aStudentsNoticesOpenTheStudentScreens() {
        loginAs("stu1", "stu1pass");
        assertOpens(StudentFee.class, tap("feeDep"));
        assertOpens(CircularsActivity.class, tap("circular"));
        // The student's stored circulars hold only the student circular, not the staff one the
        // admin sees.
        assertTrue(prefs("jsonobject").contains("Annual sports day"));
        assertFalse(prefs("jsonobject").contains("Staff meeting"));
        assertOpens(StudentHomework.class, tap("hw"));
        assertTrue(prefs("jsonarrays").contains("Fractions worksheet"));
        assertFalse(prefs("jsonarrays").contains("Poem recitation"));
        Intent broadcasts = tap("clsBrd");
        assertOpens(BroadCasteMessageTeacherAndManagementActivity.class, broadcasts);
        // Status is the user kind's number: 1 here, 2 for a teacher and 3 for an admin in the
        // tests below.
        assertEquals("1", broadcasts.getStringExtra("Status"));
        assertOpens(StudentRemark.class, tap("rem"));
        Intent info = tap("info");
        assertOpens(StudentHome.class, info);
        assertEquals("Sports day", info.getStringExtra("titles"));
        assertEquals("Bring your kit", info.getStringExtra("message"));
        // The info notice also sets nfcmt, for every kind of user.
        assertTrue(SPUser.getBooleanValue(RuntimeEnvironment.getApplication(), "nfcmt"));
        Intent group = tap("grpComm");
        assertOpens(StudentGroupCommunicationActivity.class, group);
        assertEquals("Sports day", group.getStringExtra("Name"));
        assertEquals(2, group.getIntExtra("GroupId", 0));
        assertOpens(CommunicationActivity.class, tap("comm"));
        assertOpens(LeaveActivity.class, tap("leaveStu"));
        // Leave notices route the same for every kind: leaveStu to LeaveActivity and leaveEmp to
        // StudentLeave.
        assertOpens(StudentLeave.class, tap("leaveEmp"));
    }

    @Test
    public void aTeachersNoticesOpenTheStaffScreensThroughTheHome() {
        loginAs("tch1", "tch1pass");
        // Fee notices skip the home even for staff, unlike circulars, homework and remarks.
        assertOpens(StudentFee.class, tap("feeDep"));
        assertOpens(MgmtCircular.class, throughHome(TeacherHome.class, tap("circular")));
        assertOpens(TeacherHomework.class, throughHome(TeacherHome.class, tap("hw")));
        Intent broadcasts = tap("clsBrd");
        assertOpens(BroadCasteMessageTeacherAndManagementActivity.class, broadcasts);
        assertEquals("2", broadcasts.getStringExtra("Status"));
        assertOpens(TeacherRemark.class, throughHome(TeacherHome.class, tap("rem")));
        assertEquals("1", sp("remt"));
        assertOpens(LibraryActivity.class, tap("libIss"));
        assertEquals("2", sp("lints"));
        // lints is cleared before libRet, so the next check proves that libRet writes it too and
        // that the value is not left over from libIss.
        SPUser.setValue(RuntimeEnvironment.getApplication(), "lints", "");
        assertOpens(LibraryActivity.class, throughHome(TeacherHome.class, tap("libRet")));
        assertEquals("2", sp("lints"));
        Intent info = tap("info");
        assertOpens(TeacherHome.class, info);
        assertEquals("Sports day", info.getStringExtra("titles"));
        assertTrue(SPUser.getBooleanValue(RuntimeEnvironment.getApplication(), "nfcmt"));
        Intent group = tap("grpComm");
        assertOpens(TeacherGroupMessageActivity.class, group);
        assertEquals(2, group.getIntExtra("GroupId", 0));
        assertEquals("1", sp("groupUspe"));
        assertOpens(TeacherCommunication.class, tap("comm"));
        // A teacher's comm notice sets ctyhgf to true; the admin case below presets it to true to
        // prove that it gets cleared.
        assertTrue(SPUser.getBooleanValue(RuntimeEnvironment.getApplication(), "ctyhgf"));
        assertOpens(LeaveActivity.class, tap("leaveStu"));
        assertOpens(StudentLeave.class, tap("leaveEmp"));
    }

    @Test
    public void anAdminsNoticesOpenTheManagementScreensThroughTheHome() {
        loginAs("adm1", "adm1pass");
        assertOpens(StudentFee.class, tap("feeDep"));
        Intent circulars = throughHome(ManagementHome.class, tap("circular"));
        assertOpens(MgmtCircular.class, circulars);
        // The admin's circular list carries both staff and student circulars, unlike the student's
        // stored one.
        assertTrue(circulars.getStringExtra("jsonArray").contains("Staff meeting"));
        assertTrue(circulars.getStringExtra("jsonArray").contains("Annual sports day"));
        assertOpens(MgmtHomework.class, throughHome(ManagementHome.class, tap("hw")));
        // Homework that the student's list left out is present for the admin.
        assertTrue(prefs("array_first").contains("Poem recitation"));
        Intent broadcasts = tap("clsBrd");
        assertOpens(BroadCasteMessageTeacherAndManagementActivity.class, broadcasts);
        assertEquals("3", broadcasts.getStringExtra("Status"));
        assertOpens(LibraryActivity.class, throughHome(ManagementHome.class, tap("libIss")));
        assertEquals("3", sp("lints"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "lints", "");
        assertOpens(LibraryActivity.class, throughHome(ManagementHome.class, tap("libRet")));
        assertEquals("3", sp("lints"));
        Intent info = tap("info");
        assertOpens(ManagementHome.class, info);
        assertEquals("Bring your kit", info.getStringExtra("message"));
        assertTrue(SPUser.getBooleanValue(RuntimeEnvironment.getApplication(), "nfcmt"));
        Intent group = tap("grpComm");
        // Admins share the teacher's group screen; groupUspe tells them apart, 1 for a teacher and
        // 2 for an admin.
        assertOpens(TeacherGroupMessageActivity.class, group);
        assertEquals("Sports day", group.getStringExtra("Name"));
        assertEquals("2", sp("groupUspe"));
        assertOpens(LeaveActivity.class, tap("leaveStu"));
        assertOpens(StudentLeave.class, tap("leaveEmp"));
    }

    /** The slips the issue names: a student's libIss/libRet, an admin's comm and rem. */
    @Test
    public void theLibraryRemarksAndCommunicationNoticesSetTheRightKind() {
        loginAs("stu1", "stu1pass");
        assertOpens(LibraryActivity.class, tap("libIss"));
        assertEquals("1", sp("lints"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "lints", "");
        assertOpens(LibraryActivity.class, tap("libRet"));
        assertEquals("1", sp("lints"));

        // The second login switches the stored user kind, which the checks below depend on.
        loginAs("adm1", "adm1pass");
        SPUser.setBooleanValue(RuntimeEnvironment.getApplication(), "ctyhgf", true);
        assertOpens(TeacherCommunication.class, tap("comm"));
        assertFalse(SPUser.getBooleanValue(RuntimeEnvironment.getApplication(), "ctyhgf"));
        // Admin remarks go to the teacher's remark screen, with remt set to 2 rather than the
        // teacher's 1.
        assertOpens(TeacherRemark.class, throughHome(ManagementHome.class, tap("rem")));
        assertEquals("2", sp("remt"));
    }

    @Test
    public void withoutANetworkTheNoticeSaysSoAndOpensNothing() {
        loginAs("stu1", "stu1pass");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only a few extras are needed, since nothing is opened.
        Intent notice = new Intent().putExtra("type", "feeDep").putExtra("id", "7").putExtra("title", "Fee");
        FCMHandlerActivity handler = launch(nextStarted(launch(SplashActivity.class, notice)));
        assertEquals("Internet/wi-fi not working.", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.isFinishing());
        // Drains every intent the handler started and requires that none names a screen class; if
        // none was started, the loop body never runs.
        for (Intent next; (next = shadowOf(handler).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }
}
