/*
 * Opens the Track tile as a student, a teacher and an admin in turn, and checks that each web view
 * loads the same tracking page URL from the school server.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;

public class Stu_Location_TrackingTest extends AppTestBase {

    @Test
    public void eachKindOfUserGetsTheSchoolsTrackingPage() {
        for (String user : new String[]{"stu1", "tch1", "adm1"}) {
            Stu_Location_Tracking screen = Homes.open(user, user + "pass", "Track", Stu_Location_Tracking.class);
            WebView page = screen.findViewById(R.id.webview);
            // The user name is the failure message, so a mismatch tells which login loaded a
            // different page.
            assertEquals(user, "http://127.0.0.1:8089/file?key=track.html", shadowOf(page).getLastLoadedUrl());
        }
    }
}
