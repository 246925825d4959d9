/*
 * Stand-in for the IMA SDK's AdsManager, for an ad response with no ad: init() asks the content
 * to resume (CONTENT_RESUME_REQUESTED) and then tells that all ads are done (ALL_ADS_COMPLETED),
 * each on the main looper. With no ad playing, start, pause and resume do nothing.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();

    AdsManager() {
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
        postEvent(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        postEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Events not yet delivered are dropped. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        errorListeners.clear();
        eventListeners.clear();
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
}
