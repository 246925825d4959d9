/*
 * Firebase messaging service that turns each incoming data message into a system notification.
 * onCreate registers the notification channel the builder refers to, onMessageReceived reads the
 * message text and optional deep link from the payload, and sendNotification builds a tap intent
 * that opens MainActivity and posts the notification.
 */
package com.valroto.android.fsp.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.util.L;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FspFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "FspFcmListenerService";
    private static final String NOTIF_CHANNEL_ID = "com.valroto.android.fsp.notification_channel_id";
    /**
     * Extra intent category added to every notification tap intent; it is public so other code can
     * test for it.
     */
    public static final String CATEGORY_NOTIFICATION_INTENT = "com.valroto.android.fsp.CATEGORY_NOTIFICATION_INTENT";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // handle data payload here
        Map<String, String> payload = remoteMessage.getData();
        // Keys missing from the payload come back null: no message leaves the notification without
        // body text, and no deep_link leaves the intent without data.
        String messageBody = payload.get("message");
        L.get(TAG).d("From: " + remoteMessage.getFrom());
        L.get(TAG).d("Data: " + payload);
        String deeplink = payload.get("deep_link");
        sendNotification(messageBody, deeplink);
    }

    private void sendNotification(String messageBody, String deeplink) {

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP brings an
        // existing MainActivity to the top by finishing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(CATEGORY_NOTIFICATION_INTENT);
        if (deeplink != null) {
            intent.setData(Uri.parse(deeplink));
        }
        // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is shared by
        // every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(FspFcmListenerService.this, NOTIF_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .build();
        // The notification colour field exists from Lollipop on, so older versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.color = getResources().getColor(R.color.fsp_main_theme);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 means each new message replaces the notification still showing from the
        // last one.
        notificationManager.notify(/*id of notification*/0, notification);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //IMPORTANCE_DEFAULT : Notification makes a sound
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel name is what the user sees in system settings; creating a channel that
            // already exists, as happens on later service starts, performs no operation.
            NotificationChannel channel = new NotificationChannel(NOTIF_CHANNEL_ID, "Notifications", importance);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
