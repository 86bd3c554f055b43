// Stand-in for Razorpay Checkout (billing; the SDK can't be had here), written from the app's calls, with only the members the app uses.
package com.razorpay;

/** Implemented by the Activity that opens the checkout; told how the payment ended. */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
