/*
 * Wraps a RestApi instance supplied by the caller, held final for the object's lifetime.
 */
package com.db.nascorp.anandaacademy.framework.network;

public class RestApiServices {
    private static final String TAG = RestApiServices.class.getSimpleName();

    private final RestApi restAPI;

    public RestApiServices(RestApi restAPI) {
        this.restAPI = restAPI;
    }

}
