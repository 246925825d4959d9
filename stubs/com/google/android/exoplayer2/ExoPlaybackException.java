/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException: the error a SimpleExoPlayer stand-in reports
 * to Player.EventListener.onPlayerError when its media source cannot be loaded.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * There is no type field or getSourceException here, unlike in ExoPlayer.
 */
public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
