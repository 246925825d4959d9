/*
 * Loads one playable media item per GUID for player widgets. loadMedia builds a feed URL from the
 * master feed, records which feed each widget now waits on, and registers the listener under that
 * feed. A fresh cached result is delivered at once. Otherwise getFeed requests the feed once per
 * URL, picks the first content with a URL, prepares streaming links, wraps them in an FspMedia,
 * caches it and calls each listener whose widget still exists. The widget, callback, in-flight and
 * cache maps are all keyed by feed URL, so widgets asking for the same GUID share one request.
 */
package com.valroto.android.fsp.presentation.util;

import android.text.TextUtils;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecase;
import com.valroto.android.fsp.domain.interactor.FspPrepareMediaUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.mapper.impl.MediaContentModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaLinkInfoModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.mapper.impl.SubtitleLinkModelMapper;
import com.garderio.media.common.presentation.mapper.impl.VideoLinkModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.widget.player.MediaPlayerWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class ArticleMediaLoader {

    /**
     * Cached results are served while at most this many whole minutes have passed; see hitCache
     * for the rounding.
     */
    private static final int MEM_CACHE_TIMEOUT_IN_MINUTE = 30;

    /**
     * Created on the first getInstance call without locking; later calls return this instance, and
     * their masterFeed argument has no effect.
     */
    private static ArticleMediaLoader mInstance;

    /**
     * Feed each widget last asked for; weak keys let a discarded widget drop out without an
     * explicit remove.
     */
    private WeakHashMap<MediaPlayerWidget, String> mMapWidget = new WeakHashMap<>();
    /**
     * Listeners waiting per feed URL; a missing or null list means nobody waits, and notifySuccess
     * sets it to null after delivering.
     */
    private HashMap<String, List<CallbackInfo>> mMapCallbackInfo = new HashMap<>();
    /**
     * Feed URLs with a listing request in flight, so repeated loads of one feed don't start a
     * second request.
     */
    private List<String> mProcessingFeeds = new ArrayList<>();
    /**
     * Prepared Media per feed URL, stamped with the time it was stored.
     */
    private HashMap<String, CacheEntry> mCachedResult = new HashMap<>();

    private FspBaseMediaListingUsecase mMediaListingUsecase;
    private FspBaseMediaModelMapper mMediaModelMapper;
    private MediaContentModelMapper mMediaContentModelMapper;
    private MediaPlayingInfoMapper mMediaPlayingInfoMapper;

    private final String masterFeed;

    public static ArticleMediaLoader getInstance(String masterFeed) {
        if (mInstance == null) {
            mInstance = new ArticleMediaLoader(masterFeed);
        }
        return mInstance;
    }

    private ArticleMediaLoader(String masterFeed) {
        FspFeedApiConfig fspApiConfig = new FspFeedApiConfig(null, new FspMediaJsonConverter(), false);

        // The listing use case is given a cached thread pool for work and a main-thread executor
        // for callbacks.
        mMediaListingUsecase = new FspUsecaseFactory(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                fspApiConfig).getMediaListingUseCase();

        mMediaModelMapper = new FspBaseMediaModelMapper();
        mMediaContentModelMapper = new MediaContentModelMapper();
        mMediaPlayingInfoMapper = new MediaPlayingInfoMapper(
                new MediaLinkInfoModelMapper(
                        new VideoLinkModelMapper(),
                        new SubtitleLinkModelMapper()));

        this.masterFeed = masterFeed;
    }

    /**
     * With a fresh cache entry the listener runs before this method returns; if loading or
     * preparing fails, the listener is not called at all.
     */
    public void loadMedia(String mediaGuid, MediaPlayerWidget targetWidget, MediaLoadingListener listener) {
        // The feed URL is the master feed with a byGUID parameter set to mediaGuid, and it keys
        // every map here.
        String feed = com.garderio.media.common.util.HttpUtils.addParameter(masterFeed, "byGUID", mediaGuid);
        L.get("article").d("feed=%s", feed);

        // A widget reused for another GUID must stop listening to its old feed, or it would also
        // get the old media later. If the same GUID is loaded again, its old entry is removed and
        // re-added, so it never gets two entries.
        String prevFeed = mMapWidget.put(targetWidget, feed);
        if (prevFeed != null) {
            removeCallback(prevFeed, targetWidget);
        }

        // Registered before the cache check so that notifySuccess on a cache hit finds this
        // listener.
        addCallback(feed, targetWidget, listener);

        Media cachedMedia = hitCache(feed);
        if (cachedMedia != null) {
            notifySuccess(cachedMedia, feed);
        } else {
            getFeed(feed);
        }
    }

    /**
     * Drops the entries for targetWidget and, in the same pass, any entry whose widget has been
     * collected.
     */
    private void removeCallback(String feed, MediaPlayerWidget targetWidget) {

        synchronized (mMapCallbackInfo) {
            List<CallbackInfo> existingCallbacks = mMapCallbackInfo.get(feed);
            if (existingCallbacks == null) {
                return;
            }

            Iterator<CallbackInfo> iterator = existingCallbacks.iterator();
            while (iterator.hasNext()) {
                CallbackInfo callback = iterator.next();
                if (callback.widgetRef.get() == null || callback.widgetRef.get() == targetWidget) {
                    iterator.remove();
                }
            }
            mMapCallbackInfo.put(feed, existingCallbacks);
        }
    }

    /**
     * Listeners for one feed accumulate; each holds its widget weakly, so waiting doesn't keep the
     * widget alive.
     */
    private void addCallback(String feed, MediaPlayerWidget targetWidget, MediaLoadingListener listener) {
        synchronized (mMapCallbackInfo) {
            List<CallbackInfo> feedCallbacks = mMapCallbackInfo.get(feed);
            if (feedCallbacks == null) {
                feedCallbacks = new ArrayList<>();
            }
            feedCallbacks.add(new CallbackInfo(new WeakReference<>(targetWidget), listener));
            mMapCallbackInfo.put(feed, feedCallbacks);
        }
    }

    /**
     * Starts at most one listing request per feed at a time; a call while one is in flight only
     * relies on the listener already queued under the feed.
     */
    private void getFeed(final String feed) {
        synchronized (mProcessingFeeds) {
            if (!mProcessingFeeds.contains(feed)) {
                mProcessingFeeds.add(feed);
                mMediaListingUsecase.getSingleFeedMedia(feed, new MediaListingUseCase.MediaCallback<MediaModel>() {
                    @Override
                    public void onMediaListingLoaded(List<MediaModel> mediaList, Exception e) {
                        // Failure clears only the in-flight mark; the listeners stay registered
                        // and are served by the next successful load of this feed.
                        if (e != null || mediaList == null || mediaList.isEmpty()) {
                            // failed to load feed
                            notifyFailure(feed);
                            return;
                        }

                        // Only the first item of the listing is used.
                        Media singleMedia = mMediaModelMapper.transform(mediaList).get(0);
                        prepareMedia(chooseMediaContentToPlay(singleMedia), feed);
                    }
                });
            }
        }
    }

    /**
     * Null content, meaning no content had a URL, ends as a failure before any preparing starts.
     */
    private void prepareMedia(MediaContent mediaContent, final String feed) {
        if (mediaContent == null) {
            notifyFailure(feed);
            return;
        }

        MediaContentModel contentModel = mMediaContentModelMapper.reverseTransform(mediaContent);

        // The prepared links, not the raw feed content, are what gets cached and delivered. Each
        // load has a use case of its own, since a prepare use case drops the listener of its
        // previous call and loads of several feeds run at once.
        PrepareMediaStreamingUseCase prepareMediaStreamingUseCase = new FspPrepareMediaUsecase(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor());
        prepareMediaStreamingUseCase.prepareMedia(contentModel, new PrepareMediaStreamingUseCase.OnMediaPrepareListener() {
            @Override
            public void onMediaPrepareCompleted(MediaPlayingInfoModel playingInfoModel, Exception e) {
                if (e != null || playingInfoModel == null) {
                    // failed to prepare media
                    notifyFailure(feed);
                    return;
                }

                // create a Media object from the prepared links to pass to onMediaLoaded
                MediaPlayingInfo playingInfo = mMediaPlayingInfoMapper.transform(playingInfoModel);
                Media wrappedMedia = createWrappedMedia(playingInfo);

                // Null when no link info carried a URL list.
                if (wrappedMedia == null) {
                    notifyFailure(feed);
                    return;
                }

                // cache them in memory
                putIntoCache(wrappedMedia, feed);

                notifySuccess(wrappedMedia, feed);
            }
        });
    }

    /**
     * Returns the first content whose URL is non-empty; with URLs "", null and a real one, it
     * returns the third.
     */
    private MediaContent chooseMediaContentToPlay(Media media) {
        List<MediaContent> contents = media.getContents();
        if (contents == null || contents.isEmpty()) {
            return null;
        }

        for (MediaContent mediaContent : contents) {
            if (!TextUtils.isEmpty(mediaContent.getUrl())) {
                return mediaContent;
            }
        }

        return null;
    }

    /**
     * Builds one MediaContent per link info, set to the video URL of the first entry in its URL
     * list. Link infos that are null or have no URL list are skipped, and null is returned when
     * none remain.
     */
    private Media createWrappedMedia(MediaPlayingInfo mediaPlayingInfo) {
        if (mediaPlayingInfo == null || mediaPlayingInfo.getMediaContentLinks().isEmpty()) {
            return null;
        }

        List<MediaContent> mediaContentLinks = new ArrayList<>();
        for (MediaLinkInfo linkInfo : mediaPlayingInfo.getMediaContentLinks()) {
            if (linkInfo == null || linkInfo.getUrls() == null) {
                continue;
            }
            MediaContent mediaContent = new MediaContent();
            mediaContent.setUrl(linkInfo.getUrls().get(0).getVideoUrl());
            mediaContentLinks.add(mediaContent);
        }

        if (!mediaContentLinks.isEmpty()) {
            // An FspMedia, as the app's player presenters take the playing media to be one.
            Media wrapper = new FspMedia();
            wrapper.setContents(mediaContentLinks);
            return wrapper;
        }

        return null;
    }

    /**
     * Clears the in-flight mark, calls each listener whose widget still exists, then nulls the
     * feed's list so each listener is called only once; a later loadMedia registers again.
     */
    private void notifySuccess(Media mediaContent, String feed) {
        synchronized (mProcessingFeeds) {
            mProcessingFeeds.remove(feed);
        }

        synchronized (mMapCallbackInfo) {
            List<CallbackInfo> feedCallbacks = mMapCallbackInfo.get(feed);
            if (feedCallbacks != null) {
                for (CallbackInfo callbackInfo : feedCallbacks) {
                    MediaPlayerWidget targetWidget = callbackInfo.widgetRef.get();
                    if (targetWidget != null) {
                        callbackInfo.listener.onMediaLoaded(mediaContent, targetWidget);
                    }
                }
            }
            mMapCallbackInfo.put(feed, null);
        }
    }

    /**
     * Only clears the in-flight mark, so a later loadMedia of this feed can request it again; no
     * listener is told.
     */
    private void notifyFailure(final String feed) {
        synchronized (mProcessingFeeds) {
            mProcessingFeeds.remove(feed);
        }
    }

    /**
     * The store time lets hitCache age the entry.
     */
    private void putIntoCache(Media media, String feed) {
        CacheEntry entry = new CacheEntry(System.currentTimeMillis(), media);
        mCachedResult.put(feed, entry);
    }

    private Media hitCache(String feed) {
        CacheEntry entry = mCachedResult.get(feed);
        if (entry == null) {
            return null;
        }

        // Integer division rounds down, so 30 min 59 s gives 30 and still hits, while 31 min
        // misses. Expired entries stay in the map until putIntoCache overwrites them.
        int elapsedMinutes = (int) ((System.currentTimeMillis() - entry.getTimestamp())/(1000*60));
        if (elapsedMinutes <= MEM_CACHE_TIMEOUT_IN_MINUTE) {
            return entry.getMedia();
        }
        return null;
    }

    /**
     * Pairs a prepared Media with its store time in milliseconds.
     */
    private static class CacheEntry {
        private long timestamp;
        private Media media;

        public CacheEntry(long timestamp, Media media) {
            this.timestamp = timestamp;
            this.media = media;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Media getMedia() {
            return media;
        }
    }

    /**
     * One waiting listener and the widget it serves.
     */
    private static class CallbackInfo {
        private WeakReference<MediaPlayerWidget> widgetRef;
        private MediaLoadingListener listener;

        public CallbackInfo(WeakReference<MediaPlayerWidget> widgetRef, MediaLoadingListener listener) {
            this.widgetRef = widgetRef;
            this.listener = listener;
        }
    }

    /**
     * Receives the prepared media together with the widget that asked for it.
     */
    public interface MediaLoadingListener {
        void onMediaLoaded(Media media, MediaPlayerWidget targetWidget);
    }

}
