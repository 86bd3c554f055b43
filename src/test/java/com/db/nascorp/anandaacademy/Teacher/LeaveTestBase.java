/*
 * Shared helpers for leave screens that flatten each list row into one pipe-joined string, so
 * tests compare whole rows with one equals. leaveRow tells the three row layouts apart by which
 * views each contains. leaveRows and tap build on it, so a tap is aimed by a row's full text
 * rather than its index.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;
import java.util.List;

/** Reads the leave lists' rows as a user sees them. */
public abstract class LeaveTestBase extends AppTestBase {

    /** The leave list of the screen's tab of that fragment class, once its answer has arrived. */
    protected static ListView list(FragmentActivity screen, Class<? extends Fragment> tab) {
        return tabList(screen, tab, R.id.list_lieave);
    }

    /**
     * An own leave row: dates|type|reason|status (its icon)|"delete" when the delete icon shows; an
     * approver's row: name|dates|type|reason|status; a student leave row: name|En. No.|Class - Sec|dates.
     */
    protected static String leaveRow(ListView list, int i) {
        View row = row(list, i);
        // Only own rows contain img_del, so it is tested first; approver rows are then told apart
        // by tv_status.
        if (row.findViewById(R.id.img_del) != null) {
            // The status comes from the drawable resource the icon was created from; an icon other
            // than the three yields an empty status.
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
        // A row with neither img_del nor tv_status is read as a student leave row.
        return text(row, R.id.tvName) + "|" + text(row, R.id.tvenroll) + "|" + text(row, R.id.tvclass) + "|" + text(row, R.id.tvdate);
    }

    protected static List<String> leaveRows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(leaveRow(list, i));
        }
        return out;
    }

    /** Taps the row that reads so. */
    protected static void tap(ListView list, String row) {
        // indexOf needs an exact full-row match; on a miss, the message lists every row that was
        // read, so the difference shows.
        int i = leaveRows(list).indexOf(row);
        assertEquals("no row " + row + " in " + leaveRows(list), true, i >= 0);
        tapRow(list, i);
    }
}
