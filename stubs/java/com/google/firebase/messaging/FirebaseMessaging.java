// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push service, so subscribing does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; the real method returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
