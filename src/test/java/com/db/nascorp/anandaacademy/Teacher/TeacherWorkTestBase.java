package com.db.nascorp.anandaacademy.Teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** Opens a home's tile as a user, and reads the rows of lists and of TeacherHomework's tabs. */
public abstract class TeacherWorkTestBase extends AppTestBase {

    /** Logs in, taps the home's tile with that label and starts the screen it opens (past the home's permission requests). */
    protected static Activity open(String un, String pwd, String label) {
        Activity home = loginAs(un, pwd);
        int tile = Homes.labels(home).indexOf(label);
        GridView grid = home.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, grid.getAdapter().getItemId(tile));
        Intent next = nextStarted(home);
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = nextStarted(home);
        }
        return launch(next);
    }

    /** The texts of the view with that id in each row, each followed by "|". */
    protected static String rows(AdapterView<?> list, int id) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(((TextView) row(list, i).findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    protected static View row(AdapterView<?> list, int i) {
        return ((ListAdapter) list.getAdapter()).getView(i, null, list);
    }

    /** The position of the row whose view with that id shows that text. */
    protected static int find(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((TextView) row(list, i).findViewById(id)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Lays the list out tall enough to show every row and lets it come to rest at its end. */
    protected static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the field and picks the row with that label in the list dialog it opens. */
    protected static void pick(Activity screen, int field, String label) {
        screen.findViewById(field).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers);
        int i = find(list, R.id.tvName, label);
        list.performItemClick(row(list, i), i, i);
    }

    /** Taps the field and sets that date in the date picker it opens. */
    protected static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps TeacherHomework's tab at that place and returns its page's list once the answer has filled it. */
    protected static ListView tab(TeacherHomework screen, int position, Class<? extends Fragment> page) {
        ((TabLayout) screen.findViewById(R.id.tab_layout1)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.list_outbox);
                    return list.getAdapter() != null ? list : null;
                }
            }
            return null;
        });
    }
}
