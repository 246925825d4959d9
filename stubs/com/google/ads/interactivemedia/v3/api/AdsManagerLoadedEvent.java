/*
 * Stand-in for the IMA SDK's AdsManagerLoadedEvent: the answer to an ad request, with its
 * AdsManager.
 */
package com.google.ads.interactivemedia.v3.api;

public final class AdsManagerLoadedEvent {

    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
