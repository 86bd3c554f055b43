package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import schoolserver.SchoolServer;

/** Opens the student's message screens from the home's tiles and reads and scrolls their lists as a user does. */
public abstract class MessagesTestBase extends AppTestBase {

    /** The screen that the tile with that label opens, checked to be of that type and started. */
    protected static <A extends Activity> A openTile(Activity home, String label, Class<A> screen) {
        GridView grid = home.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tile = adapter.getView(i, null, grid);
            if (label.equals(text(tile, R.id.tvName))) {
                grid.performItemClick(tile, i, adapter.getItemId(i));
                Intent next = nextStarted(home);
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return launch(screen, next);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The list of a tab (a Fragment of that type) of the activity, once that tab's answer has arrived. */
    protected static ListView tabList(FragmentActivity activity, Class<? extends Fragment> tab) {
        return waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.list_outbox);
                    return list.getAdapter() != null ? list : null;
                }
            }
            return null;
        });
    }

    /** A row of a list, once its answer has arrived. */
    protected static View row(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the view with that id in each row, joined with "|". */
    protected static String rows(AdapterView<?> list, int id) {
        waitFor(() -> list.getAdapter() != null);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(row(list, i), id)).append('|');
        }
        return out.toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough to show every row, scrolls to its end and lets it come to rest. */
    protected static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The next file the activity opens (an ACTION_VIEW Intent), passing over other started Intents. */
    protected static Intent nextOpened(Activity from) {
        return waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(from).getNextStartedActivity();
            }
            return next;
        });
    }

    /** What the server gives for a file URL the app opens (its query value encoded as a browser would). */
    protected static String fetch(String url) throws Exception {
        int q = url.indexOf("?key=");
        String encoded = url.substring(0, q + 5) + URLEncoder.encode(url.substring(q + 5), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(encoded).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's messages (the staff side reads the same rows). */
    protected static JsonArray messages() {
        return SchoolServer.data().getAsJsonArray("messages");
    }

    protected static JsonObject message(int id) {
        for (JsonElement e : messages()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + id);
    }

    protected static JsonObject lastMessage() {
        JsonArray all = messages();
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** How many conversations have a message to that person (s<sid> / e<eid>). */
    protected static int conversationsOf(String person) {
        Set<String> threads = new HashSet<>();
        for (JsonElement e : messages()) {
            JsonObject m = e.getAsJsonObject();
            if (m.getAsJsonArray("to").toString().contains("\"" + person + "\"")) {
                threads.add(m.get("thread").getAsString());
            }
        }
        return threads.size();
    }
}
