/*
 * Same forwarding layer over VideoPlayback as the SurfaceView variant, but the player draws into a
 * Surface built from this view's SurfaceTexture. The view owns that Surface: it creates it when
 * the texture becomes available and releases it when the texture is destroyed, detaching it from
 * the player first so rendering never targets a freed Surface. Playback calls made before any
 * texture exists still open the player.
 */
package com.garderio.media.widget.player.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * TextureView that plays one video through android.media.MediaPlayer, with the controls of a
 * VideoView plus isPlaybackCompleted. Unlike a SurfaceView it can be moved, scaled and faded like
 * any view. Positions are in milliseconds. Without exact layout sizes it measures to the video's
 * aspect ratio; AndroidTexturePlayerView sets exact sizes from its VideoSizeMode.
 */
public class TextureVideoView extends TextureView implements VideoPlayback.VideoSizeListener {

    private final VideoPlayback playback;
    /**
     * Created from the current SurfaceTexture and owned by this view; null while no texture
     * exists.
     */
    private Surface surface;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playback = new VideoPlayback(context, this);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface for each available texture; playback attaches it to the open
                // player at once, or keeps it for the next player it opens.
                surface = new Surface(surfaceTexture);
                playback.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detach before release so the player never renders into a released Surface.
                playback.setSurface(null);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself once this
                // callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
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
     * Opens the player at once even with no texture; the video becomes visible once
     * onSurfaceTextureAvailable hands over a Surface.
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
        // Both sizes are 0 until the player is prepared, so the first measure pass uses the spec
        // defaults.
        int[] size = VideoPlayback.measure(playback.getVideoWidth(), playback.getVideoHeight(),
                widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }
}
