/*
 * Creates a Retrofit implementation of a service interface for the host stored under "burl". The
 * host is read again on every call, so each new service uses the school chosen most recently.
 */
package com.db.nascorp.anandaacademy.framework.network;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.framework.application.OconnectApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on the chosen school's host (SPUrl "burl") with Gson bodies.
 */
public class RestApiBuilder {

    public static <T> T getNetworkService(Class<T> serviceClass) {
        // Retrofit needs a base URL that ends in '/'; RestApi's paths start with '/', so they are
        // resolved from the host's root. RestApi.API_BASE_URL is fixed when RestApi is first loaded,
        // so a school chosen later in the same process is read from "burl" here.
        String baseUrl = "https://" + SPUrl.getValue(OconnectApplication.getInstance().getContext(), "burl");
        // A host already stored with a trailing '/' is kept as it is, so the URL never ends in a
        // doubled slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // A new Retrofit and a new Gson converter are built on every call and nothing is cached,
        // so each service stays bound to the host read just above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
