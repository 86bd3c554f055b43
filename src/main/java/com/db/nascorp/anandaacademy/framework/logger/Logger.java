/*
 * A Timber.Tree that sends each record to logcat, plus deprecated static helpers that forward to
 * Timber's verbose, debug and error calls, which reach whatever trees are planted.
 */
package com.db.nascorp.anandaacademy.framework.logger;

import android.util.Log;

import timber.log.Timber;

public class Logger extends Timber.Tree {

    private static final boolean DEBUG = true;

    @Deprecated
    public static void verbose(String message) {
        Timber.v(message);
    }

    @Deprecated
    public static void debug(String message) {
        Timber.d(message);
    }

    @Deprecated
    public static void error(String message) {
        Timber.e(message);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Timber calls this for each record once the tree is planted; priority values are the
        // android.util.Log levels and go straight to Log.println.
        Log.println(priority, tag, message);
    }

    public static void v(String TAG, String messageTemplate, Object... args) {
    }

    public static void d(String TAG, String messageTemplate, Object... args) {
    }

    public static void i(String TAG, String messageTemplate, Object... args) {
    }

    public static void e(String TAG, String messageTemplate, Object... args) {
    }
}
