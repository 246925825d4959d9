/*
 * Abstract base for a FrameLayout video player. It holds the size mode and four optional callback
 * listeners that subclasses fire, and turns each play call into prepareUrl followed by start.
 * Subclasses supply the actual preparation, the playback controls and the initView setup.
 */
package com.garderio.media.widget.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.garderio.media.widget.player.videoview.VideoSizeMode;

public abstract class PlayerView extends FrameLayout implements MediaFunction {


    /**
     * Codes passed to OnVideoPlayingInfoListener: the small positive values are playback events,
     * the negative values are errors, and -1 marks an event with no mapping.
     */
    public @interface PlayerInfoCode {
        int PLAYER_VIDEO_RENDERING_START = 3;
        int PLAYER_BUFFERING_START = 1;
        int PLAYER_BUFFERING_END = 2;
        int PLAYER_VIDEO_PREPARED_FINISH = 4;
        int PLAYER_ERROR_UNKNOWN = -1001;
        int PLAYER_ERROR_TIMED_OUT = -110;
        int PLAYER_ERROR_IO = -1004;
        int PLAYER_ERROR_MALFORMED = -1007;
        int PLAYER_ERROR_UNSUPPORTED = -1010;
        int PLAYER_UNHANDLED_EVENT = -1;
    }

    /**
     * Read by subclasses to size the video; it stays null until something sets it.
     */
    protected VideoSizeMode videoSizeMode;
    /**
     * The shown subclass checks each listener for null before calling it, so clearing one with
     * null is allowed.
     */
    protected OnVideoCompletedListener onVideoCompletedListener;
    protected OnVideoPlayingInfoListener onVideoPlayingInfoListener;
    protected OnVideoBufferingListener onVideoBufferingListener;
    protected OnVideoSeekCompleteListener onVideoSeekCompleteListener;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public VideoSizeMode getVideoSizeMode() {
        return videoSizeMode;
    }

    public void setVideoSizeMode(VideoSizeMode videoSizeMode) {
        this.videoSizeMode = videoSizeMode;
    }

    public void setOnVideoCompletedListener(OnVideoCompletedListener onVideoCompletedListener) {
        this.onVideoCompletedListener = onVideoCompletedListener;
    }

    public void setOnVideoPlayingInfoListener(OnVideoPlayingInfoListener onVideoPlayingInfoListener) {
        this.onVideoPlayingInfoListener = onVideoPlayingInfoListener;
    }

    public void setOnVideoBufferingListener(OnVideoBufferingListener onVideoBufferingListener) {
        this.onVideoBufferingListener = onVideoBufferingListener;
    }

    @Override
    public void prepareUrl(Uri url) {
        // Defaults the start position to 0, which the shown subclass treats as starting with no
        // seek.
        prepareUrl(url, 0);
    }

    @Override
    public void play(Uri url) {
        play(url, 0);
    }

    @Override
    public void play(Uri url, int position) {
        Log.d("D.Vu", "Play url " + url + " at " + position + " with player " + this);
        // Preparation comes first so that start acts on the new source.
        prepareUrl(url, position);
        start();
    }

    public void setOnVideoSeekCompleteListener(OnVideoSeekCompleteListener onVideoSeekCompleteListener) {
        this.onVideoSeekCompleteListener = onVideoSeekCompleteListener;
    }

    /**
     * Hook that builds the view content; it is empty here, and no constructor calls it, so a
     * subclass or builder must call it.
     */
    protected void initView() {
    }

    public interface OnVideoCompletedListener {
        void onMediaPlayerCompleted();
    }

    public interface OnVideoPlayingInfoListener {
        void onMediaPlayerInfo(@PlayerInfoCode int code);
    }

    public interface OnVideoBufferingListener {
        void onVideoBuffering(int percentage);
    }

    public interface OnVideoSeekCompleteListener {
        void onVideoSeekComplete();
    }

}
