// Stand-in for Firebase (a push service that can't be reached here; the library can't be had here), written from the app's calls, with only the members the app uses.
package com.google.firebase.messaging;

/** Push topics. The push service can't be reached here, so subscribing does nothing. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public void subscribeToTopic(String topic) {
    }
}
