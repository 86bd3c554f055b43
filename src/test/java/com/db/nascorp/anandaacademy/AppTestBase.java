/*
 * Base for Robolectric tests that run the app against an in-process school server and act as a
 * user would: launching activities, typing into fields, tapping rows, picking dates and following
 * started Intents. Server answers arrive on background threads, so most queries go through
 * waitFor, which turns the main looper until a value appears or 15 seconds pass. Screens are
 * chained by reading the Intent the previous screen started and launching it; drain empties that
 * queue when a test wants only later starts. The server's JSON data is shared between tests, so
 * withText puts back any change it makes to a row.
 */
package com.db.nascorp.anandaacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseActivity.LoginActivity;
import com.db.nascorp.anandaacademy.BaseActivity.SplashActivity;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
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
        // The deadline is 15 seconds of wall-clock time. Each round idles the main looper, then
        // sleeps 20 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // A result counts when it is non-null and not Boolean.FALSE, so a Boolean supplier
            // waits for true and any other supplier waits for a value, which is then returned.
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
            // Intents with no component are consumed from the queue and skipped, so only an
            // Activity start ends the wait.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(from).getNextStartedActivity();
            }
            return next;
        });
    }

    /** The next Activity that the given one starts, checked to be of that class. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = nextStarted(from);
        // Compares exact class names, so the started class must be this one, not a subclass or
        // superclass of it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen that the given one starts, checked to be of that class, launched. */
    protected static <A extends Activity> A opened(Activity from, Class<A> screen) {
        return launch(screen, nextStarted(from, screen));
    }

    /** Forgets what the activity has started so far (the next started Activity is then a new one). */
    protected static void drain(Activity screen) {
        // getNextStartedActivity removes each Intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // started before
        }
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, as
        // when it is shown to the user.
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
        // Advances the main looper's clock by 2 seconds, so work the splash posted with a delay
        // within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted(splash);
    }

    /** Starts the app as newly installed, types the user name and password into the login and returns the home that opens. */
    protected static Activity loginAs(String un, String pwd) {
        // Clears the stored user first, so no earlier test's login carries into this one.
        SPUser.clear(RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class, startApp());
        type(login.findViewById(R.id.et_username), un);
        type(login.findViewById(R.id.et_password), pwd);
        login.findViewById(R.id.btn_submit).performClick();
        // The home's class is read from the started Intent, so the same call serves any kind of
        // user.
        return launch(nextStarted(login));
    }

    /**
     * Opens the screen and turns the phone while its lists load (the app's loads wait in its background queue until
     * it has turned); checks that the first screen's Loading dialogs went with it, checks the turned screen, and
     * that nothing crashed on the way.
     */
    protected static <A extends Activity> void turnWhileLoading(Class<A> type, Intent intent, Consumer<A> turned) {
        // Exceptions on any thread are collected here instead of ending the test, and they are
        // checked only after the turned screen has been checked.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The blocked task occupies AsyncTask's default serial executor, so the screen's own
        // AsyncTasks queue behind it and cannot answer before the recreate.
        CountDownLatch held = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }.execute();
        try {
            // Snapshots the dialogs already shown, so only those opened by this screen's setup
            // count as its Loading dialogs.
            List<Dialog> earlier = new ArrayList<>(ShadowDialog.getShownDialogs());
            ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
            List<Dialog> loading = new ArrayList<>(ShadowDialog.getShownDialogs());
            loading.removeAll(earlier);
            assertFalse(loading.isEmpty());
            // recreate destroys the first instance and builds a new one, as a rotation does. The
            // latch is released only afterwards, so the queued loads finish against the destroyed
            // screen.
            screen.recreate();
            held.countDown();
            for (Dialog d : loading) {
                assertFalse(d.isShowing());
            }
            turned.accept(screen.get());
            // Comparing the list's text puts the crashes themselves into the failure message.
            assertEquals("[]", crashes.toString());
        } finally {
            // A second countDown does nothing if the latch is already open, and it frees the
            // background thread when an assertion failed first.
            held.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    protected static void type(View view, String text) {
        // The cast fails when the id names a view that is not an EditText.
        assertNotNull(view);
        ((EditText) view).setText(text);
    }

    /** Taps the field and sets that date (month 1-12) in the date picker it opens. */
    protected static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 3 (March) is passed as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted to the main looper before the test reads
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field and picks the row with that label (tvName) in the list dialog it opens. */
    protected static void pick(Activity screen, int field, String label) {
        screen.findViewById(field).performClick();
        // The list is looked up in the latest dialog shown, so the tapped field must open a dialog
        // that contains R.id.list_teachers.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers);
        tapRow(list, R.id.tvName, label);
    }

    /** The address the activity has just opened in the browser (an ACTION_VIEW Intent). */
    protected static String browser(Activity screen) {
        // Takes the next started Intent whatever its component, so any earlier pending starts must
        // be drained first.
        Intent view = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** The server's row with that id in that list of its data. */
    protected static JsonObject serverRow(String list, int id) {
        for (JsonElement e : SchoolServer.data().getAsJsonArray(list)) {
            // Rows are matched on an integer "id" member; a row without one throws.
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }

    /** Taps the one link in the view's text; returns the text it covers and the address it opens, joined by "|". */
    protected static String tapLink(Activity screen, TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
        // The covered text comes from the span's start and end, and browser waits for the
        // ACTION_VIEW Intent that the click started.
        return text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])) + "|" + browser(screen);
    }

    /** Runs the steps while the server's row has that text in that field, then gives the row its own text back. */
    protected static void withText(JsonObject row, String field, String text, Runnable steps) {
        // own may be null when the field was absent. Gson's add stores JsonNull for a null value,
        // so the field then stays present as null.
        JsonElement own = row.get(field);
        row.addProperty(field, text);
        try {
            steps.run();
        } finally {
            row.add(field, own);
        }
    }

    /** What the server gives for a file URL the app opens (its query value encoded as a browser would). */
    protected static String fetch(String url) throws Exception {
        // 5 is the length of "?key=", so the cut falls just after '='. Only the value is encoded:
        // for example "a b" becomes "a+b", because URLEncoder writes a space as '+'.
        int q = url.indexOf("?key=");
        String encoded = url.substring(0, q + 5) + URLEncoder.encode(url.substring(q + 5), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(encoded).openConnection();
        // Any status other than 200 fails before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list (ListView, GridView) with that id, once its answer has arrived. */
    protected static <L extends AdapterView<?>> L list(Activity screen, int id) {
        L list = screen.findViewById(id);
        // Waits on the adapter rather than on rows, so an answer with no rows still counts as
        // arrived.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The list with that id of the activity's tab (a Fragment of that type), once that tab's answer has arrived. */
    protected static ListView tabList(FragmentActivity activity, Class<? extends Fragment> tab, int listId) {
        return waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    ListView list = f.getView().findViewById(listId);
                    // Returns the first matching Fragment's list, or null to keep waiting. A
                    // Fragment with no view yet is passed over.
                    return list.getAdapter() != null ? list : null;
                }
            }
            return null;
        });
    }

    /** The list's adapter, once its answer has arrived. */
    private static Adapter adapter(AdapterView<?> list) {
        if (list.getAdapter() == null) {
            waitFor(() -> list.getAdapter() != null);
        }
        return list.getAdapter();
    }

    /** A row of a list (ListView, GridView), once its answer has arrived. */
    public static View row(AdapterView<?> list, int position) {
        // Builds a fresh row with no convertView on each call, so the row reflects the adapter's
        // data, not what is on screen.
        return adapter(list).getView(position, null, list);
    }

    /** The texts of the view with that id in each row, each followed by "|". */
    public static String rows(AdapterView<?> list, int id) {
        StringBuilder out = new StringBuilder();
        // getCount is read on each round, so rows added during the loop are included.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            out.append(text(row(list, i), id)).append('|');
        }
        return out.toString();
    }

    /** The position of the row whose view with that id shows that text. */
    public static int find(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        // The error lists every row's text to show what the list held.
        throw new AssertionError("no row " + text + " in " + rows(list, id));
    }

    /** Taps the row at that position. */
    public static void tapRow(AdapterView<?> list, int position) {
        // Passes the position as the row id too, so a listener that reads the id gets the
        // position.
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps the row whose view with that id shows that text. */
    public static void tapRow(AdapterView<?> list, int id, String text) {
        tapRow(list, find(list, id, text));
    }

    /** Lays the list out tall enough to show every row, scrolls to its end and lets it come to rest. */
    protected static void scrollToEnd(ListView list) {
        // Measuring and laying out before the scroll-state call lets the list's visible range
        // cover every row when the listener reads it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // ListView has no getter for its scroll listener, so it is read from AbsListView's field;
        // a list without one fails at the call below.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Only the idle-state callback is sent and onScroll is never called, so this reaches only
        // code that acts on the state change.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger's tap on the row at that position, as the list has laid it out. */
    protected static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the row's centre in the list's coordinates. The row must already be laid out, or
        // findViewByPosition returns null.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, short enough to count as a tap rather than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A RecyclerView row as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = waitFor(list::getAdapter);
        // Creates and binds a new holder on each call instead of reading a laid-out child, so it
        // works for rows that are not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the view with that id in each RecyclerView row, each followed by "|". */
    public static String items(RecyclerView list, int id) {
        StringBuilder out = new StringBuilder();
        // Each round waits for the adapter and reads the item count again.
        for (int i = 0; i < waitFor(list::getAdapter).getItemCount(); i++) {
            out.append(text(item(list, i), id)).append('|');
        }
        return out.toString();
    }
}
