/*
 * Keeps two states: currentState mirrors what the MediaPlayer is doing, and targetState records
 * what callers last asked for. Each openVideo releases the old player and builds a new one wired
 * to this class's own listeners, which update both states before calling the listeners the view
 * set. Requests that arrive too early are parked in targetState or seekWhenPrepared and applied by
 * the prepared listener.
 */
package com.garderio.media.widget.player.videoview;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

/**
 * The MediaPlayer state machine shared by CustomVideoView and TextureVideoView. The player is
 * opened as soon as a URI is set; the video surface is attached whenever the view has one, so
 * playback also runs before the surface exists. start and seekTo given while preparing take
 * effect once the player is prepared. Positions and durations are in milliseconds.
 */
class VideoPlayback {

    private static final String TAG = "VideoPlayback";

    /**
     * isInPlaybackState treats PREPARED through PLAYBACK_COMPLETED as the states in which the
     * player can be queried and controlled.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Told when the video size changes, so the view can measure itself again.
     */
    interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    private final Context context;
    private final VideoSizeListener videoSizeListener;

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    /**
     * Survives release(false), so a start made before preparing, or before a suspend and resume,
     * is applied in onPrepared.
     */
    private int targetState = STATE_IDLE;
    /**
     * Pending seek in ms; 0 means none, so a seek to 0 while preparing just clears it, matching a
     * fresh player's start at 0.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * 0 until the player reports a size; openVideo does not clear them, so a new URI is first
     * measured with the previous video's size.
     */
    private int videoWidth;
    private int videoHeight;

    private SurfaceHolder surfaceHolder;
    private Surface surface;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    VideoPlayback(Context context, VideoSizeListener videoSizeListener) {
        this.context = context;
        this.videoSizeListener = videoSizeListener;
    }

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Kept for players opened later and applied at once to an open one; null from a destroyed
     * surface detaches the display.
     */
    void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Clears a pending seek meant for the previous URI but keeps targetState, so if start was
     * called earlier the new video plays once prepared.
     */
    void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
    }

    /**
     * Opens the current URI again, from the start unless a seek is pending.
     */
    void resume() {
        // Does nothing before a URI is set; because suspend kept targetState, a video that was
        // playing starts again when prepared.
        openVideo();
    }

    /**
     * Releases the player but keeps the URI and whether it should play, so resume can reopen it.
     */
    void suspend() {
        // The playback position is not saved, and nothing happens if no player is open.
        release(false);
    }

    void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states it does not accept, such as after an
                // error; the catch lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop in state " + currentState, e);
            }
            // Clearing targetState means a later resume reopens the URI without starting playback.
            release(true);
        }
    }

    /**
     * Records the request even when the player is not ready, so onPrepared starts it; in ERROR
     * nothing plays until the video is reopened.
     */
    void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    void pause() {
        // Only a running player is paused; setting targetState anyway cancels a start requested
        // while preparing.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // A later call replaces an earlier one: seekTo(5000) then seekTo(8000) while preparing
            // seeks only to 8000.
            seekWhenPrepared = msec;
        }
    }

    /**
     * -1 until the player is prepared.
     */
    int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    boolean isPlaybackCompleted() {
        // An unhandled error also reports completion to the listener, yet this stays false because
        // the state is then ERROR.
        return currentState == STATE_PLAYBACK_COMPLETED;
    }

    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Measures a video view: a side given exactly (or at most) by its spec keeps that size, and
     * the other side follows the video's aspect ratio, e.g. 1280x720 at an exact width of 640
     * gives 640x360. Before the video size is known both sides take their spec's default.
     *
     * @return width and height
     */
    static int[] measure(int videoWidth, int videoHeight, int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize keeps the video size for an UNSPECIFIED spec and uses the spec size for
        // AT_MOST or EXACTLY.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Two exact sides are used as given, even when their ratio differs from the video's.
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
                height = heightSize;
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
                // The long product avoids int overflow before the division; the AT_MOST cap below
                // changes only the height.
                height = (int) ((long) width * videoHeight / videoWidth);
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
                // 1280x720 at an exact height of 360 gives width 640; an AT_MOST width of 500 then
                // caps it to 500x360.
                width = (int) ((long) height * videoWidth / videoHeight);
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                }
            } else {
                // With both specs UNSPECIFIED the video size is kept. Under AT_MOST 1000x300 a
                // 1280x720 video first becomes 1000x562, then 533x300.
                width = videoWidth;
                height = videoHeight;
                // Shrink to fit the AT_MOST bounds, keeping the ratio.
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = (int) ((long) width * videoHeight / videoWidth);
                }
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = (int) ((long) height * videoWidth / videoHeight);
                }
            }
        }
        return new int[]{width, height};
    }

    private boolean isInPlaybackState() {
        // MediaPlayer accepts start, seekTo and the position and duration queries used here in
        // exactly these states.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Only one player exists at a time; the old one is released, but targetState is kept.
        release(false);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        bufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(context, uri);
            // With neither set, audio still plays, and the video is attached later through
            // setDisplay or setSurface.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            } else if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            // Returns at once; preparedListener runs when preparation ends, and errors during it
            // arrive through errorListener.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Calls its own error listener so a failed open takes the same path as a player error;
            // the player stays non-null in ERROR until it is released.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // Only stopPlayback clears the target; suspend and openVideo keep it so playback can
            // resume.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set first so that a start or seekTo from the caller's listener acts on the player at
            // once instead of being parked.
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // A 0x0 size, as for an audio-only source, is not reported, so the view keeps its
            // default measure.
            if (videoWidth > 0 && videoHeight > 0) {
                videoSizeListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
            // The prepared listener may already have started playback or seeked.
            if (seekWhenPrepared != 0) {
                // seekTo now sees a playback state, so it seeks and clears the pending value.
                seekTo(seekWhenPrepared);
            }
            // The currentState check skips a second start when the caller's listener already
            // started playback.
            if (targetState == STATE_PLAYING && currentState != STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Reads the size from the player rather than the arguments, and reports it even when
            // it is 0.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSizeListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState leaves PLAYING too, so a later resume reopens the video without playing
            // it again.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null && onErrorListener.onError(mp, what, extra)) {
                return true;
            }
            // Not handled: treat the error as the end of playback, like a VideoView does.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
            // Returning true stops MediaPlayer from calling its own OnCompletionListener, so
            // completion is reported at most once here.
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };
}
