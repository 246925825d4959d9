/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics. The analytics server can't be had here (and
 * the served Firebase needs AndroidX and a google-services config), so each event is logged with
 * android.util.Log and kept in a list that getLoggedEvents() reads, e.g. in a test.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Any name and any parameters are kept here, while the real SDK checks event names for length
     * and reserved prefixes and drops the ones it rejects.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        Log.d(TAG, "Logging event: " + name + " " + copy);
        synchronized (loggedEvents) {
            loggedEvents.add(new Pair<>(name, copy));
        }
    }

    /** The events logged in this process, in order: name and parameters. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }
}
