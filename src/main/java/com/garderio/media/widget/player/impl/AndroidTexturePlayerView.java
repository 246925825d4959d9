/*
 * Wraps a TextureVideoView inside a PlayerView so the shared player controls drive it, and turns
 * its MediaPlayer callbacks into the listener calls PlayerView exposes. Builder.build assigns the
 * size mode and calls initView, which finds or creates the video view and registers the
 * completion, prepared and error handlers. The info, buffering, size and seek handlers are
 * attached only when preparation finishes. Video dimensions from preparation or size changes, with
 * this view's and the parent's sizes, flow through changeLayoutMode to resize the video view.
 */
package com.garderio.media.widget.player.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.videoview.TextureVideoView;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

/**
 * Implementation for PlayerView using {@link TextureVideoView}
 * Using {@link Builder} to initialize the player
 */
public class AndroidTexturePlayerView extends PlayerView
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener{

    /**
     * Set only in onPrepared, from the player the video view hands over, and cleared on detach.
     */
    private MediaPlayer mediaPlayer;
    private TextureVideoView videoView;
    /**
     * Both dimensions stay 0 until preparation or a size change fills them, so layout calculations
     * made before that are given a 0 by 0 video.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    protected AndroidTexturePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the four-argument super constructor, which exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AndroidTexturePlayerView(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does not call initView; Builder.build does that after the size mode is assigned.
     */
    protected AndroidTexturePlayerView(Context context) {
        this(context, null);
    }

    protected AndroidTexturePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the handlers this view registered and drops both references, so afterwards the
        // null-checked controls do nothing and the getters return 0 or false.
        Log.d("J.Doe", "On playerview detached");
        if (videoView!=null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        if (mediaPlayer!=null) {
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("J.Doe", "Buffer update " + percent);
    }

    @Override
    public void setVideoSizeMode(VideoSizeMode videoSizeMode) {
        // Resizes with the new mode before the superclass stores it, so changeLayoutMode is given
        // the argument rather than the stored mode.
        changeLayoutMode(videoSizeMode);
        super.setVideoSizeMode(videoSizeMode);
    }

    @Override
    public void prepareUrl(Uri uri, int resume) {
        if (videoView!=null) {
            // Stops the current playback before switching source; a positive resume value goes
            // through seekTo and is scaled by 1000 there, while 0 or a negative value does no
            // seek.
            videoView.stopPlayback();
            videoView.setVideoURI(uri);
            if (resume > 0)
                seekTo(resume);
        }
    }

    @Override
    public void reload() {
        if (videoView!=null) {
            videoView.resume();
        }
    }

    @Override
    public void start() {
        if (videoView!=null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView!=null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {
        if (videoView!=null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void suspend() {
        try {
            // Exceptions from the video view are caught and printed, not passed to the caller.
            videoView.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int millis) {
        if (videoView!=null) {
            // The argument is multiplied by 1000 before reaching the video view, the inverse of
            // the division in getCurrentPosition and getDuration, so callers work in units 1000
            // times larger; for example 5 becomes 5000.
            videoView.seekTo(millis* 1000);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Integer division truncates, so 4999 from the video view reports 4.
        return videoView!=null ? videoView.getCurrentPosition()/1000 : 0;
    }

    @Override
    public int getBufferPercentage() {
        return videoView!=null ? videoView.getBufferPercentage() : 0;
    }

    @Override
    public int getDuration() {
        return videoView!=null ? videoView.getDuration()/1000: 0;
    }

    @Override
    public boolean isVideoPlaying() {
        return (videoView!=null ? videoView.isPlaying() : false);
    }

    @Override
    public boolean isVideoPlayingCompleted() {
        return videoView != null && videoView.isPlaybackCompleted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
       if (onVideoCompletedListener!=null){
           onVideoCompletedListener.onMediaPlayerCompleted();
       }
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("J.Doe", "Android player info " + what + " " + extra);
        // Only buffering start and end are forwarded, as 1 and 2; any other info code is logged
        // and dropped. Returning true reports the event as handled.
        if (onVideoPlayingInfoListener != null) {
            int type = -1;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    type = 1;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    type = 2;
                    break;

            }
            if (type!=-1)
                onVideoPlayingInfoListener.onMediaPlayerInfo(type);
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("J.Doe", "Android player error " + what + " " + extra);
        if (onVideoPlayingInfoListener!=null) {
            int type;
            // Switches on extra, not what, mapping each known MediaPlayer error to a number for
            // onMediaPlayerInfo; for example MEDIA_ERROR_TIMED_OUT becomes -110, while
            // MEDIA_ERROR_UNKNOWN and any unmatched value become -1001.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    type = -1004;
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    type = -1007;
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    type = -110;
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    type = -1010;
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                default:
                    type = -1001;
                    break;
            }
            onVideoPlayingInfoListener.onMediaPlayerInfo(type);
        }
        return true;
    }

    @Override
    protected void initView() {
        // Reuses a TextureVideoView with id media_video_view when the layout has one; otherwise a
        // new one is created and added centered, with layout params from the current size mode, so
        // getVideoSizeMode must already return a mode.
        View view = findViewById(R.id.media_video_view);
        if (view != null && view instanceof TextureVideoView) {
            videoView = (TextureVideoView) view;
        } else {
            videoView = new TextureVideoView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.getVideoSizeMode().generateDefaultLayoutParams());
            params.gravity = Gravity.CENTER;
            this.addView(videoView, params);
        }
        // Completion, prepared and error handlers go on the video view now; the rest need the
        // MediaPlayer, which is only reachable in onPrepared.
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("J.Doe", "On prepared finished " + mp.isPlaying() + " ");
                if (onVideoPlayingInfoListener != null) {
                    // Reports 3 once preparation finishes, alongside 1 and 2 from onInfo.
                    onVideoPlayingInfoListener.onMediaPlayerInfo(3);
                }
                // The dimensions are stored before changeLayoutMode runs, so the layout uses the
                // real video size instead of 0 by 0.
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                mediaPlayer = mp;
                mediaPlayer.setOnInfoListener(AndroidTexturePlayerView.this);
                mediaPlayer.setOnBufferingUpdateListener(AndroidTexturePlayerView.this);
                mediaPlayer.setOnVideoSizeChangedListener(AndroidTexturePlayerView.this);
                mediaPlayer.setOnSeekCompleteListener(AndroidTexturePlayerView.this);
                changeLayoutMode(getVideoSizeMode());
            }
        });
        videoView.setOnErrorListener(this);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes the video size only when this view's bounds changed, not on every layout
        // pass.
        if (changed) {
            changeLayoutMode(getVideoSizeMode());
        }
    }

    private void changeLayoutMode(VideoSizeMode videoSizeMode) {
        // Does nothing unless the parent is a View and the size mode returns a non-null Point; the
        // point's x and y become the video view's width and height.
        ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof View) {
            View parent = (View) getParent();
            Point layoutAttr = videoSizeMode.calculateViewSize(videoWidth, videoHeight,
                    getWidth(), getHeight(), parent.getWidth(), parent.getHeight());
            if (layoutAttr != null) {
                if (videoView != null) {
                    // The cast requires FrameLayout.LayoutParams, as initView sets when it creates
                    // the view; a reused view carrying another params type would throw
                    // ClassCastException here.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                    // setDefaultBufferSize exists from API 15 and the texture is null until the
                    // surface is available, so both are checked; sizing the buffer keeps the image
                    // buffer matched to the new view size.
                    if (Build.VERSION.SDK_INT >= 15 &&  videoView.getSurfaceTexture()!=null) {
                        videoView.getSurfaceTexture().setDefaultBufferSize(layoutAttr.x, layoutAttr.y);
                    }
                    params.width = layoutAttr.x;
                    params.height = layoutAttr.y;
                    videoView.setLayoutParams(params);
                    // Requests a new layout pass and a redraw so the changed params take effect.
                    this.requestLayout();
                    this.invalidate();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != null) {
            // Reads the size from the player rather than the width and height arguments.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            changeLayoutMode(getVideoSizeMode());
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (onVideoSeekCompleteListener!=null)
            onVideoSeekCompleteListener.onVideoSeekComplete();
    }

    /**
     * Builds a ready player view: build requires a size mode, applies the keep-screen-on flag,
     * which defaults to true, assigns the mode directly and then calls initView.
     */
    public static class Builder {

        private Context context;
        private VideoSizeMode videoSizeMode;
        private boolean shouldKeepScreenOn = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVideoSizeMode(VideoSizeMode videoSizeMode) {
            this.videoSizeMode = videoSizeMode;
            return this;
        }

        public Builder setShouldKeepScreenOn(boolean keepScreenOn) {
            this.shouldKeepScreenOn = keepScreenOn;
            return this;
        }

        public AndroidTexturePlayerView build() {
            // Throws before any view is created, since initView and the layout sizing both read
            // the mode.
            if (videoSizeMode==null)
                throw new IllegalArgumentException("Video size mode must not be null");
            AndroidTexturePlayerView view = new AndroidTexturePlayerView(context);
            view.setKeepScreenOn(shouldKeepScreenOn);
            view.videoSizeMode = videoSizeMode;
            view.initView();
            return view;
        }
    }


}
