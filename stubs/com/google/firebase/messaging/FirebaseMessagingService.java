/*
 * Stand-in for Firebase's FirebaseMessagingService, a Service. With no push server here, a
 * message reaches it as the intent that starts it: the "from" extra is the sender and every other
 * string extra a data entry (or a test hands a RemoteMessage to onMessageReceived). The message is
 * handed to onMessageReceived on the main thread, then the service stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String EXTRA_FROM = "from";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder(extras.getString(EXTRA_FROM));
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!EXTRA_FROM.equals(key) && value instanceof String) {
                    builder.addData(key, (String) value);
                }
            }
            // Runs on the main thread from onStartCommand, while the real service calls
            // onMessageReceived on a background thread.
            onMessageReceived(builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
