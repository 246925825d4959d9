/*
 * Handles the alert subscription toggle for one media item in an upcoming-content dialog.
 * Subscribing sends the media's guid, title, a generated deep link and its availability window
 * through the alert use case, then mirrors the result into the local alert cache and posts a
 * change event on the default EventBus. Unsubscribing undoes this by topic id. subscribedTopic
 * alone records whether the item is subscribed, and the view gets 1, 0 or -1 for subscribed,
 * pending and not subscribed. onCheckSubscribingState should run before the first toggle, since an
 * earlier subscription is known only once loaded from the cache.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.net.Uri;

import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.data.model.AlertTopicEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.mapper.AlertTopicEntityMapper;
import com.valroto.android.fsp.domain.model.AlertTopicModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.mapper.AlertTopicModelMapper;
import com.valroto.android.fsp.presentation.model.AlertTopic;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.UpcomingDialogView;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;

import de.greenrobot.event.EventBus;

public class UpcomingDialogViewPresenter extends BaseViewPresenter<UpcomingDialogView> implements AlertTopicViewPresenter, LifecyclePresenter {

    private AlertUsecase alertUsecase;
    private AlertDataStore alertCacheDataStore;
    private FspMedia fspMedia;
    private int listingPosition;

    private AlertTopic subscribedTopic;

    private AlertTopicModelMapper alertTopicModelMapper;
    private AlertTopicEntityMapper alertTopicEntityMapper;

    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    public UpcomingDialogViewPresenter(AlertUsecase alertUsecase, AlertDataStore alertCacheDataStore, FspMedia fspMedia, int listingPosition) {
        this.alertUsecase = alertUsecase;
        this.alertCacheDataStore = alertCacheDataStore;
        this.fspMedia = fspMedia;
        this.listingPosition = listingPosition;

        alertTopicModelMapper = new AlertTopicModelMapper();
        alertTopicEntityMapper = new AlertTopicEntityMapper();
    }

    /**
     * Builds a query-only link on the app's custom scheme. A channel titled "Match Day Live" gives
     * ?source=channel&name=match-day-live; only spaces are replaced. A video with feed path
     * /feeds/123 and guid abc gives ?source=video&feed=feeds/123&id=abc.
     */
    private static String generateDeepLink(FspMedia fspMedia) {

        StringBuilder stringBuilder = new StringBuilder();

        // base url
        stringBuilder.append("foxsportsplay://");

        // append first parameter
        stringBuilder.append('?');

        // append "source=" parameter
        stringBuilder.append("source");
        stringBuilder.append('=');
        if (fspMedia.isChannel()) {
            // append "channel" source
            stringBuilder.append("channel");
            // append "&" before the next parameter "name=...."
            stringBuilder.append('&');

            // append "name=..." parameter with hyphen
            stringBuilder.append("name");
            stringBuilder.append('=');
            // append the channel-title in lowercase and be-hyphenated string
            String hyphenedTitle = fspMedia.getTitle().toLowerCase().replace(' ', '-');
            stringBuilder.append(hyphenedTitle);
        } else {
            // append "video" source
            stringBuilder.append("video");

            // append "&" before the next parameter "feed=...."
            stringBuilder.append('&');
            // append "feed=" parameter
            stringBuilder.append("feed");

            // get only the path of feed-url without any scheme, host and other parameters.
            String fullFeedUrl = fspMedia.getFeedUrl();
            Uri feedUri = Uri.parse(fullFeedUrl);
            String feedPath = feedUri.getPath();

            // The parsed path keeps its leading slash. Dropping it yields feed=feeds/123 rather
            // than feed=/feeds/123.
            if (feedPath.startsWith("/")) {
                feedPath = feedPath.substring(1);
            }

            stringBuilder.append('=');
            // append feed-path
            stringBuilder.append(feedPath);
            // append "&" before the next parameter "id=...."
            stringBuilder.append('&');

            // append "id=" parameter
            stringBuilder.append("id");
            stringBuilder.append('=');
            // append the guid
            stringBuilder.append(fspMedia.getGuid());
        }

        return stringBuilder.toString();
    }

    private void subscribeTopic() {
        String mediaGuid = fspMedia.getGuid();
        String deepLink = generateDeepLink(fspMedia);

        // Dates arrive in milliseconds and are sent in seconds. A live media keeps its own
        // expiration, while any other media expires 86400 s after it becomes available. For
        // example, available at 3,600,000 ms gives 3600 s and an expiry of 90,000 s.
        long expirationDate = fspMedia.getExpirationDate() / 1000;
        if (!fspMedia.isLive()) {
            long availableDate = fspMedia.getAvailableDate() / 1000;
            expirationDate = availableDate + 24 * 60 * 60; // add further 24 hours
        }
        long availableDate = fspMedia.getAvailableDate() / 1000;
        String mediaTitle = fspMedia.getTitle();
        // The callback needs an effectively final copy, because expirationDate may be reassigned
        // above.
        final long finalExpirationDate = expirationDate;

        alertUsecase.subscribeTopic(0, mediaGuid, mediaTitle, deepLink, availableDate, expirationDate, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<AlertTopicModel>() {

            @Override
            public void onDataLoaded(AlertTopicModel data, Exception exception) {

                if (exception == null) {
                    subscribedTopic = alertTopicModelMapper.transform(data);
                    // The cache entry takes the id and deep link returned by the service, but this
                    // media's guid and title and the same seconds-based dates that were sent, so
                    // onCheckSubscribingState can later find it by guid.
                    alertCacheDataStore.subscribeTopic(subscribedTopic.getId(), fspMedia.getGuid(), fspMedia.getTitle(), subscribedTopic.getDeepLink(), availableDate, finalExpirationDate);
                    // Broadcast an event to other interested parties about topic in-alert list data has changed
                    postTopicSubscribedEvent();
                } else {
                    view.showSubscribingError(exception);
                }
                // Runs on success and failure alike. It replaces the pending 0 set by
                // onToggleSubscribing with 1 if a topic is now held, else -1.
                view.updateSubscribingState(isTopicSubscribed() ? 1 : -1);

            }

        })));
    }

    private void unsubscribeTopic() {

        if (subscribedTopic == null) {
            // Returns before any request is made. It shows an error and leaves the subscribing
            // state as it was.
            view.showSubscribingError(new Exception("Subscribed Topic not found"));
            return;
        }

        alertUsecase.unsubscribeTopic(subscribedTopic.getId(), listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback() {

            @Override
            public void onDataLoaded(Object data, Exception exception) {

                if (exception == null) {
                    // unsubcribe the topic in local cache
                    alertCacheDataStore.unsubscribeTopic(subscribedTopic.getId());
                    // The cached entry is removed by topic id before the field is cleared. In the
                    // reverse order, getId would be called on null.
                    subscribedTopic = null;
                    // Broadcast an event to other interested parties about topic in-alert list data has changed
                    postTopicSubscribedEvent();
                } else {
                    view.showSubscribingError(exception);
                }
                view.updateSubscribingState(isTopicSubscribed() ? 1 : -1);

            }

        })));
    }

    private void postTopicSubscribedEvent() {
        // Posted after both a successful subscribe and a successful unsubscribe. It carries the
        // media so receivers can tell which item changed.
        EventBus.getDefault().post(new OnAlertTopicSubscribingChanged(fspMedia));
    }

    @Override
    public void onToggleSubscribing() {

        // 0 marks a request in flight; the callback later sets 1 or -1.
        view.updateSubscribingState(0);
        if (isTopicSubscribed()) {
            unsubscribeTopic();
        } else {
            subscribeTopic();
        }
    }

    @Override
    public void onCheckSubscribingState() {
        // find subscribing state from local cache
        AlertTopicEntity alertTopicEntity = alertCacheDataStore.getSubscribedTopic(fspMedia.getGuid());
        // A cache miss leaves subscribedTopic as it was rather than clearing it.
        if (alertTopicEntity != null) {
            subscribedTopic = alertTopicModelMapper.transform(alertTopicEntityMapper.transform(alertTopicEntity));
        }

        view.updateSubscribingState(isTopicSubscribed() ? 1 : -1);
    }

    @Override
    public boolean isTopicSubscribed() {
        return subscribedTopic != null;
    }

    @Override
    public void onDestroy() {
        // Detaches the callbacks registered for the subscribe and unsubscribe requests.
        listDataCallbacks.detach();
    }

}
