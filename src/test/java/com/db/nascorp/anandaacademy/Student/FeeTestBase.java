package com.db.nascorp.anandaacademy.Student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import schoolserver.SchoolServer;

/**
 * Opens the fee screens from the student home's tiles and reads what they show.
 */
public abstract class FeeTestBase extends AppTestBase {

    /** Taps the home's tile with that label and returns the screen it starts. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A tile(Activity home, String label) {
        GridView grid = home.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tile = adapter.getView(i, null, grid);
            if (label.equals(((TextView) tile.findViewById(R.id.tvName)).getText().toString())) {
                grid.performItemClick(tile, i, adapter.getItemId(i));
                return (A) launch(nextStarted(home));
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Waits until the screen's fee answer has arrived ("As on" shown). */
    protected static <A extends Activity> A loaded(A screen) {
        waitFor(() -> !text(screen, R.id.tvAson).isEmpty());
        return screen;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the period picker and picks that entry. */
    protected static void pickPeriod(Activity screen, String name) {
        screen.findViewById(R.id.etMonth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.list_teachers);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i), R.id.tvName))) {
                list.performItemClick(row(list, i), i, i);
                return;
            }
        }
        throw new AssertionError("no period " + name);
    }

    /** The HTML a web view was last given, once it has been given one. */
    protected static String page(WebView webView) {
        return waitFor(() -> {
            ShadowWebView web = shadowOf(webView);
            if (web.getLastLoadDataWithBaseURL() != null) return web.getLastLoadDataWithBaseURL().data;
            return web.getLastLoadData() == null ? null : web.getLastLoadData().data;
        });
    }

    /** Forgets what was started before (the next started Activity is then the next one). */
    protected static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // started before
        }
    }

    /** The server stand-in's fee settings (the school's choices: gateway, receipts, period picker). */
    protected static JsonObject feeSettings() {
        return SchoolServer.data().getAsJsonObject("feeSettings");
    }

    protected static JsonArray serverList(String name) {
        return SchoolServer.data().getAsJsonArray(name);
    }
}
