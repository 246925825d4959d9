/*
 * Loads and shows one DFP interstitial ad slot, driven by a Configuration. setupInterstitial must
 * run first: it stores the config, creates the ad with its unit id, attaches a listener and
 * requests the first ad. When an ad loads, the listener shows it at once if autoDisplay is set.
 * When an ad closes, the listener loads a new one, marks the manager closed and notifies the
 * caller. showInterstitial and the listener share the hasClosed flag, which lets oneShot block
 * every show after the first close.
 */
package com.valroto.android.fsp.ads;

import android.content.Context;

import com.valroto.android.fsp.util.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Loads and shows DFP interstitial ads according to a {@link Configuration}.
 *
 */
public class DFPInterstitialAdManager {

    /**
     * The listener reads autoDisplay each time an ad loads, and showInterstitial reads oneShot
     * each time it is called.
     */
    public static class Configuration {
        public String adUnitId;
        public boolean autoDisplay = false;    // auto display when the ad is available
        public boolean oneShot = true;         // only display one time during live of this manager
    }

    public interface EventListener {
        void onClosed();
    }

    private PublisherInterstitialAd mPublisherInterstitialAd;

    private Configuration   configuration;
    /**
     * Set on the first close and never reset, so it lasts for the life of this manager.
     */
    private boolean         hasClosed = false;

    public void setupInterstitial(Context context, Configuration config, final EventListener eventListener)
    {

        // Leaves the ad null, so every later showInterstitial call returns false.
        if (config == null || context == null) {
            return;
        }

        configuration = config;

        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdUnitId(configuration.adUnitId);
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Runs before hasClosed is set. With oneShot and autoDisplay both on, this reload
                // still fires onAdLoaded, but showInterstitial then returns false because
                // hasClosed is true.
                requestNewInterstitial();
                hasClosed = true;
                if (eventListener != null) {
                    eventListener.onClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errCode) {
                super.onAdFailedToLoad(errCode);

                L.get("dfp").d("errCode=%d", errCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (configuration.autoDisplay) {
                    showInterstitial();
                }
            }
        });
        requestNewInterstitial();
    }

    public boolean showInterstitial() {

        if (mPublisherInterstitialAd == null) {
            return false;
        }

        // Without this check, a oneShot manager would show every ad reloaded after a close.
        if (configuration.oneShot && hasClosed) {
            return false;
        }

        if (mPublisherInterstitialAd.isLoaded()) {
            mPublisherInterstitialAd.show();
            return true;
        }

        return false;
    }

    private void requestNewInterstitial() {

        if (mPublisherInterstitialAd == null) {
            return;
        }

        // Skips the request when the config carried a null adUnitId.
        if (mPublisherInterstitialAd.getAdUnitId() == null) {
            return;
        }

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd.loadAd(adRequest);
    }

    public void release() {

        if (mPublisherInterstitialAd != null) {
            // Only detaches the listener, so no auto-display or close callbacks fire afterwards;
            // the ad object itself stays referenced.
            mPublisherInterstitialAd.setAdListener(null);
        }
    }
}
