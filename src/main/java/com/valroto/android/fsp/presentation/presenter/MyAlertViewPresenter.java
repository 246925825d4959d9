/*
 * Drives the My Alerts screen. It sets up the title bar, builds the two feed categories and the
 * alert feed URL, and syncs subscribed topics and notifications from AlertUsecase into the
 * AlertDataStore cache. loadSubscribedTopicsAndNotifications starts both requests and calls
 * view.prepareListingView only after both have succeeded. Unsubscribe and delete actions update
 * the cache once the server call succeeds and then post OnAlertTopicSubscribingChanged on the
 * EventBus. getAlertTopics and getNotifications read back from the cache, which is how
 * MyAlertListingViewPresenter gets the topics. Every request callback is registered in
 * listDataCallbacks so that onDestroy can detach them together.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.Context;
import android.net.Uri;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.mapper.AlertTopicEntityMapper;
import com.valroto.android.fsp.domain.mapper.NotificationEntityMapper;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.model.NotificationWrapperModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.mapper.AlertTopicModelMapper;
import com.valroto.android.fsp.presentation.mapper.NotificationModelMapper;
import com.valroto.android.fsp.presentation.model.AlertTopic;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.IAlertItem;
import com.valroto.android.fsp.presentation.model.Notification;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.MyAlertView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presenter handle the logic for MyAlert module, handle all the interactions
 *
 */
public class MyAlertViewPresenter extends BaseChildViewPresenter<MyAlertView, MainView> implements ChildViewPresenter<MyAlertView, MainView> {

    /**
     * These ids serve both as category ids and as the feed ids that MyAlertListingViewPresenter
     * puts into each MyAlertTopicItemSpec.
     */
    public static final int UPCOMING_FEED_ID = 0;
    public static final int NOTIFICATION_FEED_ID = 1;



    /**
     * loadStep is the number of requests that must succeed, and stepCount counts the ones that
     * have; both are reset on every load.
     */
    private int loadStep;
    private int stepCount;
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    private Context context;
    private AlertDataStore cacheDataStore;
    /**
     * The language manager is taken from the app singleton when the presenter is constructed.
     */
    private AppLanguageManager appLanguageManager = FspApp.getInstance().getAppLanguageManager();
    private AlertUsecase alertUsecase;
    private AlertTopicEntityMapper alertTopicEntityMapper;
    private AlertTopicModelMapper alertTopicModelMapper;
    private NotificationEntityMapper notificationEntityMapper;
    private NotificationModelMapper notificationModelMapper;

    // Feed keys for localized feed name
    private AlertFeedInfo upcomingFeedInfo;
    private AlertFeedInfo notificationFeedInfo;

    /**
     * The same baseUrl goes into both feed infos, but createAlertFeedUrl reads only the upcoming
     * one.
     */
    public MyAlertViewPresenter(final Context context, AlertDataStore cacheDataStore, final AlertUsecase alertUsecase, String baseUrl) {

        this.context = context;
        this.cacheDataStore = cacheDataStore;
        this.alertUsecase = alertUsecase;
        this.alertTopicEntityMapper = new AlertTopicEntityMapper();
        this.alertTopicModelMapper = new AlertTopicModelMapper();
        this.notificationEntityMapper = new NotificationEntityMapper();
        this.notificationModelMapper = new NotificationModelMapper();

        // The resource string is a localization key; the displayed name is the text
        // appLanguageManager returns for it, resolved once here.
        this.upcomingFeedInfo = new AlertFeedInfo(UPCOMING_FEED_ID, appLanguageManager.getText(context.getString(R.string.lockey_alert_upcoming)), baseUrl);
        this.notificationFeedInfo = new AlertFeedInfo(NOTIFICATION_FEED_ID, appLanguageManager.getText(context.getString(R.string.lockey_alert_notification)), baseUrl);

    }

    @Override
    public void onChildViewEnter() {
        // Relies on mainView from the base class, so the presenter must be attached to the main
        // view before this runs.
        FspTitleBar titleBar = mainView.getTitleBar();
        titleBar.showLocalizedTitle(R.string.lockey_menu_my_alert);
        titleBar.showItemView(R.layout.titlebar_my_alerts_setup_btn, R.id.iv_alert_settings, 5, 10);
        titleBar.showLeftMenuButton();
    }

