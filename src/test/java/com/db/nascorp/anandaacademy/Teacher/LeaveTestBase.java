package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the leave screens from the homes' tiles and reads their lists' rows as a user sees them. */
public abstract class LeaveTestBase extends AppTestBase {

    /** Logs in and taps the home's tile; returns the screen it opens, which must be of that class. */
    protected static <A extends Activity> A fromTile(String un, String pwd, String label, Class<A> screen) {
        Activity home = loginAs(un, pwd);
        Homes.tap(home, label);
        return opened(home, screen);
    }

    /** The next screen the activity starts, launched; it must be of that class. */
    protected static <A extends Activity> A opened(Activity from, Class<A> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screen.cast(launch(next));
    }

    /** The list of the screen's tab of that fragment class, once its answer has arrived. */
    protected static ListView list(AppCompatActivity screen, Class<? extends Fragment> tab) {
        Fragment fragment = waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        ListView list = fragment.getView().findViewById(R.id.list_lieave);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An own leave row: dates|type|reason|status (its icon)|"delete" when the delete icon shows; an
     * approver's row: name|dates|type|reason|status; a student leave row: name|En. No.|Class - Sec|dates.
     */
    protected static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        if (row.findViewById(R.id.img_del) != null) {
            int icon = shadowOf(((ImageView) row.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId();
            String status = icon == R.drawable.checked ? "Approved" : icon == R.drawable.error ? "Rejected"
                    : icon == R.drawable.hourglass ? "New" : "";
            return text(row, R.id.tv_date_desc) + "|" + text(row, R.id.tv_reason_type) + "|" + text(row, R.id.tv_reason) + "|"
                    + status + (row.findViewById(R.id.img_del).getVisibility() == View.VISIBLE ? "|delete" : "");
        }
        if (row.findViewById(R.id.tv_status) != null) {
            return text(row, R.id.tv_name) + "|" + text(row, R.id.tv_date_desc) + "|" + text(row, R.id.tv_reason_type) + "|"
                    + text(row, R.id.tv_reason) + "|" + text(row, R.id.tv_status);
        }
        return text(row, R.id.tvName) + "|" + text(row, R.id.tvenroll) + "|" + text(row, R.id.tvclass) + "|" + text(row, R.id.tvdate);
    }

    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(row(list, i));
        }
        return out;
    }

    /** Taps a date field and sets that day (month 1-12) in the date picker it opens. */
    protected static void pick(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row that reads so. */
    protected static void tap(ListView list, String row) {
        int i = rows(list).indexOf(row);
        assertEquals("no row " + row + " in " + rows(list), true, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
