/*
 * Stand-in for the IMA SDK's VideoProgressUpdate: a position and duration in milliseconds, or
 * VIDEO_TIME_NOT_READY.
 */
package com.google.ads.interactivemedia.v3.api.player;

/**
 * There are no getters here, while the SDK's class gives back both times, in seconds.
 */
public final class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate(" + currentTimeMs + " of " + durationMs + " ms)";
    }
}
