/*
 * Stand-in for ExoPlayer 2's BaseMediaSource: the common part of the media source stand-ins. It
 * hands the source's duration and tracks to the player on the main looper and drops what arrives
 * after the source was released. A source that reads nothing of its media (a progressive file, a
 * DASH or SmoothStreaming manifest: none is demuxed or parsed here) declares no tracks and lasts
 * DEFAULT_DURATION_MS, a fixed plain default.
 */
package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Release only forgets the listener: work that loadSource started keeps running and its result is
 * dropped, whereas ExoPlayer's sources stop their loaders on release.
 */
public abstract class BaseMediaSource implements MediaSource {

    /** Duration of media whose length its source does not tell: one minute. */
    public static final long DEFAULT_DURATION_MS = 60_000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    @Override
    public final void prepareSource(Listener listener) {
        this.listener = listener;
        loadSource();
    }

    @Override
    public final void releaseSource() {
        listener = null;
    }

    /**
     * Called on the main thread when the source is prepared; answers with postSourceInfo or
     * postSourceError, from any thread.
     */
    protected void loadSource() {
        postSourceInfo(DEFAULT_DURATION_MS, TrackGroupArray.EMPTY, TrackGroupArray.EMPTY, TrackGroupArray.EMPTY);
    }

    protected final void postSourceInfo(final long durationMs, final TrackGroupArray videoGroups,
                                        final TrackGroupArray audioGroups, final TrackGroupArray textGroups) {
        final Listener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target == listener) {
                    target.onSourceInfoRefreshed(durationMs, videoGroups, audioGroups, textGroups);
                }
            }
        });
    }

    protected final void postSourceError(final IOException error) {
        final Listener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target == listener) {
                    target.onSourceError(error);
                }
            }
        });
    }
}
