/*
 * Keeps at most one progress dialog in a static field that both methods share.
 */
package com.db.nascorp.anandaacademy.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog: showing it again replaces the one on screen.
 */
public class LoadingDialog {

    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        // Dismisses the earlier dialog before the field is overwritten, so no dialog is left on
        // screen without a reference.
        cancelLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was no longer showing, which drops its Context
        // and makes a second cancel do nothing.
        progressDialog = null;
    }
}
