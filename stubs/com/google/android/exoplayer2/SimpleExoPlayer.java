/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer. A real player decodes and renders media; this one
 * renders nothing and only keeps the playback state, so the app's player code can run:
 * prepare(MediaSource) goes to STATE_BUFFERING until the source has declared its duration and
 * tracks (an HLS source reads them from its playlists, see HlsMediaSource; other sources declare no
 * tracks and last BaseMediaSource.DEFAULT_DURATION_MS), then to STATE_READY. While ready with
 * playWhenReady set, the position advances with SystemClock.elapsedRealtime() and a Handler on the
 * main looper ends playback (STATE_ENDED) at the duration, so Robolectric's clock drives it.
 * A source that cannot be loaded is reported through onPlayerError and leaves the player idle.
 * The tracks the source declares go to the track selector, one renderer per track type.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /** Renderer index to track type: the track selector maps the source's tracks in this order. */
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    private final MappingTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    /** Position at positionAnchorMs (elapsed realtime); it advances from there while playing. */
    private long positionMs;
    private long positionAnchorMs;
    private boolean firstFrameRendered;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            setState(playWhenReady, STATE_ENDED);
        }
    };

    private final Runnable seekDone = new Runnable() {
        @Override
        public void run() {
            setState(playWhenReady, STATE_READY);
        }
    };

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public int getRendererType(int index) {
        // There are only three renderers, so an index above 2 throws
        // ArrayIndexOutOfBoundsException, while ExoPlayer's default player also has metadata
        // renderers after these three.
        return RENDERER_TYPES[index];
    }

    public void prepare(final MediaSource source) {
        if (mediaSource != null) {
            mediaSource.releaseSource();
        }
        mediaSource = source;
        handler.removeCallbacks(seekDone);
        setState(playWhenReady, STATE_BUFFERING);
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        firstFrameRendered = false;

        source.prepareSource(new MediaSource.Listener() {
            @Override
            public void onSourceInfoRefreshed(long duration, TrackGroupArray videoGroups,
                                              TrackGroupArray audioGroups, TrackGroupArray textGroups) {
                durationMs = duration;
                positionMs = Math.min(positionMs, durationMs);
                trackSelector.selectTracks(new TrackGroupArray[]{videoGroups, audioGroups, textGroups});
                Format videoFormat = firstSizedFormat(videoGroups);
                if (videoFormat != null) {
                    for (VideoListener listener : videoListeners) {
                        // The rotation of 0 and the pixel ratio of 1 are fixed here, while
                        // ExoPlayer reports those of the decoded stream.
                        listener.onVideoSizeChanged(videoFormat.width, videoFormat.height, 0, 1f);
                    }
                }
                if (playbackState == STATE_BUFFERING) {
                    setState(playWhenReady, STATE_READY);
                }
            }

            @Override
            public void onSourceError(IOException error) {
                setState(playWhenReady, STATE_IDLE);
                ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(exception);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    /**
     * A seek in a ready or ended player buffers for one turn of the main looper, then is ready
     * again; before that the position is only kept for when the source is ready.
     */
    public void seekTo(long positionMs) {
        boolean loaded = playbackState == STATE_READY || playbackState == STATE_ENDED;
        if (loaded) {
            setState(playWhenReady, STATE_BUFFERING);
        }
        long target = Math.max(0, positionMs);
        this.positionMs = durationMs == C.TIME_UNSET ? target : Math.min(target, durationMs);
        positionAnchorMs = SystemClock.elapsedRealtime();
        if (loaded) {
            handler.post(seekDone);
        }
    }

    public void stop() {
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        handler.removeCallbacks(seekDone);
        setState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        videoListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            position += SystemClock.elapsedRealtime() - positionAnchorMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    /** Nothing is loaded ahead of the position, so the buffered part ends where playback is. */
    public int getBufferedPercentage() {
        if (durationMs == C.TIME_UNSET || durationMs == 0) {
            return 0;
        }
        return (int) (getCurrentPosition() * 100 / durationMs);
    }

    private boolean isAdvancing() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void setState(boolean newPlayWhenReady, int newState) {
        positionMs = getCurrentPosition();
        positionAnchorMs = SystemClock.elapsedRealtime();
        boolean changed = newPlayWhenReady != playWhenReady || newState != playbackState;
        playWhenReady = newPlayWhenReady;
        playbackState = newState;

        handler.removeCallbacks(endOfMedia);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
        if (changed) {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
        if (isAdvancing() && !firstFrameRendered) {
            firstFrameRendered = true;
            for (VideoListener listener : videoListeners) {
                listener.onRenderedFirstFrame();
            }
        }
    }

    private static Format firstSizedFormat(TrackGroupArray groups) {
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < groups.get(i).length; j++) {
                Format format = groups.get(i).getFormat(j);
                if (format.width > 0 && format.height > 0) {
                    return format;
                }
            }
        }
        return null;
    }
}
