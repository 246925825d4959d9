/*
 * Stand-in for the IMA SDK's AdEvent: the events of an ad break, as the AdsManager stand-in
 * raises them.
 */
package com.google.ads.interactivemedia.v3.api;

public final class AdEvent {

    /**
     * There are five types here, while the SDK's AdEventType has many more, such as STARTED.
     */
    public enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        RESUMED
    }

    public interface AdEventListener {

        void onAdEvent(AdEvent adEvent);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
