/*
 * Checks where the app's start leads. With one school it goes straight to login, with several to a
 * school picker, and when the school lacks its address to an error toast. Someone already logged
 * in goes home. Each test that edits the shared server data puts it back in a finally block, so
 * later tests see the seed.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import schoolserver.SchoolServer;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withOneSchoolTheStartOpensTheLogin() {
        Intent next = startApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The single school's url is stored as burl without any pick.
        assertEquals("127.0.0.1:8089", SPUrl.getValue(RuntimeEnvironment.getApplication(), "burl"));
    }

    @Test
    public void withSeveralSchoolsThePickedOneIsStoredAndOpensTheLogin() {
        JsonArray schools = SchoolServer.data().getAsJsonArray("schools");
        // The copy keeps every other field of the first school, so only name, town and url differ.
        JsonObject second = schools.get(0).getAsJsonObject().deepCopy();
        second.addProperty("name", "Second School");
        second.addProperty("town", "Second Town");
        second.addProperty("url", "localhost:8089");
        schools.add(second);
        try {
            Intent next = startApp();
            assertEquals(SelectSchool.class.getName(), next.getComponent().getClassName());
            SelectSchool select = launch(SelectSchool.class, next);
            ListView list = select.findViewById(R.id.listview);
            assertEquals(2, list.getAdapter().getCount());
            // Row 1 is the added school, so its town shows there.
            assertEquals("Second Town", text(row(list, 1), R.id.tv_address));

            // Clicking position 1 picks the second school, whose url must replace burl.
            list.performItemClick(null, 1, 1);
            nextStarted(select, LoginActivity.class);
            assertEquals("localhost:8089", SPUrl.getValue(select, "burl"));
        } finally {
            schools.remove(second);
        }
    }

    @Test
    public void aSchoolListWithoutTheSchoolsAddressShowsAMessage() {
        JsonObject school = SchoolServer.data().getAsJsonArray("schools").get(0).getAsJsonObject();
        JsonElement url = school.remove("url");
        try {
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            // Advances the main looper two seconds so that any work the splash posts with a delay
            // runs before the wait for the toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            school.add("url", url);
        }
    }

    @Test
    public void aLoggedInUserGoesStraightHomeAndIsLoggedInAgain() {
        loginAs("stu2", "stu2pass");
        // Index 2 of the students is taken as this login's profile; renaming it after login shows
        // whether the start logs in again.
        JsonObject profile = SchoolServer.data().getAsJsonArray("students").get(2).getAsJsonObject();
        String name = profile.get("name").getAsString();
        profile.addProperty("name", "Kabir S. Singh");
        try {
            Intent home = startApp();
            assertEquals(StudentHome.class.getName(), home.getComponent().getClassName());
            // The stored name aa only takes the new name if the start fetched the profile afresh.
            waitFor(() -> SPUser.getValue(RuntimeEnvironment.getApplication(), "aa").equals("Kabir S. Singh"));
        } finally {
            profile.addProperty("name", name);
        }
    }
}
