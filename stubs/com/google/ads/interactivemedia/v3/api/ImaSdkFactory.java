/*
 * Stand-in for the IMA SDK's ImaSdkFactory (interactive media ads). The ad service can't be had
 * here (only AndroidX-based IMA 3.22+ is served), so its stand-in plays no ads: an ad request is
 * answered with an AdsManager that has no ad and asks the content to resume, or with an ad error
 * when the ad tag is empty (see AdsLoader, AdsManager).
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public final class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
