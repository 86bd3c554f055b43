/*
 * Reads a teacher's leave balance screen, reached from the self-leave list's remaining-leave icon,
 * and checks each leave type's allowed, taken and remaining days as shown. balance is
 * package-visible and takes any login.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class Check_Leave_RemainngTest extends LeaveTestBase {

    /** The balance rows: type|Allowed|Taken|Remaining. */
    static List<String> balance(String un, String pwd) {
        SelfLeaveActivity screen = Homes.open(un, pwd, "Self Leaves / Approvals", SelfLeaveActivity.class);
        // Waits for the own list before tapping the remaining-leave icon.
        list(screen, SelfLeaveFragment.class);
        screen.findViewById(R.id.img_cheak_remaining_leave).performClick();
        Check_Leave_Remainng remaining = opened(screen, Check_Leave_Remainng.class);
        ListView list = list(remaining, R.id.list_lieave);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // The labels are kept as shown, so a row reads like "Casual Leave|Allowed : 12|Taken :
            // 2|Remaining : 10".
            rows.add(text(row, R.id.tv_type) + "|" + text(row, R.id.tv_allowed) + "|" + text(row, R.id.tv_taken) + "|" + text(row, R.id.tv_balance));
        }
        return rows;
    }

    @Test
    public void eachLeaveTypeShowsItsAllowedTakenAndRemainingDays() {
        // Half days show with a decimal: 10 allowed minus 0.5 taken leaves 9.5 remaining.
        assertEquals(List.of("Casual Leave|Allowed : 12|Taken : 2|Remaining : 10",
                "Sick Leave|Allowed : 10|Taken : 0.5|Remaining : 9.5",
                "Earned Leave|Allowed : 15|Taken : 0|Remaining : 15"), balance("tch1", "tch1pass"));
    }
}
