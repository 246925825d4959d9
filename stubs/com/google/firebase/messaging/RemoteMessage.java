/*
 * Stand-in for Firebase's RemoteMessage: a push message, its sender and its data. With no push
 * server here, a message is built with the Builder (or from the extras of the intent that starts
 * the FirebaseMessagingService stand-in).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    private RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(data);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static final class Builder {

        private final String from;
        private final Map<String, String> data = new HashMap<>();

        /** from: the sender, e.g. "/topics/global". */
        public Builder(String from) {
            // The argument becomes getFrom() here, while in the real SDK the Builder's argument is
            // the destination of an upstream message.
            this.from = from;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, new HashMap<>(data));
        }
    }
}
