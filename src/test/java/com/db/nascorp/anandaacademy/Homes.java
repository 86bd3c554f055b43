/*
 * Reads a home screen's tile grid as plain labels and colours and taps tiles by label. It also
 * derives, from the server's seed data, the labels and colours each kind of user should see, so
 * tests can compare the two lists. open() chains login, tap and launch into one call.
 * withTileAddedAfter() edits the seed around a login to model a tile that arrives with a newer app
 * version.
 */
package com.db.nascorp.anandaacademy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import schoolserver.SchoolServer;

/** A home's tiles as the user sees them, and the tiles and colours the server's data gives that kind of user. */
public final class Homes {

    /**
     * Holds only static helpers, so it is never built.
     */
    private Homes() {
    }

    /** Each tile's label, in grid order. */
    public static List<String> labels(Activity home) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid(home).getAdapter().getCount(); i++) {
            // tile() builds a fresh view from the adapter for each position, so off-screen tiles
            // are read as well as visible ones.
            labels.add(((TextView) tile(home, i).findViewById(R.id.tvName)).getText().toString());
        }
        return labels;
    }

    /** Each tile's background colour, "#RRGGBB", in grid order. */
    public static List<String> colours(Activity home) {
        List<String> colours = new ArrayList<>();
        for (int i = 0; i < grid(home).getAdapter().getCount(); i++) {
            int c = ((ColorDrawable) tile(home, i).findViewById(R.id.rl_holder).getBackground()).getColor();
            // Masking drops the alpha byte so the result matches the server's six-digit form; for
            // example, 0xFF1E88E5 becomes #1E88E5.
            colours.add(String.format("#%06X", c & 0xFFFFFF));
        }
        return colours;
    }

    /** Taps the tile with that label. */
    public static void tap(Activity home, String label) {
        int i = labels(home).indexOf(label);
        if (i < 0) {
            throw new AssertionError("no tile " + label);
        }
        GridView grid = grid(home);
        // The click passes a freshly built tile view and the adapter's own item id for that
        // position.
        grid.performItemClick(tile(home, i), i, grid.getAdapter().getItemId(i));
    }

    /** Taps the tile with that label; returns the Intent of the screen it starts, checked to be of that class. */
    public static Intent started(Activity home, String label, Class<? extends Activity> screen) {
        tap(home, label);
        Intent next = AppTestBase.nextStarted(home);
        // The label is the failure message, naming the tile whose screen was wrong.
        assertEquals(label, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the tile with that label and returns the screen it starts, checked to be of that class. */
    public static <A extends Activity> A open(Activity home, String label, Class<A> screen) {
        return AppTestBase.launch(screen, started(home, label, screen));
    }

    /** Logs in, taps the home's tile with that label and returns the screen it starts, checked to be of that class. */
    public static <A extends Activity> A open(String un, String pwd, String label, Class<A> screen) {
        return open(AppTestBase.loginAs(un, pwd), label, screen);
    }

    /** The labels of the server's tiles for that kind of user ("student", "teacher", "admin"). */
    public static List<String> serverLabels(String type) {
        List<String> labels = new ArrayList<>();
        for (JsonElement e : SchoolServer.data().getAsJsonObject("tiles").getAsJsonArray(type)) {
            labels.add(e.getAsJsonObject().get("name").getAsString());
        }
        return labels;
    }

    /** The colours of n tiles: the server's colours in turn. */
    public static List<String> serverColours(int n) {
        List<String> colours = new ArrayList<>();
        int count = SchoolServer.data().getAsJsonArray("colors").size();
        for (int i = 0; i < n; i++) {
            // Colours repeat from the start when tiles outnumber them: with 3 colours and n of 5,
            // the result is colours 0, 1, 2, 0, 1. Upper case matches the output of colours().
            colours.add(SchoolServer.data().getAsJsonArray("colors").get(i % count).getAsString().toUpperCase());
        }
        return colours;
    }

    /**
     * Logs in while the server's data lacks that kind of user's last tile, as if the school had not added it yet;
     * then gives it back, with a newer app version (andVer 2), and runs the action on the home. The data goes
     * back as it was.
     */
    public static void withTileAddedAfter(String type, Supplier<Activity> login, Consumer<Activity> action) {
        JsonArray tiles = SchoolServer.data().getAsJsonObject("tiles").getAsJsonArray(type);
        JsonElement andVer = SchoolServer.data().get("andVer");
        // The last tile is taken out for the login and put back in the finally block, even if the
        // login fails.
        JsonElement last = tiles.remove(tiles.size() - 1);
        Activity home;
        try {
            home = login.get();
        } finally {
            tiles.add(last);
        }
        // andVer is raised only after the tile is back, so the home sees both the new tile and a
        // newer version when the action runs.
        SchoolServer.data().add("andVer", new JsonPrimitive(2));
        try {
            action.accept(home);
        } finally {
            // The old andVer is restored even when the action fails.
            SchoolServer.data().add("andVer", andVer);
        }
    }

    /** How many notice dialogs (notify_dialog) have been shown. */
    public static long notices() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvsite) != null).count();
    }

    private static GridView grid(Activity home) {
        return home.findViewById(R.id.grid);
    }

    private static View tile(Activity home, int i) {
        return grid(home).getAdapter().getView(i, null, grid(home));
    }
}
