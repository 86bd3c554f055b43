// Stand-in for the Paytm payment SDK (billing; com.paytm.pgsdk can't be had here), written from the app's calls, with only the members the app uses.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a transaction. Nothing can be paid here: startTransaction answers the callback on the
 * main thread, after it has returned, with onTransactionCancel("Transaction cancelled", null),
 * unless a test has set {@link #nextResult}. No activity is started.
 */
public class TransactionManager {
    /** For tests only: when set, the next startTransaction answers onTransactionResponse with it; then reset to null. */
    public static Bundle nextResult;

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /**
     * Kept but never read here, unlike in the Paytm SDK's web flow.
     */
    public void setShowPaymentUrl(String url) { this.showPaymentUrl = url; }

    /**
     * The activity and requestCode go unused here, while the Paytm SDK starts its payment screen
     * with them.
     */
    public void startTransaction(Activity activity, int requestCode) {
        final Bundle result = nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                callback.onTransactionResponse(result);
            } else {
                callback.onTransactionCancel("Transaction cancelled", null);
            }
        });
    }
}
