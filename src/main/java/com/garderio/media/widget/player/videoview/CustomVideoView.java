/*
 * Wraps a VideoPlayback and forwards every playback call and listener to it. The view's own work
 * is handing its SurfaceHolder to the player when the surface appears or goes away, and measuring
 * itself again when the video size changes. Calls made before the surface exists still open the
 * player, and the video is attached once surfaceCreated runs.
 */
package com.garderio.media.widget.player.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that plays one video through android.media.MediaPlayer, with the controls of a
 * VideoView plus isPlaybackCompleted. Positions are in milliseconds. Without exact layout sizes it
 * measures to the video's aspect ratio; AndroidPlayerView sets exact sizes from its VideoSizeMode.
 */
public class CustomVideoView extends SurfaceView implements VideoPlayback.VideoSizeListener {

    /**
     * Created in the constructor with this view as its size listener, so size reports come back to
     * onVideoSizeChanged.
     */
    private final VideoPlayback playback;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playback = new VideoPlayback(context, this);
        // The holder callback is the only link between this view's surface and the player; without
        // it the video would not be drawn.
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                playback.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching on destroy keeps the player from drawing into a released surface;
                // playback itself is not paused.
                playback.setDisplay(null);
            }
        });
        setFocusable(true);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        playback.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        playback.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        playback.setOnErrorListener(listener);
    }

    /**
     * Opens a new player at once; the layout request measures with the previous size, and the new
     * size comes later through onVideoSizeChanged.
     */
    public void setVideoURI(Uri uri) {
        playback.setVideoURI(uri);
        requestLayout();
        invalidate();
    }

    public void start() {
        playback.start();
    }

    public void pause() {
        playback.pause();
    }

    public void resume() {
        playback.resume();
    }

    public void suspend() {
        playback.suspend();
    }

    public void stopPlayback() {
        playback.stopPlayback();
    }

    public void seekTo(int msec) {
        playback.seekTo(msec);
    }

    public int getDuration() {
        return playback.getDuration();
    }

    public int getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return playback.getBufferPercentage();
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public boolean isPlaybackCompleted() {
        return playback.isPlaybackCompleted();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the player reports a size both values are 0, so measure returns the spec
        // defaults.
        int[] size = VideoPlayback.measure(playback.getVideoWidth(), playback.getVideoHeight(),
                widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
