package com.valroto.android.fsp.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.AlertService;
import com.valroto.android.fsp.data.model.DeviceEntity;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * A {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RegistrationIntentService extends JobIntentService {

    public static final String ACTION_CREATE_PUSH_DEVICE = "ACTION_CREATE_PUSH_DEVICE";
    public static final String ACTION_UPDATE_PUSH_TOKEN = "ACTION_UPDATE_PUSH_TOKEN";

    private static final String TAG = "RegistrationIntentService";
    private static final String[] TOPICS = {"global"};
    /**
     * Must stay constant for this class and differ from other JobIntentService job ids in the app.
     */
    private static final int JOB_ID = 1000;

    private AlertService alertService;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alertService = FspApp.getServiceFactory().getAlertService();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final String action = intent.getAction();

        if (ACTION_CREATE_PUSH_DEVICE.equals(action)) {
            // Any other action is ignored.
            createPushDevice();
        } else if (ACTION_UPDATE_PUSH_TOKEN.equals(action)) {
            registerToken();
        }
    }

    private void createPushDevice() {
        // The device is created at most once. A stored id skips the network call.
        if (!TextUtils.isEmpty(P.getPushDeviceId())) {
            return;
        }
        // createPushDevice and registerToken lock the same interned string. A token update
        // therefore waits for a device creation already in progress.
        synchronized (TAG) {
            try {
                DeviceEntity deviceEntity = alertService.createDevice("android");
                P.setPushDeviceId(deviceEntity.getId());
                L.get(TAG).d("create push device %s", deviceEntity.getId());
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the id lets the next create request try again.
                P.setPushDeviceId(null);
                L.get(TAG).d("create push device FAILED");
            }
        }
    }

    private void registerToken() {
        try {
            synchronized (TAG) {
                String token = FirebaseInstanceId.getInstance().getToken();

                L.get(TAG).d("GCM Registration Token received");

                String pushDeviceId = P.getPushDeviceId();
                // Without a device id, nothing is sent and the sent flag is left as it was. The
                // token can only be sent after the device exists.
                if (!TextUtils.isEmpty(pushDeviceId)) {
                    sendRegistrationToServer(token, pushDeviceId);

                    // Subscribe to topic channels
                    subscribeTopics();

                    // Remember that the token has been sent to the server.
                    P.setIsGcmTokenSent(true);
                }
            }
        } catch (Exception e) {
            // A failure in sending or subscribing marks the token unsent.
            e.printStackTrace();
            L.get(TAG).d("Failed to complete token refresh");
            // Mark the token as not sent so that the update is attempted again later.
            P.setIsGcmTokenSent(false);
        }
    }

    /**
     * Sends the registration token of this push device to the server.
     *
     * @param token    The new token.
     * @param deviceId The push device id.
     */
    private void sendRegistrationToServer(String token, String deviceId) {
        alertService.updateToken(deviceId, token);
    }

    /**
     * Subscribe to the topics defined by the TOPICS constant.
     */
    private void subscribeTopics() throws IOException {
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

}
