/*
 * Serves AlertDataStore by forwarding each call to AlertService, tagged with the device push id
 * fixed at construction, so one instance speaks for one device. Lookups answered from local state
 * in the cache store (getSubscribedTopic, isTopicSubscribed, isShowSubscribed,
 * isNotificationSaved) return fixed null or false here without a service call. saveNotification
 * and unsubscribeAllShow do nothing. Results from the service are returned unchanged, with nothing
 * cached in this class.
 */
package com.valroto.android.fsp.data.datastore;

import com.valroto.android.fsp.data.api.AlertService;
import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;

import java.util.List;

public class AlertCloudDataStore implements AlertDataStore {
    /**
     * Set once in the constructor; every forwarded call goes through it.
     */
    private AlertService alertService;
    /**
     * Sent with every request except the two sport reminder calls, which omit it.
     */
    private String devicePushId;

    public AlertCloudDataStore(AlertService alertService, String devicePushId) {
        this.alertService = alertService;
        this.devicePushId = devicePushId;
    }

    private String getDevicePushId() {
        return devicePushId;
    }

    @Override
    public List<AlertTopicEntity> getSubscribedTopics() {
        return alertService.getSubscribedTopics(getDevicePushId());
    }

    @Override
    public AlertTopicEntity subscribeTopic(int id, String uniqueId, String title, String deepLinkUrl, long startTimeUnix, long endTimeUnix) {
        // The numeric id is not passed on; the service receives the push id first, then the unique
        // id and topic details.
        return alertService.subscribeTopic(getDevicePushId(),
                uniqueId, title,
                deepLinkUrl, startTimeUnix, endTimeUnix);
    }

    @Override
    public AlertTopicEntity getSubscribedTopic(String uniqueId) {
        return null; // not implemented
    }

    @Override
    public boolean unsubscribeTopic(int id) {
        // The argument order differs from subscribeTopic: the id comes first and the push id last,
        // as in the show calls.
        return alertService.unsubscribeTopic(id, getDevicePushId());
    }

    @Override
    public boolean unsubscribeAllTopics() {
        return alertService.unsubscribeAllTopics(getDevicePushId());
    }

    @Override
    public List<Integer> getSubscribedShowIds() {
        return alertService.getSubscribedShows(getDevicePushId());
    }

    @Override
    public boolean subscribedShow(int showId) {
        return alertService.subscribeShow(showId, getDevicePushId());
    }

    @Override
    public boolean unsubscribeShow(int showId) {
        return alertService.unsubscribeShow(showId, getDevicePushId());
    }

    /**
     * Makes no service call, so show subscriptions held by the service stay as they are.
     */
    @Override
    public void unsubscribeAllShow() {
    }

    @Override
    public NotificationPageEntity getNotificationPage(int pageNumber, int size) {
        // The paging arguments are passed through, whereas the cache store ignores them.
        return alertService.getNotifications(getDevicePushId(), pageNumber, size);
    }

    @Override
    public void saveNotification(int notificationId, String contentTitle, String uniqueStoryId, long startTimeUnix, long endTimeUnix) {
        // Not needed
    }

    @Override
    public boolean isNotificationSaved(String uniqueStoryId) {
        return false; // Not implemented
    }

    @Override
    public boolean deleteNotification(String uniqueId) {
        // Deletes by the string unique id, the same key the cache store matches against a
        // notification's guid.
        return alertService.deleteNotification(uniqueId, getDevicePushId());
    }

    @Override
    public boolean deleteAllNotifications() {
        return alertService.deleteAllNotifications(getDevicePushId());
    }

    @Override
    public boolean isShowSubscribed(int showId) {
        // Not required
        return false;
    }

    @Override
    public CompetitionSubscriptionEntity getAllCompetitionSubscriptions(int competitionId) {
        // Both competition calls put the competition id first and the push id last.
        return alertService.getAllCompetitionSubscriptions(competitionId, getDevicePushId());
    }

    @Override
    public boolean updateCompetitionSubscriptions(int competitionId, List<Integer> articleIds, List<Integer> storyIds) {
        return alertService.updateCompetitionSubscriptions(competitionId, articleIds, storyIds, getDevicePushId());
    }

    @Override
    public boolean isTopicSubscribed(String uniqueStoryId) {
        return false; // Not required
    }

    @Override
    public boolean updateRegion() {
        return alertService.updateRegion(getDevicePushId());
    }

    @Override
    public List<SportEntity> getAllReminderSports() {
        // Sport reminder data is requested without the push id.
        return alertService.getAllReminderSports();
    }

    @Override
    public SportReminderEntity getSportReminder(int sportId) {
        return alertService.getSportReminder(sportId);
    }
}
