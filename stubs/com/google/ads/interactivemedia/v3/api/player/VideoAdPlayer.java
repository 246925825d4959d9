/*
 * Stand-in for the IMA SDK's VideoAdPlayer: the app's player for ads, handed to the ad display
 * container; the AdsManager stand-in loads, plays, pauses and resumes the ad with it and hears
 * of its end or failure through the callback.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {

        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onEnded();
    }

    void playAd();

    void loadAd(String url);

    void stopAd();

    void pauseAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();
}
