// Stand-in for Firebase (a push service that can't be reached here; the library can't be had here), written from the app's calls, with only the members the app uses.
package com.google.firebase.iid;

/** The device's push registration. Nothing is registered here, so there is no token. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    /** Always null: no push token can be had here. */
    public String getToken() { return null; }
}
