/*
 * Callback signalling that playback of the media list has finished.
 */
package com.garderio.media.widget.listeners;

public interface OnPlayingStateListener {
    void onMediaListPlayFinished();
}
