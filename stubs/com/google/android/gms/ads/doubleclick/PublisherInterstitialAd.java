/*
 * Stand-in for Google Mobile Ads' PublisherInterstitialAd (DFP), a full-screen ad. The ad service
 * can't be had here: loadAd reports onAdLoaded, or onAdFailedToLoad when the ad unit id is empty;
 * show() has no ad to put on screen, so the ad closes at once (onAdClosed). Callbacks come on the
 * main looper, to the listener set at that time.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

    /** The ad unit of the last ad shown in this process. */
    public static String lastShownAdUnitId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    /**
     * The context is ignored, while the real ad needs it to load and to show its full-screen
     * activity.
     */
    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        loaded = false;
        // A missing ad unit id fails through onAdFailedToLoad here, while the real ad throws
        // IllegalStateException from loadAd.
        final boolean valid = !TextUtils.isEmpty(adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = valid;
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad is shown once; a loaded ad closes at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        lastShownAdUnitId = adUnitId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
