/*
 * Base for attendance-screen tests that reads RecyclerView rows only after they have been laid
 * out. The tall screen qualifier makes every row a child at once, so a row can be found by
 * position without scrolling. rows waits for the expected count and then settles before counting
 * children.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;

import org.robolectric.annotation.Config;

import java.time.Duration;

/** Drives the attendance screens' RecyclerView rows as laid out and tapped. A tall screen shows every row. */
@Config(qualifiers = "w480dp-h2400dp")
public abstract class AttendanceTestBase extends AppTestBase {

    /** Lets the screen lay out and the short delays of its listeners pass. */
    protected static void settle() {
        // Moves the clock 500 ms, so delayed listener messages run as well as those that are
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list's rows once an answer with that many has arrived and it has laid them out. */
    protected static RecyclerView rows(Activity screen, int expected) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        settle();
        // Checks that the child count equals the expected count, so every row is laid out, which
        // row relies on.
        assertEquals(expected, list.getChildCount());
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out; the assert names that
        // position.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertTrue("no row " + position, row != null);
        return row;
    }
}
