/*
 * Stand-in for the IMA SDK's AdsManager of one linear ad (a preroll), played by the app's
 * VideoAdPlayer of the request's display container. init() picks the ad's media file of the first
 * MIME type of the rendering settings the ad offers (any, when the settings name none) and tells
 * LOADED, or an ad error when none fits; start() asks the content to pause
 * (CONTENT_PAUSE_REQUESTED), then loads and plays the media file. When the ad player ends, the
 * content is asked to resume (CONTENT_RESUME_REQUESTED) and ALL_ADS_COMPLETED follows; when it
 * fails, an ad error is told. pause() and resume() pause and resume the ad player (RESUMED).
 * Events go out on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final AdDisplayContainer container;
    private final Map<String, String> mediaFiles;
    private String mediaFileUrl;
    private VideoAdPlayer adPlayer;

    private final VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onError() {
            if (!endAd()) {
                return;
            }
            postError(new AdError("The ad player failed to play " + mediaFileUrl));
        }

        @Override
        public void onEnded() {
            if (!endAd()) {
                return;
            }
            postEvent(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
            postEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }
    };

    AdsManager(AdDisplayContainer container, Map<String, String> mediaFiles) {
        this.container = container;
        this.mediaFiles = mediaFiles;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    public void init(AdsRenderingSettings settings) {
        List<String> mimeTypes = settings == null ? null : settings.getMimeTypes();
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            mediaFileUrl = mediaFiles.values().iterator().next();
        } else {
            for (String mimeType : mimeTypes) {
                if (mediaFileUrl == null) {
                    mediaFileUrl = mediaFiles.get(mimeType);
                }
            }
        }
        if (mediaFileUrl == null) {
            postError(new AdError("No media file of the types " + mimeTypes + " in " + mediaFiles.keySet()));
        } else {
            postEvent(AdEvent.AdEventType.LOADED);
        }
    }

    public void start() {
        // Only CONTENT_PAUSE_REQUESTED goes out as the ad begins; the SDK also raises STARTED and,
        // while the ad plays, quartile events.
        postEvent(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adPlayer = container.getPlayer();
                if (adPlayer == null) {
                    return;
                }
                adPlayer.addCallback(adPlayerCallback);
                adPlayer.loadAd(mediaFileUrl);
                adPlayer.playAd();
            }
        });
    }

    public void pause() {
        if (adPlayer != null) {
            adPlayer.pauseAd();
        }
    }

    public void resume() {
        if (adPlayer != null) {
            adPlayer.resumeAd();
            postEvent(AdEvent.AdEventType.RESUMED);
        }
    }

    /** Events not yet delivered are dropped. */
    public void destroy() {
        if (adPlayer != null) {
            adPlayer.removeCallback(adPlayerCallback);
            adPlayer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        errorListeners.clear();
        eventListeners.clear();
    }

    /**
     * Called by the ad player telling its callbacks, so the callback is removed after that; false
     * when the ad had already ended.
     */
    private boolean endAd() {
        final VideoAdPlayer player = adPlayer;
        if (player == null) {
            return false;
        }
        adPlayer = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                player.removeCallback(adPlayerCallback);
            }
        });
        return true;
    }

    private void postEvent(final AdEvent.AdEventType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdEvent event = new AdEvent(type);
                for (AdEvent.AdEventListener listener : eventListeners) {
                    listener.onAdEvent(event);
                }
            }
        });
    }

    private void postError(AdError error) {
        AdErrorEvent.post(mainHandler, errorListeners, error);
    }
}
