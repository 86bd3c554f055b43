package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** A month-grid screen (attendance, calendar, homework) as the user pages and reads it. */
public final class MonthGrids {

    private MonthGrids() {
    }

    public static String month(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_month)).getText().toString();
    }

    /** Pages with the previous/next buttons until the title shows that month ("December 2026"). */
    public static void show(Activity screen, String month) {
        SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", Locale.US);
        for (int i = 0; i < 24 && !month(screen).equals(month); i++) {
            try {
                boolean back = title.parse(month).before(title.parse(month(screen)));
                screen.findViewById(back ? R.id.ib_prev : R.id.Ib_next).performClick();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
        }
        if (!month(screen).equals(month)) {
            throw new AssertionError("cannot page to " + month + " from " + month(screen));
        }
    }

    /** The mark (tv_type) shown on the day's cell ("yyyy-MM-dd"). */
    public static String mark(Activity screen, String date) {
        return ((TextView) cell(screen, date).findViewById(R.id.tv_type)).getText().toString();
    }

    /** The marks of every day shown, joined. */
    public static String marks(Activity screen) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_type)).getText());
        }
        return out.toString();
    }

    public static void tap(Activity screen, String date) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        int i = index(grid, date);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** Taps the day and returns, from each row of the list that opens, the text of the view with that id, each followed by "|". */
    public static String dayRows(Activity screen, String date, int id) {
        tap(screen, date);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    private static View cell(Activity screen, String date) {
        GridView grid = screen.findViewById(R.id.gv_calendar);
        return grid.getAdapter().getView(index(grid, date), null, grid);
    }

    private static int index(GridView grid, String date) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (date.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no day " + date + " on the grid");
    }
}
