// Stand-in for Razorpay Checkout (billing; the SDK can't be had here), written from the app's calls, with only the members the app uses.
package com.razorpay;

/** The ids of a payment (all null when nothing was paid). */
public class PaymentData {
    private final String orderId;
    private final String paymentId;
    private final String signature;

    public PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() { return orderId; }

    public String getPaymentId() { return paymentId; }

    public String getSignature() { return signature; }
}
