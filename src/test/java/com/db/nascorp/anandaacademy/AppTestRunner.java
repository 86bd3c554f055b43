/*
 * Runs each test under Robolectric with one change to its class loading, so that the app's HTTP
 * calls use the Apache HTTP client from the test classpath.
 */
package com.db.nascorp.anandaacademy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the Apache HTTP client (org.apache.http, which the app's CustomHttpClient uses) loaded from
 * its own jars (listed before android-all in the pom), not from android-all: android-all's old
 * org.apache.http.conn.ssl.SSLSocketFactory, mixed with httpclient 4.5's DefaultHttpClient, fails every https
 * call (the payment screens' calls).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's own configuration for the method and only adds the exclusion,
        // so every other instrumentation rule stays as it was.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
