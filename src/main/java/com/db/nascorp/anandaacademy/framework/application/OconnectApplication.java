/*
 * Records the running Application in a static field during onCreate, so code with no Context of
 * its own can reach the application context through getInstance().getContext().
 */
package com.db.nascorp.anandaacademy.framework.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Keeps the running instance so code without a Context of its own
 * (CustomHttpClient, RestApi) can reach the application context.
 */
public class OconnectApplication extends Application {

    private static OconnectApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static OconnectApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
