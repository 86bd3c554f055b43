// Stand-in for the Airpay SDK (billing; com.airpay.airpaysdk_simplifiedotp can't be had here), written from the app's calls, with only the members the app uses.
package com.airpay.airpaysdk_simplifiedotp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The payment screen, started for a result with the order in its extras. Nothing can be paid
 * here: it finishes at once with RESULT_CANCELED and a "DATA" list holding one failed Transaction
 * (status "Failed", message "Transaction cancelled", no secure hash), unless a test has set
 * {@link #nextResult}.
 */
public class AirpayActivity extends Activity {
    /** For tests only: when set, the next start finishes with RESULT_OK and this Transaction in "DATA"; then reset to null. */
    public static Transaction nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transaction transaction = nextResult;
        nextResult = null;
        int resultCode = RESULT_OK;
        if (transaction == null) {
            resultCode = RESULT_CANCELED;
            transaction = new Transaction(getIntent().getStringExtra("ORDER_ID"), "", getIntent().getStringExtra("AMOUNT"),
                    "Failed", "Failed", "Transaction cancelled", "", "");
        }
        ArrayList<Transaction> list = new ArrayList<>();
        list.add(transaction);
        setResult(resultCode, new Intent().putExtra("DATA", list));
        finish();
    }
}
