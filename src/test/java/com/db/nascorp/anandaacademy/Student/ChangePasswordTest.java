/*
 * Tests the student password change. A valid change finishes the screen, stores the new password
 * under the "p" preference and lets it log in; the test then changes it back so other tests can
 * still log in with the seeded password. A mismatch and a wrong current password each show their
 * own toast and leave the stored password unchanged.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

    /**
     * Logs in, taps the home's change-password tile and returns the screen that tile started.
     */
    private static ChangePassword open(String un, String pwd) {
        Activity home = loginAs(un, pwd);
        home.findViewById(R.id.rl_changepassword).performClick();
        return opened(home, ChangePassword.class);
    }

    /**
     * Fills the three fields in order and taps submit; the caller decides what to wait for
     * afterwards.
     */
    private static void submit(ChangePassword screen, String old, String npwd, String repeat) {
        type(screen.findViewById(R.id.et_old_password), old);
        type(screen.findViewById(R.id.et_new_password), npwd);
        type(screen.findViewById(R.id.et_repeat_password), repeat);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theNewPasswordIsKeptAndLaterCallsUseIt() {
        ChangePassword screen = open("stu2", "stu2pass");
        submit(screen, "stu2pass", "stu2new", "stu2new");
        waitFor(screen::isFinishing);
        assertEquals("stu2new", SPUser.getValue(screen, "p"));
        // The finally block restores the original password even if the login assertion fails, so
        // this account is not left with the new one for later tests.
        try {
            assertTrue(loginAs("stu2", "stu2new") instanceof StudentHome);
        } finally {
            ChangePassword back = open("stu2", "stu2new");
            submit(back, "stu2new", "stu2pass", "stu2pass");
            waitFor(back::isFinishing);
        }
    }

    @Test
    public void aMismatchOrAWrongCurrentPasswordIsSaidAndChangesNothing() {
        ChangePassword screen = open("stu1", "stu1pass");
        submit(screen, "stu1pass", "abc", "abd");
        // Asserted at once, unlike the wrong-password case below, which must wait for the answer
        // before its toast shows.
        assertEquals("New passwords do not match", ShadowToast.getTextOfLatestToast());

        submit(screen, "nope", "abc", "abc");
        waitFor(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("stu1pass", SPUser.getValue(screen, "p"));
    }
}
