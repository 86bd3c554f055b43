/*
 * The start: plays the phone's part for this app, which has no device here. It starts the school server
 * stand-in, launches the manifest's launcher Activity under Robolectric the way Android would, lets the
 * app's own flow run, and for each screen that opens prints what it shows and saves a picture of it
 * (target/screens). Given a user name and password, it types them into the login screen and follows the
 * home that opens. It replaces no app code.
 *
 * Run (README): mvn -q test-compile exec:java -Dexec.mainClass=schoolserver.StartApp -Dexec.classpathScope=test -Dstart.user=stu1 -Dstart.password=stu1pass
 */
package schoolserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestRunner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        private int screens;

        @Test
        public void run() throws Exception {
            SchoolServer.start();
            String user = System.getProperty("start.user");
            String password = System.getProperty("start.password");
            // The launcher Activity is named here by its class, whereas Android finds it through
            // the manifest's ACTION_MAIN and LAUNCHER intent filter.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.db.nascorp.anandaacademy", "com.db.nascorp.anandaacademy.BaseActivity.SplashActivity");
            // Unlike a phone, which keeps the app running, the walk stops after six screens, or
            // when a screen starts no Activity within the 15 s that next waits.
            while (intent != null && screens < 6) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                settle(1500);
                show(activity);
                EditText name = findHint(activity.getWindow().getDecorView(), "User name");
                if (name != null) {
                    if (user == null) {
                        System.out.println("(no user name and password given: the start ends at the login)");
                        return;
                    }
                    name.setText(user);
                    findHint(activity.getWindow().getDecorView(), "Password").setText(password);
                    activity.findViewById(activity.getResources().getIdentifier("btn_submit", "id", activity.getPackageName())).performClick();
                }
                intent = next(activity);
            }
        }

        /** The Activity that the screen starts by itself, waiting up to 15 s for its server answers. */
        private static Intent next(Activity activity) {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) return next;
                settle(100);
            }
            return null;
        }

        private static void settle(long millis) {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static EditText findHint(View v, String hint) {
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    EditText found = findHint(((ViewGroup) v).getChildAt(i), hint);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Prints the screen's visible texts and saves its picture. */
        private void show(Activity activity) throws Exception {
            View decor = activity.getWindow().getDecorView();
            // The picture is always drawn at 720 by 1280 pixels, which is the 360 by 640 dp of the
            // xhdpi qualifier at 2 pixels per dp, rather than at a device's own window size.
            int w = 720, h = 1280;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            screens++;
            System.out.println("=== screen " + screens + ": " + activity.getClass().getSimpleName());
            print(decor);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + file.getPath() + ")");
        }

        private static void print(View v) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText().toString().trim();
                if (text.isEmpty() && t.getHint() != null) text = "[" + t.getHint() + "]";
                if (!text.isEmpty()) System.out.println("  " + text.replace('\n', ' '));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