    /**
     * The type string must match the one MyAlertListingViewPresenter.updateListingGenerators
     * checks, or the category gets no generator.
     */
    public  Category createUpcomingCategory() {
        // Feed Upcoming
        return new FspCategory(upcomingFeedInfo.getId(), upcomingFeedInfo.getName(), "FEED_TYPE_UPCOMING");
    }

    public  Category createNotificationCategory() {
        // Feed Notification
        return new FspCategory(notificationFeedInfo.getId(), notificationFeedInfo.getName(), "FEED_TYPE_NOTIFICATION");
    }

    /**
     * Builds the base URL followed by the URL-encoded alert ids joined by an encoded "|". For
     * example, ids "a?q" (link with source=channel) and "b" yield base + "a%7Cb".
     */
    public  String createAlertFeedUrl(final List<? extends IAlertItem> itemList) {

        StringBuilder urlBuilder = new StringBuilder(upcomingFeedInfo.getBaseUrl());
        // An empty list appends a fixed literal instead of ids, so the URL is never just the base
        // URL.
        if (itemList.isEmpty()) {
            urlBuilder.append("fakeGUID");
        }else {
            for (int i = 0; i < itemList.size(); i++) {

                String uid = itemList.get(i).getAlertUniqueId();
                String uri = itemList.get(i).getLink();

                if(uri != null) {
                    try {
                        // Only links whose "source" query parameter is "channel", in any case,
                        // have the query stripped from their id. Parse failures, including a null
                        // id hitting split, are logged and leave the id as it was.
                        String source = Uri.parse(uri).getQueryParameter("source");

                        if (source != null && source.equalsIgnoreCase("channel")) {
                            uid = uid.split("\\?")[0];
                        }
                    }
                    catch (Exception e) {

                        L.get("myalerts").d("Check is channel exception: " + e.getMessage());
                    }
                }


                // The separator is also appended after the last id and trimmed off once the loop
                // ends.
                urlBuilder.append(Uri.encode(uid));
                urlBuilder.append(Uri.encode("|"));
            }

            if (!itemList.isEmpty()) {
                // Remove the last appendEncode.
                urlBuilder.delete(urlBuilder.length() - 3, urlBuilder.length()); // "%7C".length = 3
            }
        }
        return urlBuilder.toString();
    }

