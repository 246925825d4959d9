/*
 * Declares the alert backend operations for a device: registering it, updating its push token,
 * subscribing to and dropping media topics, competition sections and teams, and shows, reading and
 * deleting its notifications, listing reminder sports, and updating its region. Most calls take
 * the device id. Methods that return boolean report whether the server accepted the change.
 * Methods that return a model or list give the parsed reply.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.DeviceEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;

import java.util.List;

public interface AlertService {
    /**
     * os is sent to the server as the platform value of the new device.
     */
    DeviceEntity createDevice(String os);

    void updateToken(String deviceId, String token);

    List<AlertTopicEntity> getSubscribedTopics(String deviceId);

    AlertTopicEntity subscribeTopic(String deviceId, String mediaId, String mediaTitle, String deeplink, long start, long end);

    boolean unsubscribeTopic(int topicId, String deviceId);

    boolean unsubscribeAllTopics(String deviceId);

    CompetitionSubscriptionEntity getAllCompetitionSubscriptions(int competitionId, String deviceId);

    boolean updateCompetitionSubscriptions(int competitionId, List<Integer> sections, List<Integer> teams, String deviceId);

    List<Integer> getSubscribedShows(String deviceId);

    boolean subscribeShow(int showId, String deviceId);

    boolean unsubscribeShow(int showId, String deviceId);

    NotificationPageEntity getNotifications(String deviceId, int page, int perPage);

    boolean deleteNotification(String guid, String deviceId);

    boolean deleteAllNotifications(String deviceId);

    List<SportEntity> getAllReminderSports();

    SportReminderEntity getSportReminder(int sportId);

    boolean updateRegion(String deviceId);
}
