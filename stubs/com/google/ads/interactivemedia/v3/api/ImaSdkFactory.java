/*
 * Stand-in for the IMA SDK's ImaSdkFactory (interactive media ads; only AndroidX-based IMA 3.22+
 * is served). An ad request fetches the ad tag's VAST document and is answered with an AdsManager
 * that plays its linear ad with the app's ad player, or with an ad error (see AdsLoader,
 * AdsManager).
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

    /**
     * The context is ignored here, while the SDK's loader runs within it.
     */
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