    public void loadSubscribedTopicsAndNotifications() {

        view.showLoading(true);

        // Two requests, topics and notifications, must both succeed before the listing is
        // prepared.
        loadStep = 2;
        stepCount = 0;

        alertUsecase.getSubscribedTopics(listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<AlertTopicModel>>() {
            @Override
            public void onDataLoaded(List<AlertTopicModel> data, Exception error) {
                if (error == null) {
                    // The cache is cleared before it is refilled, so topics no longer on the
                    // server disappear locally.
                    cacheDataStore.unsubscribeAllTopics();
                    final List<AlertTopic> alertTopics = alertTopicModelMapper.transform(data);
                    cacheAlertTopics(alertTopics, cacheDataStore);
                    // Counted only on success; if either request fails, prepareListingView is not
                    // called for this load.
                    checkToPrepareListingView();
                } else {
                    view.displayError(error);
                }
                // Posted on success and on error alike, so listeners refresh even after a failed
                // sync.
                EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(null));
            }
        })));

        // Page 0 of the notifications is requested.
        alertUsecase.getNotifications(0, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<NotificationWrapperModel>() {
            @Override
            public void onDataLoaded(NotificationWrapperModel data, Exception error) {
                if (error == null) {
                    cacheDataStore.deleteAllNotifications();
                    final List<Notification> notifications = notificationModelMapper.transform(data.getNotifications());
                    cacheNotifications(notifications, cacheDataStore);
                    checkToPrepareListingView();
                } else {
                    view.displayError(error);
                }

                EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(null));
            }
        })));
    }

    /**
     * With loadStep 2, the first success moves stepCount to 1 and does nothing; the second moves
     * it to 2 and prepares the listing. Any further call takes stepCount past loadStep and does
     * nothing.
     */
    private void checkToPrepareListingView() {
        stepCount ++;
        if (stepCount == loadStep) {
            view.prepareListingView();
        }
    }

    /**
     * A null list adds nothing, and the cache stays as cleared by the caller.
     */
    private void cacheAlertTopics(List<AlertTopic> alertTopicList, AlertDataStore alertDataStore) {

        if (alertTopicList == null) {
            return;
        }

        for (AlertTopic alertTopic : alertTopicList) {
            alertDataStore.subscribeTopic(alertTopic.getId(), alertTopic.getUniqueId(),
                    alertTopic.getTitle(), alertTopic.getDeepLink(), alertTopic.getStartTimeUnix(), 0L);
        }
    }

    /**
     * A null list adds nothing; each notification is saved with its id, title, guid, start time
     * and end time.
     */
    private void cacheNotifications(List<Notification> notifications, AlertDataStore alertDataStore) {

        if (notifications == null) {
            return;
        }

        for (Notification notification : notifications) {
            alertDataStore.saveNotification(notification.getId(), notification.getTitle(), notification.getGuid(),
                    notification.getStartTime(), notification.getEndTime());
        }
    }

    /**
     * The local cache is cleared only after the server confirms; on error it keeps its
     * notifications.
     */
    public void deleteAllNotifications() {
        view.showLoading(true);
        alertUsecase.deleteAllNotifications(listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback() {
            @Override
            public void onDataLoaded(Object o, Exception e) {
                if (e == null) {
                    cacheDataStore.deleteAllNotifications();
                    view.prepareListingView();
                } else {
                    view.displayError(e);
                }
                EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(null));
            }
        })));
    }

    /**
     * Only topics found in the cache under the media's guid can be unsubscribed; otherwise the
     * method returns without a request or a loading overlay.
     */
    public void onUnsubscribeItem(final FspMedia media) {
        L.get("myalerts").d("onUnsubscribeItem %s", media.getGuid());

        AlertTopicEntity alertTopicEntity = cacheDataStore.getSubscribedTopic(media.getGuid());
        if (alertTopicEntity == null) {
            return;
        }

        view.showOverlayLoading(true);
        // The topic id is captured now because the callback runs later and uses it to update the
        // cache.
        final int topicId = alertTopicEntity.getId();

        alertUsecase.unsubscribeTopic(topicId,
                listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback() {
                    @Override
                    public void onDataLoaded(Object o, Exception e) {
                        if (e == null) {
                            cacheDataStore.unsubscribeTopic(topicId);
                            EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(media));
                        } else {
                            view.displayError(e);
                        }
                        // The overlay is hidden after both success and error.
                        view.showOverlayLoading(false);
                    }
                })));
    }

    /**
     * A null media is ignored; otherwise the server delete runs first and the cache entry is
     * removed only on success.
     */
    public void deleteNotification(final FspMedia media) {
        if (media == null) {
            return;
        }
        view.showOverlayLoading(true);
        final String guid = media.getGuid();
        alertUsecase.deleteNotification(guid, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback() {
            @Override
            public void onDataLoaded(Object o, Exception e) {
                if (e == null) {
                    cacheDataStore.deleteNotification(guid);
                    EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(media));
                } else {
                    view.displayError(e);
                }
                view.showOverlayLoading(false);
            }
        })));
    }

    /**
     * Reads from the cache rather than the server, mapping entity to model and then model to
     * presentation object.
     */
    public List<? extends IAlertItem> getAlertTopics() {

        List<AlertTopicEntity> list = cacheDataStore.getSubscribedTopics();
        return alertTopicModelMapper.transform(alertTopicEntityMapper.transform(list));
    }

    public List<? extends IAlertItem> getNotifications() {
        // Reads the notifications from the cache through the same two-step mapping as
        // getAlertTopics.
        return notificationModelMapper.transform(notificationEntityMapper.transform(cacheDataStore.getNotificationPage(0, 0).getNotifications()));
    }

    @Override
    public void onDestroy() {
        // Detaches every callback added through listDataCallbacks, including those of requests
        // still in flight.
        listDataCallbacks.detach();
    }

    @Override
    public void onChildViewExit() {
    }

    /**
     * Holds one feed's id, localized name and base URL; there are no setters, so the values stay
     * fixed after construction.
     */
    public static class AlertFeedInfo {

        private String name;
        private String baseUrl;
        private int id;

        public AlertFeedInfo(int id, String name, String baseUrl) {
            this.id = id;
            this.name = name;
            this.baseUrl = baseUrl;
        }

        public String getName() {
            return name;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public int getId() {
            return id;
        }
    }
}
