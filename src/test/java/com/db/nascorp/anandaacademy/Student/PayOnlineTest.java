/*
 * Tests online fee payment through each gateway the school can set. pay writes the gateway into
 * the server's fee settings, types an amount, taps Pay, waits for a new feeOrders row and returns
 * whatever screen PayOnline then started. answer launches that gateway stub and hands its result
 * back to PayOnline, and each stub's static nextResult decides its answer. The tests check that
 * failures and cancellations record nothing, and that only a success for the order's own amount is
 * recorded as paid. Every try ends by setting the gateway back to razorpay, which later tests
 * expect.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.airpay.airpaysdk_simplifiedotp.AirpayActivity;
import com.airpay.airpaysdk_simplifiedotp.Transaction;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.worldline.in.ipg.PaymentStandard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.CRC32;

public class PayOnlineTest extends FeeTestBase {

    @Test
    public void payOnlineShowsTheDuesAndEachGatewaysUnpaidAnswerLeavesThem() {
        Activity home = loginAs("stu1", "stu1pass");
        PayOnline pay = loaded(Homes.open(home, "Pay Online", PayOnline.class));
        // The total due is kept for comparison after switching periods and after the failed
        // payments.
        String due = text(pay, R.id.tvTotaldue);
        assertEquals("Please enter the amount ( Minimum 1000 )", ((EditText) pay.findViewById(R.id.et_Amount)).getHint().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.Rl_data).getVisibility());

        pick(pay, R.id.etMonth, "January-March 2027");
        // A period change reloads the total asynchronously, so this polls for the new value.
        waitFor(() -> text(pay, R.id.tvTotaldue).equals("23000"));
        assertEquals("Due Date : 10-01-2027", text(pay, R.id.tvduedate));
        pick(pay, R.id.etMonth, "Current Period");
        waitFor(() -> text(pay, R.id.tvTotaldue).equals(due));

        drain(pay);
        // Baseline number of recorded payments; none of the gateway answers below may add one.
        int payments = serverList("feePayments").size();
        try {
            // Razorpay's checkout fails: the failure goes to the school, whose page (a coloured heading) says so
            Payment_Webview razorpay = launch(started(pay(pay, "razorpay", "2000"), Payment_Webview.class));
            String page = page(razorpay.findViewById(R.id.webview));
            // A failed Razorpay checkout still opens the school's page, which must report both the
            // failure and the cancellation.
            assertTrue(page, page.contains("Payment Failure") && page.contains("Payment cancelled"));
            // Worldline, Airpay and Paytm cancel: nothing goes on
            answer(pay, started(pay(pay, "worldline", "2000"), PaymentStandard.class));
            answer(pay, started(pay(pay, "airpay", "2000"), AirpayActivity.class));
            assertEquals("Failed\nTransaction cancelled", ShadowToast.getTextOfLatestToast());
            // Paytm starts no screen at all, so pay returns null.
            assertNull(pay(pay, "paytm", "2000"));
            // CCAvenue: the order's key comes from the school and the request is encrypted for the gateway's page
            Payment_Webview hdfc = launch(started(pay(pay, "hdfc", "2000"), Payment_Webview.class));
            WebView ccavenue = hdfc.findViewById(R.id.webview);
            // The page registers the HTMLOUT JavaScript interface while it loads, so waiting for
            // it means the CCAvenue page has been set up.
            waitFor(() -> shadowOf(ccavenue).getJavascriptInterface("HTMLOUT") != null);
            settle();
            // Nothing else may be started after the CCAvenue page.
            assertNull(shadowOf(pay).getNextStartedActivity());
        } finally {
            // In finally, so the gateway is reset even when an assertion above fails.
            feeSettings().addProperty("gateway", "razorpay");
        }
        assertEquals(payments, serverList("feePayments").size());
        for (JsonElement e : serverList("feeOrders")) {
            JsonObject order = e.getAsJsonObject();
            // None of student 1's orders may have reached "paid" status through any of these
            // answers.
            assertFalse(order.toString(), order.get("sid").getAsInt() == 1 && order.get("status").getAsString().equals("paid"));
        }
        // Reopening the screen must show the same due as at the start.
        assertEquals(due, text(loaded(Homes.open(home, "Pay Online", PayOnline.class)), R.id.tvTotaldue));
    }

    @Test
    public void aCustomAmountUnderTheMinimumIsRefusedOnScreenAndSendsNothing() {
        PayOnline pay = loaded(Homes.open("stu1", "stu1pass", "Pay Online", PayOnline.class));
        drain(pay);
        int orders = serverList("feeOrders").size();
        pay.findViewById(R.id.btn_pay).performClick();
        // An empty amount is refused before the minimum is checked.
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        type(pay.findViewById(R.id.et_Amount), "999");
        pay.findViewById(R.id.btn_pay).performClick();
        // 999 is one below the minimum of 1000 shown in the hint.
        assertEquals("The minimum amount to be paid is 1000", ShadowToast.getTextOfLatestToast());
        // Lets any late reply arrive, so a request sent by mistake would show below as a started
        // screen or a new order.
        settle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(orders, serverList("feeOrders").size());
    }

    @Test
    public void onlyASuccessForTheOrdersAmountIsRecordedAsPaid() {
        Activity home = loginAs("stu2", "stu2pass");
        PayOnline pay = loaded(Homes.open(home, "Pay Online", PayOnline.class));
        int due = Integer.parseInt(text(pay, R.id.tvTotaldue));
        drain(pay);
        try {
            // Worldline says success, but for another amount than the order's: nothing is paid
            assertTrue(worldlineSuccess(pay, "5000", "50").contains("Payment Failure"));
            // Worldline says success for the order's amount
            String page = worldlineSuccess(pay, "5000", "5000");
            assertTrue(page, page.contains("Payment Success") && page.contains("5000 received for Kabir Singh"));
            // Airpay says success for the order's amount, with the hash the app checks
            Intent order = started(pay(pay, "airpay", "1500"), AirpayActivity.class);
            // The hash covers, in this order, the order id, transaction id AP123, the amount with
            // two decimals, status code 200, "Success", the merchant id and the username literal;
            // any change in order or format makes it differ.
            String hash = crc32(order.getStringExtra("ORDER_ID") + ":AP123:1500.00:200:Success:"
                    + order.getStringExtra("MERCHANT_ID") + ":YOUR_AIRPAY_USERNAME");
            // Set before answer, so the Airpay stub returns this transaction when it is launched.
            AirpayActivity.nextResult = new Transaction(order.getStringExtra("ORDER_ID"), "AP123", "1500.00", "200", "200",
                    "Success", hash, "CARD");
            answer(pay, order);
            PaymentSuccessActivity success = launch(nextStarted(pay));
            page = page(success.findViewById(R.id.webView1));
            assertTrue(page, page.contains("Payment Success") && page.contains("1500 received for Kabir Singh"));
        } finally {
            feeSettings().addProperty("gateway", "razorpay");
        }

        StudentFee fee = loaded(Homes.open(home, "Fee", StudentFee.class));
        ListView paid = fee.findViewById(R.id.listfee);
        // The list holds the two new payments, newest first, plus one older entry.
        assertEquals(3, paid.getAdapter().getCount());
        View newest = row(paid, 0);
        assertEquals("Amount  : 1500", text(newest, R.id.tvBalance));
        assertEquals("Mode : Online (Airpay)", text(newest, R.id.tvMode));
        // The payment is dated today, in dd-MM-yyyy.
        assertEquals("Date : " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(newest, R.id.tvRno));
        assertEquals("Mode : Online (Worldline)", text(row(paid, 1), R.id.tvMode));
        assertEquals("18500", text(fee, R.id.tvTotalpaid));
        // Both accepted payments lower the due: 5000 + 1500 = 6500, while the rejected 50 counts
        // for nothing.
        assertEquals(String.valueOf(due - 6500), text(fee, R.id.tvTotaldue));
    }

    /** With the school's gateway set to that one, types the amount and taps Pay; returns what then starts, if anything. */
    private static Intent pay(PayOnline pay, String gateway, String amount) {
        feeSettings().addProperty("gateway", gateway);
        // Counting orders first lets the wait below detect the order request reaching the server.
        int orders = serverList("feeOrders").size();
        type(pay.findViewById(R.id.et_Amount), amount);
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> serverList("feeOrders").size() > orders);
        // The gateway screen is started after the order comes back, so queued work is given time
        // to run first.
        settle();
        // Returns null when nothing was started.
        return shadowOf(pay).getNextStartedActivity();
    }

    private static Intent started(Intent intent, Class<? extends Activity> screen) {
        // The intent's component must name the expected screen; a null intent fails with an
        // exception here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the gateway's screen (it answers at once) and hands its result back to PayOnline. */
    private static void answer(PayOnline pay, Intent gatewayScreen) {
        Activity gateway = launch(gatewayScreen);
        // The result code and intent the stub set are delivered against the same intent that
        // started it.
        shadowOf(pay).receiveResult(gatewayScreen, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
    }

    /** Pays through Worldline, which answers success for the reported amount; returns the school's page. */
    private static String worldlineSuccess(PayOnline pay, String amount, String reported) {
        Intent order = started(pay(pay, "worldline", amount), PaymentStandard.class);
        // The extras mirror Worldline's answer: the order id, a bank reference of "WL" plus that
        // id, status "S" and the reported amount.
        PaymentStandard.nextResult = new Intent().putExtra("orderId", order.getStringExtra("orderId"))
                .putExtra("PgMeTrnRefNo", "WL" + order.getStringExtra("orderId")).putExtra("RRN", "600000000001")
                .putExtra("statusCode", "S").putExtra("statusDescription", "Transaction successful")
                .putExtra("transactionAmount", reported);
        answer(pay, order);
        // Success and failure both go on to Payment_Webview, whose page is returned.
        Payment_Webview web = launch(nextStarted(pay));
        return page(web.findViewById(R.id.webview));
    }

    /** Lets answers on their way arrive (half a second, turning the main looper). */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            // Each of 10 passes advances the main looper 100 ms, then sleeps 50 ms of real time so
            // other threads can deliver; that adds up to half a second of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String crc32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes());
        // getValue is the unsigned checksum as a long, returned as a decimal string.
        return "" + crc.getValue();
    }
}
