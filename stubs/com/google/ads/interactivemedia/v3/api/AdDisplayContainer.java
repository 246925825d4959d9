/*
 * Stand-in for the IMA SDK's AdDisplayContainer: the app's ad player, which the AdsManager
 * stand-in plays the ad with, and the view the ad's UI would be shown in (kept only).
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class AdDisplayContainer {

    private VideoAdPlayer player;
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    VideoAdPlayer getPlayer() {
        return player;
    }
}
