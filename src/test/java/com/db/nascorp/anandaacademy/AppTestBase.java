package com.db.nascorp.anandaacademy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.db.nascorp.anandaacademy.BaseActivity.LoginActivity;
import com.db.nascorp.anandaacademy.BaseActivity.SplashActivity;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.function.Supplier;

import schoolserver.SchoolServer;

/**
 * Starts the school server stand-in once per JVM and drives the app as a user would. The JVM's own TLS
 * (Conscrypt off) and AppTestRunner let the app's https calls reach the stand-in.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    /** Turns the main looper until the condition holds (answers come from background threads). */
    protected static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next Activity that the given one starts, once it has started it (passing over permission requests). */
    protected static Intent nextStarted(Activity from) {
        return waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(from).getNextStartedActivity();
            }
            return next;
        });
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <A extends Activity> A launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The manifest's launcher, as Android starts it; returns the Activity it goes on to. */
    protected static Intent startApp() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted(splash);
    }

    /** Starts the app as newly installed, types the user name and password into the login and returns the home that opens. */
    protected static Activity loginAs(String un, String pwd) {
        SPUser.clear(RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class, startApp());
        type(login.findViewById(R.id.et_username), un);
        type(login.findViewById(R.id.et_password), pwd);
        login.findViewById(R.id.btn_submit).performClick();
        return launch(nextStarted(login));
    }

    protected static void type(View view, String text) {
        assertNotNull(view);
        ((EditText) view).setText(text);
    }
}
