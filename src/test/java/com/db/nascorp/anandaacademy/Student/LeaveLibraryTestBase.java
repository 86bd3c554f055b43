package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomGrid;
import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;

/** Opens a screen from a home's tile as a user taps it (tests of leave, library and online tests). */
public abstract class LeaveLibraryTestBase extends AppTestBase {

    /** The next screen of that kind the activity starts (a home's permission requests are passed over). */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        return waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
        });
    }

    /** Taps the home's tile with that label and returns the screen it opens. */
    protected static <A extends Activity> A openTile(Activity home, String label, Class<A> screen) {
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((CustomGrid) grid.getAdapter().getItem(i)).getCname())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return launch(screen, started(home, screen));
            }
        }
        throw new AssertionError("no tile " + label);
    }
}
