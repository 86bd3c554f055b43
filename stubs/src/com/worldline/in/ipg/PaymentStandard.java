// Stand-in for the Worldline payment SDK (billing; com.worldline.in.ipg can't be had here), written from the app's calls, with only the members the app uses.
package com.worldline.in.ipg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment screen, started for a result with the order in its extras. Nothing can be paid
 * here: it finishes at once with RESULT_CANCELED and the order's orderId and transactionAmount,
 * statusCode "CANCELLED" and statusDescription "Transaction cancelled", unless a test has set
 * {@link #nextResult}.
 */
public class PaymentStandard extends Activity {
    /** For tests only: when set, the next start finishes with RESULT_OK and this Intent as the result; then reset to null. */
    public static Intent nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = nextResult;
        nextResult = null;
        if (result != null) {
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra("orderId", getIntent().getStringExtra("orderId"))
                    .putExtra("transactionAmount", getIntent().getStringExtra("transactionAmount"))
                    .putExtra("statusCode", "CANCELLED")
                    .putExtra("statusDescription", "Transaction cancelled"));
        }
        finish();
    }
}
