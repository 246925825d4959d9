/*
 * Player operations for orientation relayout, duration and position queries, and brightness.
 */
package com.valroto.android.fsp.presentation.view;

public interface VideoPlayerView {
    void relayoutForOrientation();

    int getMediaDuration();

    int getPlayingPosition();

    void adjustBrightness(float percentage);
}
