package com.db.nascorp.anandaacademy.framework.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on RestApi.API_BASE_URL with Gson bodies.
 */
public class RestApiBuilder {

    public static <T> T getNetworkService(Class<T> serviceClass) {
        // Retrofit needs a base URL that ends in '/'; RestApi's paths start with '/', so they are
        // resolved from the host's root.
        String baseUrl = RestApi.API_BASE_URL;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
