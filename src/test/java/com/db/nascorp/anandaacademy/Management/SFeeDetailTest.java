/*
 * Tests the admin fee screen. It checks a line chart of pending fee per class, a pie of collection
 * by fee head, one day's totals per payment mode, the per-class table behind the thumb, and the
 * summary's receivable, received and pending totals. Amounts that payments can change are computed
 * at test time from the server's feePayments with paid. The second test changes the admin's
 * password on the server and checks that the summary shows nothing after the refusal.
 */
package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class SFeeDetailTest extends AppTestBase {

    /** Cash, NEFT, Cheque, Credit/Debit Card and the total as shown. */
    private static String modes(SFeeDetail fee) {
        // Five fields joined by "|": cash, NEFT, cheque, card and the total.
        return text(fee, R.id.tv_cash) + "|" + text(fee, R.id.tv_neft) + "|" + text(fee, R.id.tv_checq) + "|"
                + text(fee, R.id.tv_card) + "|" + text(fee, R.id.tv_total_value);
    }

    /** What the payments of the students with ids from..to add up to (other tests may pay online). */
    private static int paid(int from, int to) {
        // Adds the amount of each payment whose sid lies in the inclusive range, so payments of
        // 5000 by sid 2 and 3000 by sid 9 give 5000 for paid(1, 4).
        int sum = 0;
        for (JsonElement e : SchoolServer.data().getAsJsonArray("feePayments")) {
            int sid = e.getAsJsonObject().get("sid").getAsInt();
            sum += sid >= from && sid <= to ? e.getAsJsonObject().get("amount").getAsInt() : 0;
        }
        return sum;
    }

    @Test
    public void pendingByClassCollectionByHeadAndEachDaysModesWithTheSummary() {
        SFeeDetail fee = Homes.open("adm1", "adm1pass", "Fee", SFeeDetail.class);
        LineChart line = fee.findViewById(R.id.chart);
        // the session's fee of each class less what its students paid: VI 166000, VII 97000, VIII 96000
        assertEquals((166000 - paid(1, 4)) + ",81000,81000", Tables.values(line.getData().getDataSets().get(0).getEntries()));
        assertEquals("VI,VII,VIII", Tables.labels(line.getXAxis(), 3));
        PieChart pie = fee.findViewById(R.id.chart1);
        String heads = Tables.slices(pie.getData().getDataSet().getEntries());
        // The regex strips the amounts, so only the head names and their order are checked.
        assertEquals(heads, "Tuition Fee,Transport Fee,Annual Charges", heads.replaceAll("=\\d+", ""));

        pickDate(fee, R.id.tv_date, 2026, 4, 10);
        // The chosen date shows without leading zeros on the day or month, so the wait compares
        // that form.
        waitFor(() -> text(fee, R.id.tv_date).equals("10-4-2026"));
        // Cash 15000 plus NEFT 16000 gives the total of 31000.
        assertEquals("15000|16000|0|0|31000", modes(fee));
        // a day with only a card payment: the other modes show 0, not the day before's
        pickDate(fee, R.id.tv_date, 2026, 7, 9);
        waitFor(() -> text(fee, R.id.tv_date).equals("9-7-2026"));
        // Only the card has an amount, so the total equals it.
        assertEquals("0|0|0|11500|11500", modes(fee));

        fee.findViewById(R.id.rl_thumb).performClick();
        SfeeList list = launch(SfeeList.class, nextStarted(fee));
        assertEquals("VI|" + (166000 - paid(1, 4)) + "\nVII|81000\nVIII|81000\n",
                Tables.rows(list.findViewById(R.id.rv_admission), R.id.tv_Name, R.id.tv_col1));

        fee.findViewById(R.id.tv_get_more_details).performClick();
        Fee_detail summary = launch(Fee_detail.class, nextStarted(fee));
        waitFor(() -> !text(summary, R.id.tv_total_Receivable).isEmpty());
        // The summary's 359000 is 166000 + 97000 + 96000, the three classes' fees, so pending is
        // that amount minus everything students 1 to 8 paid.
        int received = paid(1, 8);
        assertEquals("359000|" + received + "|" + (359000 - received), text(summary, R.id.tv_total_Receivable) + "|"
                + text(summary, R.id.tv_total_Received) + "|" + text(summary, R.id.tv_total_Pending));
        assertEquals("VI|166000|" + paid(1, 4) + "|" + (166000 - paid(1, 4)) + "\nVII|97000|16000|81000\nVIII|96000|15000|81000\n",
                Tables.rows(summary.findViewById(R.id.rv_fee_Summary), R.id.tv_Name, R.id.tv_Receivable, R.id.tv_Received, R.id.tv_Pending));
        // The fine shows 0, so the collected amount equals the total received.
        assertEquals(received + "|0|" + received, text(summary, R.id.tv_total) + "|" + text(summary, R.id.tv_fine) + "|"
                + text(summary, R.id.tv_collected));
    }

    @Test
    public void theSummaryShowsTheServersRefusal() {
        SFeeDetail fee = Homes.open("adm1", "adm1pass", "Fee", SFeeDetail.class);
        JsonObject admin = null;
        // Finds the admin's user row, so its password can be changed on the server.
        for (JsonElement e : SchoolServer.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("un").getAsString().equals("adm1")) {
                admin = e.getAsJsonObject();
            }
        }
        // the password was changed elsewhere since this login
        admin.addProperty("pwd", "changed");
        try {
            fee.findViewById(R.id.tv_get_more_details).performClick();
            Fee_detail summary = launch(Fee_detail.class, nextStarted(fee));
            waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
            // The receivable field stays empty when the answer is a refusal.
            assertEquals("", text(summary, R.id.tv_total_Receivable));
        } finally {
            // Restores the seed password even when an assertion fails, so later logins still work.
            admin.addProperty("pwd", "adm1pass");
        }
    }
}
