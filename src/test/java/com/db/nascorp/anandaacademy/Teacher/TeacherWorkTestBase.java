/*
 * Gives the homework tests one helper that selects a tab of TeacherHomework and returns the list
 * on the page behind it.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

/** Reads TeacherHomework's tabs as a user picks them. */
public abstract class TeacherWorkTestBase extends AppTestBase {

    /** Taps TeacherHomework's tab at that place and returns its page's list once the answer has filled it. */
    protected static ListView tab(TeacherHomework screen, int position, Class<? extends Fragment> page) {
        ((TabLayout) screen.findViewById(R.id.tab_layout1)).getTabAt(position).select();
        // Selecting a tab only queues the page change and its load; idling the main looper runs
        // them, so the list is filled before tabList reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return tabList(screen, page, R.id.list_outbox);
    }
}
