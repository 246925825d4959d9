/*
 * Implements PlayerView on top of a CustomVideoView, which it either adds as a centered child or
 * reuses from an existing child with the media_video_view id. The Builder creates the instance,
 * sets keep-screen-on and the size mode, then calls initView, which wires the completion, error
 * and prepared callbacks on the video view. Once the video is prepared, the MediaPlayer handed to
 * onPrepared gets the info, buffering, size and seek listeners, and the video's pixel size is
 * recorded. VideoSizeMode takes those sizes plus the view's own size and its parent's size, and
 * sets the video view's layout size whenever the mode, the layout or the video size changes.
 * Positions and seeks are exposed in whole seconds, while the video view works in milliseconds.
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

import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.videoview.CustomVideoView;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

public class AndroidPlayerView extends PlayerView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Null until initView runs and again after detach; every playback method checks it and does
     * nothing, or returns 0 or false, while it is null.
     */
    private CustomVideoView videoView;
    /**
     * Only known after onPrepared; before that, the info, buffering, size and seek callbacks are
     * not registered.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Video pixel size, 0 until the first prepare or size change; changeLayoutMode passes these
     * values to VideoSizeMode.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;

    protected AndroidPlayerView(Context context) {
        this(context, null);
    }

    protected AndroidPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AndroidPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AndroidPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("D.Vu", "On playerview detached");

        // Detaching drops the listeners and both references, so after this the playback methods
        // become no-ops until initView runs again.
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("D.Vu", "Buffer update " + percent);
    }

    @Override
    public void setVideoSizeMode(VideoSizeMode videoSizeMode) {
        // The layout is recalculated with the new mode before the mode is stored in the field.
        changeLayoutMode(videoSizeMode);
        super.setVideoSizeMode(videoSizeMode);
    }

    @Override
    public void prepareUrl(Uri url) {
        prepareUrl(url, 0);
    }

    @Override
    public void prepareUrl(Uri url, int position) {
        if (videoView != null) {
            Log.d("D.Vu", "Play url " + url + " with player " + this);
            // The previous source is stopped before the new URI is set.
            videoView.stopPlayback();
            videoView.setVideoURI(url);
            // The position is in seconds; 0 or a negative value starts from the beginning without
            // a seek.
            if (position > 0) {
                seekTo(position);
            }
        }
    }

    @Override
    public void reload() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void suspend() {
        if (videoView != null) {
            try {
                videoView.suspend();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int seconds) {
        if (videoView != null) {
            // Seconds are turned into the milliseconds the video view uses: 12 becomes 12000.
            videoView.seekTo(seconds * 1000);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Integer division truncates milliseconds to whole seconds: 90500 ms reports 90.
        return videoView != null ? videoView.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getBufferPercentage() {
        return  videoView != null ? videoView.getBufferPercentage() : 0;
    }

    @Override
    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration() / 1000;
        }
        return 0;
    }

    @Override
    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public boolean isVideoPlayingCompleted() {
        return videoView != null && videoView.isPlaybackCompleted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (onVideoCompletedListener != null) {
            onVideoCompletedListener.onMediaPlayerCompleted();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("D.Vu", "Android player info " + what + " " + extra);
        if (onVideoPlayingInfoListener != null) {
            int mappingError;
            // Android info codes map onto PlayerInfoCode: buffering end to 2, buffering start to 1
            // and rendering start to 3; any other code is dropped and not forwarded.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mappingError = 2;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mappingError = 1;
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mappingError = 3;
                    break;
                default:
                    mappingError = -1;
            }
            if (mappingError != -1) {
                onVideoPlayingInfoListener.onMediaPlayerInfo(mappingError);
            }
        }

        // Returning true marks every info event as handled, whether or not it was forwarded.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (onVideoSeekCompleteListener != null) {
            onVideoSeekCompleteListener.onVideoSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("D.Vu", "Android player error " + what + " " + extra);
        if (onVideoPlayingInfoListener != null) {
            int mappingError;
            // The extra value selects the code: known MediaPlayer error constants map to the
            // matching negative PlayerInfoCode errors, and any other value falls back to -1001,
            // the unknown error.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    mappingError = -1001;
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    mappingError = -110;
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    mappingError = -1004;
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    mappingError = -1007;
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    mappingError = -1010;
                    break;
                default:
                    mappingError = -1001;
            }
            onVideoPlayingInfoListener.onMediaPlayerInfo(mappingError);
        }
        return true;
    }

    @Override
    protected void initView() {
        View existingVideoView = findViewById(R.id.media_video_view);

        // A child with the media_video_view id is reused only if it is a CustomVideoView;
        // otherwise a new one is created.
        if (existingVideoView != null && existingVideoView instanceof CustomVideoView) {
            videoView = (CustomVideoView) existingVideoView;
        } else {
            videoView = new CustomVideoView(getContext());
            // getVideoSizeMode must be non-null here, which is why the Builder stores the mode
            // before calling initView.
            LayoutParams params = new LayoutParams(getVideoSizeMode().generateDefaultLayoutParams());
            params.gravity = Gravity.CENTER;
            addView(videoView, params);
        }

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video size is recorded before the changeLayoutMode call at the end so the
                // layout uses real dimensions; code 4 is PLAYER_VIDEO_PREPARED_FINISH.
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                if (onVideoPlayingInfoListener != null) {
                    onVideoPlayingInfoListener.onMediaPlayerInfo(4);
                }

                Log.d("D.Vu", "On prepared finished " + mp.isPlaying() + " " + videoWidth + " " + videoHeight);

                // The player only becomes reachable here, so its remaining listeners are attached
                // again on every prepare.
                mediaPlayer = mp;
                mediaPlayer.setOnInfoListener(AndroidPlayerView.this);
                mediaPlayer.setOnBufferingUpdateListener(AndroidPlayerView.this);
                mediaPlayer.setOnVideoSizeChangedListener(AndroidPlayerView.this);
                mediaPlayer.setOnSeekCompleteListener(AndroidPlayerView.this);

                changeLayoutMode(getVideoSizeMode());
            }
        });
        videoView.setOnErrorListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout pass that changed size or position recalculates the video size.
        if (changed) {
            changeLayoutMode(getVideoSizeMode());
        }
    }

    private void changeLayoutMode(VideoSizeMode videoSizeMode) {
        ViewParent viewParent = getParent();
        // Nothing is resized until the view sits in a View parent, because the parent's size is
        // one of the inputs.
        if (viewParent != null && viewParent instanceof View) {
            View parent = (View) getParent();
            Point newSize = videoSizeMode.calculateViewSize(videoWidth, videoHeight, getWidth(), getHeight(),
                    parent.getWidth(), parent.getHeight());
            // A null size from VideoSizeMode leaves the current layout untouched.
            if (newSize != null) {
                LayoutParams layoutParams = (LayoutParams) videoView.getLayoutParams();
                layoutParams.width = newSize.x;
                layoutParams.height = newSize.y;
                // The surface buffer is fixed to the same size as the view, so the video is drawn
                // at that size.
                videoView.getHolder().setFixedSize(layoutParams.width, layoutParams.height);
                videoView.setLayoutParams(layoutParams);
                requestLayout();
                invalidate();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != null) {
            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            } catch (Exception ex) {
                // Fall back to the sizes passed with the callback
                videoWidth = width;
                videoHeight = height;
            }
            // New video dimensions trigger a fresh layout in the current mode.
            changeLayoutMode(getVideoSizeMode());
        }
    }

    public static class Builder {

        private Context context;
        private VideoSizeMode videoSizeMode;
        /**
         * Defaults to true, so the built view keeps the screen on unless told otherwise.
         */
        private boolean shouldKeepScreenOn = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVideoSizeMode(VideoSizeMode videoSizeMode) {
            this.videoSizeMode = videoSizeMode;
            return this;
        }

        public Builder setShouldKeepScreenOn(boolean shouldKeepScreenOn) {
            this.shouldKeepScreenOn = shouldKeepScreenOn;
            return this;
        }

        public AndroidPlayerView build() {
            AndroidPlayerView playerView = new AndroidPlayerView(context);
            playerView.setKeepScreenOn(shouldKeepScreenOn);
            // The field is written directly, which skips the layout pass in the overridden setter,
            // since no video view exists yet.
            playerView.videoSizeMode = videoSizeMode;
            playerView.initView();
            return playerView;
        }

    }

}
