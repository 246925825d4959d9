/*
 * Stand-in for Google Mobile Ads' AdListener: what the ad view and interstitial stand-ins report,
 * on the main looper.
 */
package com.google.android.gms.ads;

/**
 * This lacks onAdOpened and onAdLeftApplication.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
