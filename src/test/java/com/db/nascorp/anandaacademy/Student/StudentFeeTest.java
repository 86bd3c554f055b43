/*
 * Checks the student fee screen: today's "As on" date, the paid receipts newest first, the paid
 * total, and the dues for a chosen period and the breakdown dialog behind them. Returning to
 * "Current Period" must restore the first total. With the server's period picker turned off, the
 * history and totals still show and the picker row is hidden. loaded() and feeSettings() come from
 * FeeTestBase.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class StudentFeeTest extends FeeTestBase {

    @Test
    public void theFeeShowsThePaidHistoryTotalsAndEachPeriodsDues() {
        StudentFee fee = loaded(Homes.open("stu1", "stu1pass", "Fee", StudentFee.class));
        // The date is today's, formatted dd-MM-yyyy, so this check does not depend on the server
        // data.
        assertEquals("As on : " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(fee, R.id.tvAson));
        ListView paid = fee.findViewById(R.id.listfee);
        assertEquals(2, paid.getAdapter().getCount());
        View newest = row(paid, 0);
        assertEquals("Amount  : 11500", text(newest, R.id.tvBalance));
        // The ids do not match what they hold: tvRno shows the date, tvDate the receipt number and
        // tvBalance the amount.
        assertEquals("Date : 09-07-2026", text(newest, R.id.tvRno));
        assertEquals("Receipt No : R-2026-0005", text(newest, R.id.tvDate));
        assertEquals("Mode : Card", text(newest, R.id.tvMode));
        assertEquals("Bal : 23000", text(newest, R.id.tv_amount));
        assertEquals("26000", text(fee, R.id.tvTotalpaid));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.rl_month).getVisibility());
        // Kept so that returning to "Current Period" can be compared with the value first shown.
        String currentDue = text(fee, R.id.tvTotaldue);

        pick(fee, R.id.etMonth, "January-March 2027");
        // The total for January-March 2027 includes the earlier unpaid period as well: 9000 + 2500
        // + 9000 + 2500 = 23000, the four rows the dialog lists.
        waitFor(() -> text(fee, R.id.tvTotaldue).equals("23000"));
        assertEquals("Due Date : 10-01-2027", text(fee, R.id.tvduedate));
        fee.findViewById(R.id.rl_totaldue).performClick();
        Dialog dues = ShadowDialog.getLatestDialog();
        ListView rows = dues.findViewById(R.id.listfee);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.append(text(row(rows, i), R.id.tvDetilfee)).append(' ').append(text(row(rows, i), R.id.tvamount)).append('|');
        }
        assertEquals("Tuition Fee(October-December 2026) 9000|Transport Fee(October-December 2026) 2500|"
                + "Tuition Fee(January-March 2027) 9000|Transport Fee(January-March 2027) 2500|", shown.toString());
        dues.findViewById(R.id.btn_close).performClick();

        pick(fee, R.id.etMonth, "Current Period");
        // Picking "Current Period" reloads the first due total rather than keeping the
        // January-March one.
        waitFor(() -> text(fee, R.id.tvTotaldue).equals(currentDue));
    }

    @Test
    public void withoutPeriodsToPickTheHistoryAndTotalsStillShow() {
        // feeSettings() is shared server state, so the picker is turned back on in finally;
        // otherwise later tests would open the fee screen without it.
        feeSettings().addProperty("periodPicker", false);
        try {
            StudentFee fee = loaded(Homes.open("stu1", "stu1pass", "Fee", StudentFee.class));
            assertEquals("26000", text(fee, R.id.tvTotalpaid));
            assertEquals(2, ((ListView) fee.findViewById(R.id.listfee)).getAdapter().getCount());
            assertEquals(View.GONE, fee.findViewById(R.id.rl_month).getVisibility());
        } finally {
            feeSettings().addProperty("periodPicker", true);
        }
    }
}
