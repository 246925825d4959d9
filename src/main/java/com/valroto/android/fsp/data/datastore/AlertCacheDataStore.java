/*
 * Keeps alert topic subscriptions, subscribed show ids and saved notifications in process memory,
 * behind the same AlertDataStore contract that AlertCloudDataStore serves through AlertService.
 * All three collections are static, so every instance reads and changes the same state, and the
 * getters hand out the live objects rather than copies. Lookups are linear scans. Topic and
 * notification lookups match on the string unique id, while topic removal matches on the numeric
 * id. Competition, region and sport reminder calls hold no data here and return null or false.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.NotificationEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement in memory caching for subscribed topics and shows
 */
public class AlertCacheDataStore implements AlertDataStore {

    /**
     * Static, so a topic subscribed through one instance is seen by every other instance in the
     * process.
     */
    private static List<AlertTopicEntity> subscribedTopics = new ArrayList<>();
    /**
     * Boxed show ids; may hold the same id more than once, since subscribedShow adds without
     * checking.
     */
    private static List<Integer> subscribedShowIds = new ArrayList<>();
    /**
     * Holds every saved notification; deleteAllNotifications swaps in a new object instead of
     * clearing this one.
     */
    private static NotificationPageEntity notificationPageEntity = new NotificationPageEntity();

    @Override
    public List<AlertTopicEntity> getSubscribedTopics() {
        // Returns the live static list, so a caller that changes it changes the cache.
        return subscribedTopics;
    }


    @Override
    public AlertTopicEntity subscribeTopic(
            int id,
            String uniqueId,
            String title,
            String deepLinkUrl,
            long startTimeUnix,
            long endTimeUnix) {
        AlertTopicEntity topicEntity = new AlertTopicEntity();
        topicEntity.setId(id);
        topicEntity.setUniqueId(uniqueId);
        topicEntity.setDeepLink(deepLinkUrl);
        topicEntity.setTitle(title);
        topicEntity.setStartTimeUnix(startTimeUnix);

        // persist subscribed topic
        subscribedTopics.add(topicEntity);

        // Returns the same object that was added, so later edits to it show up in the cache. There
        // is no duplicate check: subscribing the same uniqueId twice stores two entries.
        return topicEntity;
    }

    @Override
    public AlertTopicEntity getSubscribedTopic(String topicId) {
        // First match wins, so with duplicate uniqueIds the earliest subscribed entry is returned;
        // null when none matches.
        for(AlertTopicEntity alertTopicEntity : subscribedTopics) {
            if (topicId.equals(alertTopicEntity.getUniqueId())) {
                return alertTopicEntity;
            }
        }

        return null;
    }

    @Override
    public boolean unsubscribeTopic(int topicId) {
        // Matches on the numeric id. Returning right after remove leaves the for-each before its
        // iterator advances over the changed list, which could otherwise throw
        // ConcurrentModificationException. Only the first matching entry is removed.
        for(AlertTopicEntity alertTopicEntity : subscribedTopics) {
            if (alertTopicEntity.getId() == topicId) {
                subscribedTopics.remove(alertTopicEntity);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean unsubscribeAllTopics() {
        // Reports true even when the list was already empty.
        subscribedTopics.clear();
        return true;
    }

    @Override
    public boolean isTopicSubscribed(String uniqueStoryId) {

        // Compares by the topic's uniqueId, not by the numeric id that unsubscribeTopic uses.
        for(AlertTopicEntity topicEntity : subscribedTopics) {
            if (topicEntity.getUniqueId().equals(uniqueStoryId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<Integer> getSubscribedShowIds() {
        return subscribedShowIds;
    }

    @Override
    public boolean subscribedShow(int showId) {
        // ArrayList.add returns true, so this reports true even when the id is already present.
        return subscribedShowIds.add(showId);
    }

    @Override
    public boolean unsubscribeShow(int showId) {
        // showId == id unboxes each stored Integer before comparing.
        for (Integer id : subscribedShowIds) {
            if (showId == id) {
                // Boxing selects remove(Object) over remove(int index). With ids [5, 2] and showId
                // 2, this removes the value 2, whereas remove(2) would read index 2 and throw.
                // Only the first copy of a repeated id is removed.
                subscribedShowIds.remove(new Integer(showId));
                return true;
            }
        }

        return false;
    }

    @Override
    public void unsubscribeAllShow() {
        subscribedShowIds.clear();
    }

    @Override
    public NotificationPageEntity getNotificationPage(int pageNumber, int size) {
        // pageNumber and size are ignored; the one cached page holding every saved notification is
        // returned as the live object.
        return notificationPageEntity;
    }

    @Override
    public void saveNotification(
            int notificationId,
            String contentTitle,
            String uniqueStoryId,
            long startTimeUnix,
            long endTimeUnix) {
        // The story id becomes the notification's guid, which is the key isNotificationSaved and
        // deleteNotification match on.
        NotificationEntity notificationEntity = new NotificationEntity();
        notificationEntity.setId(notificationId);

        notificationEntity.setTitle(contentTitle);
        notificationEntity.setGuid(uniqueStoryId);
        notificationEntity.setStartTime(startTimeUnix);
        notificationEntity.setEndTime(endTimeUnix);

        // Appends to the current page's list; a second save with the same guid adds another entry.
        notificationPageEntity.getNotifications().add(notificationEntity);
    }

    @Override
    public boolean isNotificationSaved(String uniqueStoryId) {

        // A null id never matches, so return early instead of comparing against it.
        if (uniqueStoryId == null) return false;

        for (NotificationEntity entity : notificationPageEntity.getNotifications()) {
            if (uniqueStoryId.equals(entity.getGuid())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean deleteNotification(String uniqueId) {
        List<NotificationEntity> notifications = notificationPageEntity.getNotifications();
        for (NotificationEntity notificationEntity : notifications) {
            if (uniqueId.equals(notificationEntity.getGuid())) {
                // Removes only the first notification with this guid and returns at once, before
                // the iterator advances over the changed list.
                notifications.remove(notificationEntity);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean deleteAllNotifications() {
        // Because a new page replaces the old one, pages returned earlier by getNotificationPage
        // still hold the old notifications.
        notificationPageEntity = new NotificationPageEntity();
        return true;
    }

    @Override
    public boolean isShowSubscribed(int showId) {
        for (Integer id : subscribedShowIds) {
            if (showId == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CompetitionSubscriptionEntity getAllCompetitionSubscriptions(int competitionId) {
        // No competition, region or sport reminder data is kept in memory, so these return null or
        // false.
        return null;
    }

    @Override
    public boolean updateCompetitionSubscriptions(int competitionId, List<Integer> articleIds, List<Integer> storyIds) {
        return false;
    }

    @Override
    public boolean updateRegion() {
        return false;
    }

    @Override
    public List<SportEntity> getAllReminderSports() {
        return null;
    }

    @Override
    public SportReminderEntity getSportReminder(int sportId) {
        return null;
    }
}
