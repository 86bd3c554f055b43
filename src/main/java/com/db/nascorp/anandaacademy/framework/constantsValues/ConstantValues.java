/*
 * Interface fields are implicitly public static final, so these compile-time constants are inlined
 * wherever used.
 */
package com.db.nascorp.anandaacademy.framework.constantsValues;

/**
 * Class which contains constant values which will be used by the whole project
 */

public interface ConstantValues {

    String LOG_TAG = "Shopping";
    int SPLASH_TIME_OUT = 2000;
    String Id = "id";
    String PublishId = "publishId";

}
