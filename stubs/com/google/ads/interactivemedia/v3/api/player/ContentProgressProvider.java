/*
 * Stand-in for the IMA SDK's ContentProgressProvider: how far the content has played, for ads
 * scheduled within it. The IMA stand-in plays prerolls only, so it schedules none.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {

    VideoProgressUpdate getContentProgress();
}
