/*
 * Stand-in for the IMA SDK's AdErrorEvent: an ad error, as the AdsLoader and AdsManager
 * stand-ins report it.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;

import java.util.List;

public final class AdErrorEvent {

    public interface AdErrorListener {

        void onAdError(AdErrorEvent adErrorEvent);
    }

    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    /** Tells the listeners of the error on the handler's looper. */
    static void post(Handler handler, final List<AdErrorListener> listeners, AdError error) {
        final AdErrorEvent event = new AdErrorEvent(error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdErrorListener listener : listeners) {
                    listener.onAdError(event);
                }
            }
        });
    }
}
