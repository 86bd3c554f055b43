// Stand-in for Razorpay Checkout (billing; the SDK can't be had here), written from the app's calls, with only the members the app uses.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The checkout. Nothing can be paid here: open() answers the activity (a
 * PaymentResultWithDataListener) on the main thread, after open() has returned as a real
 * checkout screen would, with onPaymentError(0, "Payment cancelled", PaymentData of nulls),
 * unless a test has set {@link #nextResult}.
 */
public class Checkout {
    /** For tests only: when set, the next open() answers onPaymentSuccess with it; then reset to null. */
    public static PaymentData nextResult;

    private String keyId;

    public void setKeyID(String keyId) { this.keyId = keyId; }

    /**
     * Neither the options nor the key are read here, while Razorpay's checkout pays by them.
     */
    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) return;
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final PaymentData result = nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                listener.onPaymentSuccess(result.getPaymentId(), result);
            } else {
                listener.onPaymentError(0, "Payment cancelled", new PaymentData(null, null, null));
            }
        });
    }
}
