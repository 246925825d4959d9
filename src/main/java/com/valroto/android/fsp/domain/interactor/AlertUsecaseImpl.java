/*
 * Runs each alert operation as a task handed to the inherited submitTask. The task calls
 * AlertDataStore, turns entities into models with a mapper where one exists, and reports through
 * notifyListener, which wraps the callback call in a Runnable for the inherited notifyCallback.
 * Any exception thrown by the store or a mapper is caught inside the task and delivered as the
 * callback's error with a null model. The two executors go straight to BaseInteractor, while the
 * data store and the notification and topic mappers are kept for the object's lifetime and reused
 * across tasks.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.data.model.NotificationPageEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.domain.mapper.AlertTopicEntityMapper;
import com.valroto.android.fsp.domain.mapper.CompetitionSubscriptionEntityMapper;
import com.valroto.android.fsp.domain.mapper.NotificationEntityMapper;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;
import com.garderio.media.domain.interactors.BaseInteractor;

import java.util.List;
import java.util.concurrent.Executor;

public class AlertUsecaseImpl extends BaseInteractor implements AlertUsecase {

    /**
     * Only assigned in the constructor; every operation goes through it.
     */
    private AlertDataStore dataStore;

    private NotificationEntityMapper notificationEntityMapper;
    private AlertTopicEntityMapper alertTopicEntityMapper;

    public AlertUsecaseImpl(Executor threadExecutor, Executor postExecutor, AlertDataStore dataStore) {
        super(threadExecutor, postExecutor);

        this.dataStore = dataStore;

        // Mappers are built once here; the competition mapper is instead created per call in
        // getAllCompetitionSubscriptions.
        notificationEntityMapper = new NotificationEntityMapper();
        alertTopicEntityMapper = new AlertTopicEntityMapper();
    }

    @Override
    public void getSubscribedTopics(final FspDataCallback<List<AlertTopicModel>> callback) {
        // All work, including mapping, runs inside the submitted Runnable, so failures in either
        // step land in the catch below.
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AlertTopicEntity> subscribedTopics = dataStore.getSubscribedTopics();
                    List<AlertTopicModel> topicModels = alertTopicEntityMapper.transform(subscribedTopics);
                    // Success carries the mapped list and a null error.
                    notifyListener(callback, topicModels, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void subscribeTopic(final int eventId, final String spMediaId, final String title, final String imageUrl, final long startDate, final long endDate, final FspDataCallback<AlertTopicModel> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parameters are passed to the store unchanged; only the returned entity is
                    // mapped.
                    AlertTopicEntity topicEntity = dataStore.subscribeTopic(eventId, spMediaId, title, imageUrl, startDate, endDate);
                    AlertTopicModel topicModel = alertTopicEntityMapper.transform(topicEntity);
                    notifyListener(callback, topicModel, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void unsubscribeTopic(final int eventId, final FspDataCallback callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    dataStore.unsubscribeTopic(eventId);
                    // Success here is a null model with a null error, so callers can tell it from
                    // failure only by checking the error.
                    notifyListener(callback, null, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void unsubscribeAllTopics(final FspDataCallback callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removes every topic subscription in one store call; success is again a null
                    // model and a null error.
                    dataStore.unsubscribeAllTopics();
                    notifyListener(callback, null, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void getSubscribedShows(final FspDataCallback<List<Integer>> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Show IDs come straight from the store with no mapping.
                    List<Integer> showIds = dataStore.getSubscribedShowIds();
                    notifyListener(callback, showIds, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void subscribeShow(final int showId, final FspDataCallback<Integer> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean subscribed = dataStore.subscribedShow(showId);
                    if (subscribed) {
                        // showId is autoboxed and echoed as the model, so subscribing show 7
                        // yields onDataLoaded(7, null).
                        notifyListener(callback, showId, null);
                    } else {
                        // an unsuccessful subscription is reported as a generic exception
                        notifyListener(callback, null, new Exception());
                    }
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void unsubscribeShow(final int showId, final FspDataCallback<Integer> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same boolean-to-error rule as subscribeShow, echoing showId on success.
                    boolean unsubscribed = dataStore.unsubscribeShow(showId);
                    if (unsubscribed) {
                        notifyListener(callback, showId, null);
                    } else {
                        // an unsuccessful unsubscription is reported as a generic exception
                        notifyListener(callback, null, new Exception());
                    }
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void getNotifications(final int page, final FspDataCallback<NotificationWrapperModel> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second argument is always 0 here; only the page number varies between
                    // calls.
                    NotificationPageEntity notificationPageEntity = dataStore.getNotificationPage(page, 0);
                    NotificationWrapperModel notificationWrapperModel = notificationEntityMapper.transform(notificationPageEntity);
                    notifyListener(callback, notificationWrapperModel, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * guid is passed to the store unchanged to pick the notification to delete.
     */
    @Override
    public void deleteNotification(final String guid, final FspDataCallback callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Exception exception = null;
                    // true leaves the error null; false yields a message-less Exception; the model
                    // is null either way.
                    if (!dataStore.deleteNotification(guid)) {
                        exception = new Exception();
                    }
                    notifyListener(callback, null, exception);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }


    @Override
    public void deleteAllNotifications(final FspDataCallback callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Exception exception = null;
                    // Same boolean-to-error rule as deleteNotification.
                    if(!dataStore.deleteAllNotifications()){
                        exception =new Exception();
                    }
                    notifyListener(callback, null, exception);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * competitionId selects whose feed and team subscriptions are loaded and mapped to a
     * CompetitionSubscriptionModel.
     */
    @Override
    public void getAllCompetitionSubscriptions(final int competitionId, final FspDataCallback<CompetitionSubscriptionModel> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    CompetitionSubscriptionEntity subscriptionEntity = dataStore.getAllCompetitionSubscriptions(competitionId);
                    // Unlike the other mappers, this one is created anew for each call.
                    CompetitionSubscriptionEntityMapper competitionSubscriptionEntityMapper = new CompetitionSubscriptionEntityMapper();
                    notifyListener(callback, competitionSubscriptionEntityMapper.transform(subscriptionEntity), null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * Both ID lists are handed to the store as given; nothing here checks them for null or
     * duplicates.
     */
    @Override
    public void updateCompetitionSubscriptions(final int competitionId, final List<Integer> selectedFeedIds, final List<Integer> selectedTeamIds, final FspDataCallback<Boolean> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Boolean is passed through as the model, so unlike subscribeShow a false
                    // result reaches the callback as false with a null error.
                    Boolean subscriptionEntity = dataStore.updateCompetitionSubscriptions(competitionId, selectedFeedIds, selectedTeamIds);
                    notifyListener(callback, subscriptionEntity, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * Takes no region argument; which region is sent is left to the store.
     */
    @Override
    public void updateRegion(final FspDataCallback<Boolean> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same pass-through as updateCompetitionSubscriptions: false is not turned
                    // into an error.
                    Boolean subscriptionEntity = dataStore.updateRegion();
                    notifyListener(callback, subscriptionEntity, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void getAllReminderSports(final FspDataCallback<List<SportEntity>> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sport and reminder results here are returned as data-layer entities, with no
                    // mapper applied.
                    List<SportEntity> sports = dataStore.getAllReminderSports();
                    notifyListener(callback, sports, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    @Override
    public void getSportReminer(final int sportId, final FspDataCallback<SportReminderEntity> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SportReminderEntity sportReminderEntity = dataStore.getSportReminder(sportId);
                    notifyListener(callback, sportReminderEntity, null);
                } catch (Exception e) {
                    notifyListener(callback, null, e);
                }
            }
        });
    }

    /**
     * Posts the result through notifyCallback, wrapped in a Runnable; the parameters are final so
     * the anonymous class can capture them. A null callback skips the post, though the data store
     * call has already run.
     */
    private <T> void notifyListener(final FspDataCallback<T> callback, final T model, final Exception ex) {
        if (callback != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    // Hands over the model and error pair unchanged; on success of the methods
                    // that have no result, both are null.
                    callback.onDataLoaded(model, ex);
                }
            });
        }
    }
}
