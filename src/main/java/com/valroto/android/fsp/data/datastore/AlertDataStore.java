/*
 * Declares the alert operations shared by AlertCacheDataStore, which keeps state in static
 * in-memory lists, and AlertCloudDataStore, which forwards to AlertService for one device. Topics
 * are added and looked up by a string unique id but removed by an int id. Shows are plain int ids,
 * and notifications are keyed by the story's unique id.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;

import java.util.List;

public interface AlertDataStore {
    List<AlertTopicEntity> getSubscribedTopics();

    /**
     * The cache implementation stores id on the entity; the cloud implementation does not send it.
     */
    AlertTopicEntity subscribeTopic(int id, String uniqueId, String title, String deepLinkUrl, long startTimeUnix, long endTimeUnix);

    AlertTopicEntity getSubscribedTopic(String uniqueId);

    boolean unsubscribeTopic(int id);

    boolean unsubscribeAllTopics();

    List<Integer> getSubscribedShowIds();

    boolean subscribedShow(int showId);

    boolean unsubscribeShow(int showId);

    void unsubscribeAllShow();

    NotificationPageEntity getNotificationPage(int pageNumber, int size);

    void saveNotification(int notificationId, String contentTitle, String uniqueStoryId, long startTimeUnix, long endTimeUnix);

    boolean isTopicSubscribed(String uniqueStoryId);

    boolean isShowSubscribed(int showId);

    boolean isNotificationSaved(String uniqueStoryId);

    boolean deleteNotification(String uniqueId);

    boolean deleteAllNotifications();

    CompetitionSubscriptionEntity getAllCompetitionSubscriptions(int competitionId);

    boolean updateCompetitionSubscriptions(int competitionId, List<Integer> articleIds, List<Integer> storyIds);
    boolean updateRegion();

    List<SportEntity> getAllReminderSports();

    SportReminderEntity getSportReminder(int sportId);
}
