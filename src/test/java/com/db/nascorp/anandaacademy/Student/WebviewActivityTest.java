/*
 * Checks the fee screen's path to a payment receipt. A paid row shows a print icon, and tapping
 * the row starts the webview screen with that payment's Id. That page holds the receipt's header,
 * its fee lines and its totals. The second test covers two cases: a receipt Id belonging to
 * another student is refused with a toast, and with the showRct fee setting off, the print icon is
 * gone and a row tap starts nothing.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebviewActivityTest extends FeeTestBase {

    @Test
    public void aPaidRowOpensThatPaymentsReceipt() {
        StudentFee fee = loaded(Homes.open("stu1", "stu1pass", "Fee", StudentFee.class));
        View first = row(fee.findViewById(R.id.listfee), 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgPrint).getVisibility());
        drain(fee);
        first.findViewById(R.id.RlMain).performClick();
        Intent next = nextStarted(fee, WebviewActivity.class);
        // The Id travels as a string extra, and it is the only thing the webview screen gets to
        // pick the receipt.
        assertEquals("1", next.getStringExtra("Id"));

        // the receipt shows whole, past the '#' of its heading's colour
        String receipt = page(launch(WebviewActivity.class, next).findViewById(R.id.webview));
        assertTrue(receipt, receipt.contains("Receipt No: R-2026-0001<br>Date: 08-04-2026<br>Student: Aarav Mehta<br>Class: VI-A"));
        assertTrue(receipt, receipt.contains("<tr><td>Tuition Fee (April-June 2026)</td><td>9000</td></tr>"
                + "<tr><td>Transport Fee (April-June 2026)</td><td>2500</td></tr>"
                + "<tr><td>Annual Charges (April-June 2026)</td><td>3000</td></tr>"));
        // Amount and Balance are checked as shown text, so the fee lines above summing to the
        // amount is part of what the page must show.
        assertTrue(receipt, receipt.contains("Amount: 14500<br>Mode: Cash<br>Balance: 34500"));
    }

    @Test
    public void anotherStudentsReceiptIsRefusedAndWithoutReceiptsARowOpensNothing() {
        Activity home = loginAs("stu1", "stu1pass");
        // Id 2 is launched directly for this student, bypassing the fee list, so the refusal must
        // come from the receipt screen itself.
        launch(WebviewActivity.class, new Intent(home, WebviewActivity.class).putExtra("Id", "2"));
        waitFor(() -> "Receipt not found".equals(ShadowToast.getTextOfLatestToast()));

        // showRct lives in shared fee settings, so the finally block sets it back to true for
        // later tests even when an assertion fails.
        feeSettings().addProperty("showRct", false);
        try {
            StudentFee fee = loaded(Homes.open(home, "Fee", StudentFee.class));
            View first = row(fee.findViewById(R.id.listfee), 0);
            assertEquals(View.GONE, first.findViewById(R.id.imgPrint).getVisibility());
            drain(fee);
            first.findViewById(R.id.RlMain).performClick();
            // Idling the main looper lets any start the click posts happen first; a null next
            // activity then proves that no screen was started.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(fee).getNextStartedActivity());
        } finally {
            feeSettings().addProperty("showRct", true);
        }
    }
}
