package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the attendance screens: home tiles, pick lists, date pickers, list rows and taps. A tall screen shows every row. */
@Config(qualifiers = "w480dp-h2400dp")
public abstract class AttendanceTestBase extends AppTestBase {

    /** Taps the home's tile with that label and returns the screen it starts (past the home's permission requests). */
    protected static Activity openTile(Activity home, String label) {
        GridView grid = home.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tile = adapter.getView(i, null, grid);
            if (label.equals(text(tile, R.id.tvName))) {
                grid.performItemClick(tile, i, adapter.getItemId(i));
                return launch(nextScreen(home));
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The next screen an Activity starts, past the permission requests a home makes on start. */
    protected static Intent nextScreen(Activity from) {
        Intent next = nextStarted(from);
        while (next.getComponent() == null) {
            next = nextStarted(from);
        }
        return next;
    }

    /** Logs the teacher in and opens the home's Attendance tile. */
    protected static MarkAttendance markAttendance() {
        return (MarkAttendance) openTile(loginAs("tch1", "tch1pass"), "Attendance");
    }

    /** Taps the field and picks the row with that label in the list dialog it opens. */
    protected static void pick(Activity screen, int field, String label) {
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = dialog.findViewById(R.id.list_teachers);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (label.equals(text(row, R.id.tvName))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the view and sets that date (month 1-12) in the date picker it opens. */
    protected static void pickDate(View view, int year, int month, int day) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen lay out and the short delays of its listeners pass. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list's rows once an answer with that many has arrived and it has laid them out. */
    protected static RecyclerView rows(Activity screen, int expected) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        settle();
        assertEquals(expected, list.getChildCount());
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertTrue("no row " + position, row != null);
        return row;
    }

    /** A finger's tap on the row. */
    protected static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
