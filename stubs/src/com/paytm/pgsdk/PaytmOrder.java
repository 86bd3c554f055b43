// Stand-in for the Paytm payment SDK (billing; com.paytm.pgsdk can't be had here), written from the app's calls, with only the members the app uses.
package com.paytm.pgsdk;

/** The order to pay, as the server gave it. */
public class PaytmOrder {
    final String orderId;
    final String mid;
    final String txnToken;
    final String amount;
    final String callbackUrl;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.mid = mid;
        this.txnToken = txnToken;
        this.amount = amount;
        this.callbackUrl = callbackUrl;
    }
}
