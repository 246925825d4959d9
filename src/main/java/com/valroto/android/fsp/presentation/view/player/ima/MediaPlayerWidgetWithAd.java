/*
 * A details widget that plays content through a VideoPlayerController so ads can be played around
 * the content. Setting the player view, which must implement PlayerViewWithAd, creates the
 * controller. Play, pause, resume, completion and detach are then forwarded to it, along with the
 * ad tag and the pause/resume listener. Touches reach the parent only while controls are enabled,
 * and they start disabled. The nested builder creates this type and then hands it the ad tag and
 * listener; both setters need the controller, which exists only once setPlayerView has been
 * called.
 */
package com.valroto.android.fsp.presentation.view.player.ima;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valroto.android.fsp.presentation.view.player.VideoPlayerDetailsWidget;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.widget.player.MediaPlayerWidgetBuilder;
import com.garderio.media.widget.player.PlayerView;

public class MediaPlayerWidgetWithAd extends VideoPlayerDetailsWidget {

    private PlayerViewWithAd playerViewWithAd;
    private VideoPlayerController videoPlayerController;

    private boolean isControlEnabled;

    private VideoPlayerController.MediaWithAdPlaybackListener mediaWithAdPlaybackListener;

    public MediaPlayerWidgetWithAd(Context context) {
        super(context);
    }

    public MediaPlayerWidgetWithAd(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public MediaPlayerWidgetWithAd(Context context, int layoutResId, AttributeSet attrs) {
        super(context, layoutResId, attrs);
    }

    public MediaPlayerWidgetWithAd(Context context, int layoutResId, AttributeSet attrs, int defStyleAttr) {
        super(context, layoutResId, attrs, defStyleAttr);
    }

    public MediaPlayerWidgetWithAd(Context context, int layoutResId, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, layoutResId, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides the controls at once, and onTouchEvent blocks touches until enableControls is called.
     */
    public void disableControls() {
        isControlEnabled = false;
        hideMediaControls();
    }

    public void enableControls() {
        isControlEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: while controls are disabled the parent never sees the event and false is
        // returned, so the touch is not consumed.
        return isControlEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void init(Context context, int resLayoutId) {
        super.init(context, resLayoutId);
    }

    /**
     * The parent setter runs before the type check, so a view of the wrong type reaches the parent
     * before the exception is thrown. A new controller is built on every call, with this widget as
     * both the player widget and the ad UI container, and it receives the stored listener.
     */
    @Override
    protected void setPlayerView(PlayerView playerView) {
        super.setPlayerView(playerView);
        if (!(playerView instanceof PlayerViewWithAd)) {
            throw new IllegalArgumentException("Please use an instance of PlayerViewWithAd instead");
        }

        this.playerViewWithAd = (PlayerViewWithAd) playerView;

        videoPlayerController = new VideoPlayerController(getContext(), playerViewWithAd, this, this);
        videoPlayerController.setMediaWithAdPlaybackListener(mediaWithAdPlaybackListener);
    }

    /**
     * Does nothing until a controller exists. It stops current playback and records the link
     * before the controller gets the new URL, and a negative seek time becomes 0, so -5 starts at
     * 0. The controller's play requests ads until content has once been resumed after an ad or ad
     * error; after that it goes straight to content.
     */
    @Override
    public void playUrl(VideoLink videoLink, int seekTime) {
        if (videoPlayerController == null) {
            return;
        }

        if (playerViewWithAd != null) {
            onLoading();
            playerViewWithAd.stop();
            setCurrentVideoLink(videoLink);
        }

        if (seekTime < 0) {
            seekTime = 0;
        }

        videoPlayerController.setContentVideo(videoLink.getVideoUrl(), seekTime);
        videoPlayerController.play();
    }

    @Override
    public void resumeCurrentVideo() {
        super.resumeCurrentVideo();
        // The parent resumes first; the controller then restores the saved content position and
        // reattaches its ad listeners.
        videoPlayerController.resume();
    }

    @Override
    public void pauseCurrentVideo() {
        super.pauseCurrentVideo();
        // The parent pauses first; the controller then saves the content position and detaches its
        // ad listeners.
        videoPlayerController.pause();
    }

    @Override
    public void onMediaPlayerCompleted() {
        super.onMediaPlayerCompleted();
        // The controller passes content completion on to the ads loader.
        videoPlayerController.onContentComplete();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The controller releases its ads manager before the parent handles the detach. The null
        // check covers widgets that never had a player view set.
        if (videoPlayerController != null) {
            videoPlayerController.destroy();
        }

        super.onDetachedFromWindow();
    }

    public void setAdsTag(String adTag) {
        videoPlayerController.setAdsTag(adTag);
    }

    /**
     * The listener is ignored and not stored while there is no controller. Once stored, a later
     * setPlayerView passes it to the new controller.
     */
    public void setMediaWithAdPlaybackListener(VideoPlayerController.MediaWithAdPlaybackListener mediaWithAdPlaybackListener) {
        if (videoPlayerController == null) {
            return;
        }

        this.mediaWithAdPlaybackListener = mediaWithAdPlaybackListener;
        videoPlayerController.setMediaWithAdPlaybackListener(mediaWithAdPlaybackListener);
    }

    /**
     * Typed to VideoPlayerDetailsWidget to match the library builder's generic, so build() casts
     * the result of createNewInstance back to this class.
     */
    public static class Builder extends MediaPlayerWidgetBuilder<VideoPlayerDetailsWidget> {

        private String adsTag;
        private VideoPlayerController.MediaWithAdPlaybackListener mediaWithAdPlaybackListener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected VideoPlayerDetailsWidget createNewInstance(Context context, int layoutResId) {
            return new MediaPlayerWidgetWithAd(context, layoutResId);
        }

        public Builder setAdsTag(String adsTag) {
            this.adsTag = adsTag;
            return this;
        }

        @Override
        public VideoPlayerDetailsWidget build() {
            MediaPlayerWidgetWithAd mediaPlayerWidgetWithAd = (MediaPlayerWidgetWithAd) super.build();
            mediaPlayerWidgetWithAd.setAdsTag(adsTag);
            mediaPlayerWidgetWithAd.setMediaWithAdPlaybackListener(mediaWithAdPlaybackListener);

            return mediaPlayerWidgetWithAd;
        }

        public Builder setMediaWithAdPlaybackListener(VideoPlayerController.MediaWithAdPlaybackListener mediaWithAdPlaybackListener) {
            this.mediaWithAdPlaybackListener = mediaWithAdPlaybackListener;
            return this;
        }
    }
}
