/*
 * Contract for alert subscriptions and notifications: event topics, shows, competition feeds and
 * teams, region, sport reminders and paged notifications. Every method is void and takes an
 * FspDataCallback for its outcome.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;

import java.util.List;

public interface AlertUsecase {

    void getSubscribedTopics(FspDataCallback<List<AlertTopicModel>> callback);

    void subscribeTopic(int eventId, String spMediaId, String title, String imageUrl, long startDate, long endDate, FspDataCallback<AlertTopicModel> callback);

    /**
     * Raw callback type; in AlertUsecaseImpl success arrives as a null model with a null error.
     */
    void unsubscribeTopic(int eventId, FspDataCallback callback);

    void unsubscribeAllTopics(FspDataCallback callback);

    void getSubscribedShows(FspDataCallback<List<Integer>> callback);

    /**
     * Success echoes showId back; a refused subscription arrives as an error.
     */
    void subscribeShow(int showId, FspDataCallback<Integer> callback);

    void unsubscribeShow(int showId, FspDataCallback<Integer> callback);

    /**
     * page is forwarded as-is; the implementation passes a fixed 0 as the data store's second
     * argument.
     */
    void getNotifications(int page, FspDataCallback<NotificationWrapperModel> callback);

    void deleteNotification(String guid, FspDataCallback callback);

    void deleteAllNotifications(FspDataCallback callback);

    void getAllCompetitionSubscriptions(int competitionId, FspDataCallback<CompetitionSubscriptionModel> fspDataCallback);

    void updateCompetitionSubscriptions(int competitionId, List<Integer> selectedFeedIds, List<Integer> selectedTeamIds, FspDataCallback<Boolean> fspDataCallback);

    void updateRegion(FspDataCallback<Boolean> fspDataCallback);

    void getAllReminderSports(FspDataCallback<List<SportEntity>> fspDataCallback);

    void getSportReminer(int sportId, FspDataCallback<SportReminderEntity> fspDataCallback);

}
