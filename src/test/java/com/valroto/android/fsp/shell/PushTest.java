/*
 * Drives push registration and incoming push messages through the app's own services under
 * Robolectric, then checks what reaches the backend, Firebase messaging and the notification
 * manager. The first test starts the shell and then runs both registration actions itself on a
 * service Robolectric builds, because queued jobs never run here. The second test hands a message
 * straight to the listener service. It then follows the posted notification's intent back into a
 * new MainActivity.
 */
package com.valroto.android.fsp.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.push.FspFcmListenerService;
import com.valroto.android.fsp.push.RegistrationIntentService;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: push registration and notifications. */
public class PushTest extends ShellTest {

    /** Runs the service's work as the job scheduler hands it over. */
    public static class Worker extends RegistrationIntentService {
        /**
         * Calls onHandleWork on the calling thread with a bare Intent carrying only the action, so
         * the work for that action has run by the time run returns.
         */
        void run(String action) {
            onHandleWork(new Intent(action));
        }
    }

    @Test
    public void launchRegistersTheDeviceItsTokenAndTheTopic() throws Exception {
        start();
        // MainActivity enqueues both actions; the job scheduler of the host runs no jobs
        Worker worker = Robolectric.buildService(Worker.class).create().get();
        // The device is created before its token is updated, in the same order as the two actions
        // MainActivity enqueues.
        worker.run(RegistrationIntentService.ACTION_CREATE_PUSH_DEVICE);
        worker.run(RegistrationIntentService.ACTION_UPDATE_PUSH_TOKEN);

        // The record is looked up under the id kept in P. The test passes only if registration
        // stored that id and the backend holds, under it, the platform and the current Firebase
        // token, with the global topic subscribed.
        JsonObject device = Backend.device(P.getPushDeviceId());
        assertEquals("android", device.get("platform").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("token").getAsString());
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("global"));
    }

    @Test
    public void messageWithADeepLinkPostsANotificationThatOpensItsPage() throws Exception {
        FspFcmListenerService service = Robolectric.buildService(FspFcmListenerService.class).create().get();
        // The message carries only data entries, a text and a deep link, and is handed straight to
        // onMessageReceived as if it had been delivered.
        service.onMessageReceived(new RemoteMessage.Builder("push-server").addData("message", "New shows this week")
                .addData("deep_link", "foxsportsplay://open?source=shows").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted with id 0, so the service must post
        // under that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New shows this week", shadowOf(notification).getContentText().toString());
        // The pending intent's saved Intent must target MainActivity. It is then replayed into a
        // new activity to show that tapping the notification opens the section the deep link
        // names.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity activity = start(intent).get();
        waitFor("the shows", () -> page(activity) instanceof SectionListFragment);
        assertEquals("shows", page(activity).getArguments().getString("KEY_SECTION_TYPE"));
    }
}
