/*
 * Stand-in for Firebase's FirebaseMessaging. The push server can't be had here, so a topic
 * subscription is only recorded (and logged); getSubscribedTopics() reads them, e.g. in a test.
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> subscribedTopics = Collections.synchronizedSet(new LinkedHashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // Any topic string is stored here, null included, while the real SDK throws
        // IllegalArgumentException for names outside its allowed topic pattern.
        subscribedTopics.add(topic);
        Log.d(TAG, "Subscribed to topic " + topic);
    }

    /** The topics subscribed to in this process, in order. */
    public static Set<String> getSubscribedTopics() {
        synchronized (subscribedTopics) {
            return new LinkedHashSet<>(subscribedTopics);
        }
    }
}
