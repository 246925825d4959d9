/*
 * A player view that forwards its playback lifecycle to a PlayerViewWithAdController, so
 * registered callbacks hear about errors, completion, start, resume and pause. The controller also
 * lets the completion listener fire only when the ad flag is false. Most overrides run the parent
 * behaviour first and then notify the controller; completion instead marks the video completed and
 * reports only to the controller. Both play overloads clear the ad flag and prepareUrl sets it to
 * the caller's value, so the flag reflects the latest of these calls. The nested builder creates
 * this view and applies size, screen-on and size-mode settings before initView.
 */
package com.valroto.android.fsp.presentation.view.player.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.valroto.android.fsp.presentation.view.player.PlayerViewBuilder;
import com.valroto.android.fsp.presentation.view.player.interactive.ExoPlayerWrapperView;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

import java.util.Map;

public class ExoPlayerWrapperViewWithAd extends ExoPlayerWrapperView implements PlayerViewWithAd {

    /**
     * One controller per view; it holds the callback list, the completion listener and the ad
     * flag.
     */
    private PlayerViewWithAdController adController = new PlayerViewWithAdController();

    public ExoPlayerWrapperViewWithAd(Context context) {
        super(context);
    }

    public ExoPlayerWrapperViewWithAd(Context context, AttributeSet set) {
        super(context, set);
    }

    public ExoPlayerWrapperViewWithAd(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public ExoPlayerWrapperViewWithAd(Context context, AttributeSet set, int defStyle, int defStyleRes) {
        super(context, set, defStyle, defStyleRes);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Callbacks are told first, then the parent handles the error and its return value is
        // passed back.
        adController.onError();
        return super.onError(mp, what, extra);
    }

    @Override
    public void onCompletion() {
        // Completion is routed only through the controller, which skips the completion listener
        // while its ad flag is true but always notifies the callbacks.
        isVideoCompleted = true;
        adController.onCompletion();
    }

    @Override
    public void start() {
        // Both states are read before super.start() can change them, so the controller can tell a
        // restart after completion from a resume after pause. If the video was already playing, no
        // callback fires.
        boolean isPlayingCompleted = isVideoPlayingCompleted();
        boolean isVideoPlaying = isVideoPlaying();
        super.start();
        adController.onStart(isPlayingCompleted, isVideoPlaying);
    }

    @Override
    public void pause() {
        super.pause();
        adController.onPause();
    }

    @Override
    public void play(Uri contentUri) {
        super.play(contentUri);
        // A direct play counts as content, so the ad flag is cleared.
        adController.onPlay(false);
    }

    @Override
    public void play(Uri contentUri, int seekTime) {
        super.play(contentUri, seekTime);
        adController.onPlay(false);
    }

    @Override
    public void prepareUrl(Uri firstContentUri, int startFrom, boolean isPlayingAd) {
        // isPlayingAd is not passed to the parent; it only sets the controller's ad flag, which
        // decides whether completion reaches the completion listener.
        super.prepareUrl(firstContentUri, startFrom);
        adController.onPrepareUrl(isPlayingAd);
    }

    @Override
    public void addPlayerCallback(PlayerViewWithAdController.PlayerCallback callback) {
        adController.addPlayerCallback(callback);
    }

    @Override
    public void setOnVideoCompletedListener(PlayerView.OnVideoCompletedListener onVideoCompletedListener) {
        // The listener is registered on both the parent and the controller. Completion arriving
        // through onCompletion reaches it only through the controller.
        super.setOnVideoCompletedListener(onVideoCompletedListener);
        adController.setOnVideoCompletedListener(onVideoCompletedListener);
    }

    /**
     * Settings are stored in fields until build() copies them onto the new view.
     */
    public static class Builder extends PlayerViewBuilder<PlayerView> {

        private boolean shouldKeepScreenOn;
        private VideoSizeMode videoSizeMode;
        private Map<String, String> mapFormatFixes;

        private int minHeight = 0;
        private int minWidth = 0;

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected ExoPlayerWrapperViewWithAd newInstance() {
            return new ExoPlayerWrapperViewWithAd(context);
        }

        public Builder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        @Override
        public ExoPlayerWrapperViewWithAd build() {
            // The cast relies on newInstance returning this class. initView runs last, after the
            // size, screen-on and size-mode settings are applied.
            ExoPlayerWrapperViewWithAd videoPlayerView = (ExoPlayerWrapperViewWithAd) super.build();
            videoPlayerView.setMinHeight(minHeight);
            videoPlayerView.setMinWidth(minWidth);
            videoPlayerView.setKeepScreenOn(shouldKeepScreenOn);
            videoPlayerView.setVideoSizeMode(videoSizeMode);
            videoPlayerView.initView();

            return videoPlayerView;
        }

        @Override
        public Builder setShouldKeepScreenOn(boolean shouldKeepScreenOn) {
            this.shouldKeepScreenOn = shouldKeepScreenOn;
            return this;
        }

        @Override
        public Builder setVideoSizeMode(VideoSizeMode videoSizeMode) {
            this.videoSizeMode = videoSizeMode;
            return this;
        }
    }

}
