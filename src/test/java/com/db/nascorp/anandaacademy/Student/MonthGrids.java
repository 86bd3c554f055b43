/*
 * Reads and drives month-grid screens, which keep the month title in tv_month, have previous and
 * next buttons, and show days in gv_calendar. The grid adapter's items are the date strings
 * "yyyy-MM-dd", which index matches, and each cell's tv_type shows that day's mark. Tapping a day
 * opens a dialog whose list_teachers list gives the day's rows or events. All state stays on the
 * screen; the class only holds static helpers.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;

import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/** A month-grid screen (attendance, calendar, homework) as the user pages and reads it. */
public final class MonthGrids {

    /**
     * Only static helpers, so it is never instantiated.
     */
    private MonthGrids() {
    }

    public static String month(Activity screen) {
        return AppTestBase.text(screen, R.id.tv_month);
    }

    /** Pages with the previous/next buttons until the title shows that month ("December 2026"). */
    public static void show(Activity screen, String month) {
        // A US locale makes English month names parse whatever the device locale is.
        SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", Locale.US);
        // Each pass re-reads the title and picks a direction: with "February 2027" shown and
        // "December 2026" asked for, the target comes earlier, so prev is tapped twice; it stops
        // after 24 taps.
        for (int i = 0; i < 24 && !month(screen).equals(month); i++) {
            try {
                // An unparseable title is turned into a test failure.
                boolean back = title.parse(month).before(title.parse(month(screen)));
                screen.findViewById(back ? R.id.ib_prev : R.id.Ib_next).performClick();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
        }
        // Still not on the month after 24 taps means paging went the wrong way or stopped moving.
        if (!month(screen).equals(month)) {
            throw new AssertionError("cannot page to " + month + " from " + month(screen));
        }
    }

    /**
     * As if the screen had been opened on that day ("yyyy-MM-dd"): sets the month it pages (its calendar) to that
     * date, taps previous (back) or next once and returns the month it then shows.
     */
    public static String pageFrom(Activity screen, GregorianCalendar paged, String day, boolean back) {
        String[] ymd = day.split("-");
        // Calendar months count from 0, so "2026-12-05" sets year 2026, month 11 and day 5.
        paged.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // The tap pages from the date just set, so the month returned is relative to that day.
        screen.findViewById(back ? R.id.ib_prev : R.id.Ib_next).performClick();
        return month(screen);
    }

    /** The mark (tv_type) shown on the day's cell ("yyyy-MM-dd"). */
    public static String mark(Activity screen, String date) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        // index finds the cell whose item equals the date, and its tv_type text is returned.
        return AppTestBase.text(AppTestBase.row(grid, index(grid, date)), R.id.tv_type);
    }

    /** The marks of every day shown, joined. */
    public static String marks(Activity screen) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(AppTestBase.text(AppTestBase.row(grid, i), R.id.tv_type));
        }
        return out.toString();
    }

    public static void tap(Activity screen, String date) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        AppTestBase.tapRow(grid, index(grid, date));
    }

    /** Taps the day and returns, from each row of the list that opens, the text of the view with that id, each followed by "|". */
    public static String dayRows(Activity screen, String date, int id) {
        tap(screen, date);
        // Reads the list in the newest dialog, which is the one the tap opened.
        return AppTestBase.rows(ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers), id);
    }

    /** Taps the day and returns the items (events) of the list that opens, each followed by "|". */
    public static String events(Activity screen, String date) {
        tap(screen, date);
        Adapter list = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are appended through their toString.
            out.append(list.getItem(i)).append('|');
        }
        return out.toString();
    }

    /**
     * A linear search that compares each adapter item with the date string, and fails if the day
     * is not shown, such as a day from another month.
     */
    private static int index(GridView grid, String date) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (date.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no day " + date + " on the grid");
    }
}
