// Stand-in for the Paytm payment SDK (billing; com.paytm.pgsdk can't be had here), written from the app's calls, with only the members the app uses.
package com.paytm.pgsdk;

import android.os.Bundle;

/** Told how a transaction ended. */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorProceed(String message);

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int errorCode, String message, String url);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String message, Bundle response);
}
