/*
 * Hosts a video player view and optional top bar, bottom seek bar, overlay controls, details panel
 * and loading indicator in one RelativeLayout. Each of these parts replaces a ViewStub of the
 * inflated layout and takes over that stub's layout params. A tap toggles the controls. Showing
 * them starts a Handler loop that refreshes them about once a second of playback and schedules a
 * delayed hide. Playback calls go to the PlayerView, while player events and control clicks are
 * forwarded to the presenter. init must inflate before any setter runs, and the presenter must be
 * set before the widget is attached, because attaching hands this view to it and detaching
 * releases the player and drops the presenter.
 */
package com.garderio.media.widget.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.widget.PlayerProgressManager;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.listeners.TopBarListener;
import com.garderio.media.widget.overlayview.IMediaDetailView;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.overlayview.IOverlayMediaControlsView;
import com.garderio.media.widget.overlayview.IPlayerTopBarView;
import com.garderio.media.widget.player.models.RelatedMediaInfo;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

/**
 * Also registers itself with the PlayerView for completion, info and seek-complete callbacks,
 * which setPlayerView wires up.
 */
public class MediaPlayerWidget extends RelativeLayout
        implements IMediaPlayerWidget,
        PlayerView.OnVideoCompletedListener,
        PlayerView.OnVideoPlayingInfoListener,
        PlayerView.OnVideoSeekCompleteListener {

    /**
     * Used as a Handler delay, so it is in milliseconds: controls hide 5 seconds after the last
     * interaction unless a setter changes it.
     */
    public static final int DEFAULT_SHOW_TIMEOUT = 5000;
    /**
     * Added to or subtracted from getCurrentPosition by the forward and rewind buttons, so it is
     * in the same units as that position.
     */
    public static final int REWIND_TIMEOFFSET = 30;

    /**
     * Message codes for controlShowingHandler: one refreshes control content, the other hides all
     * controls.
     */
    private static final int UPDATE_CONTROLS_MSG = 0x1;
    private static final int MEDIA_CONTROLS_HIDE_MSG = 0x2;

    /**
     * Supplies the parent builder with a factory that uses the layout-resource constructor.
     */
    public static class Builder extends MediaPlayerWidgetBuilder<MediaPlayerWidget> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected MediaPlayerWidget createNewInstance(Context context, @LayoutRes int layoutRes) {
            return new MediaPlayerWidget(context, layoutRes);
        }
    }


    protected IOverlayMediaControlsView overlayView;
    protected IPlayerTopBarView topBarView;
    protected IMediaSeekbarView bottomBarView;
    protected IMediaDetailView detailsView;
    protected PlayerView playerView;

    protected MediaPlayerWidgetPresenter presenter;
    /**
     * True after showMediaControls shows at least one bar; cleared by hideMediaControls, and it
     * also gates whether the update loop re-posts itself.
     */
    protected boolean isMediaControlShowing = false;

    /**
     * Hide delay used while video is playing; zero or negative means controls stay until toggled.
     */
    private int mediaControlsTimeout = DEFAULT_SHOW_TIMEOUT;
    /**
     * Hide delay used while video is not playing, with the same zero-or-negative rule.
     */
    private int pauseStateMediaControlsTimeout = DEFAULT_SHOW_TIMEOUT;

    /**
     * Bound to the looper of the thread that runs init, so its update and hide messages run there
     * one after another.
     */
    private Handler controlShowingHandler;

    /**
     * Uses the library's default layout; the other constructors take the layout to inflate from
     * the caller.
     */
    public MediaPlayerWidget(Context context) {
        super(context);
        init(context, R.layout.merge_default_video_player);
    }

    public MediaPlayerWidget(Context context, @LayoutRes int layoutResource) {
        // Delegates with null attributes and a default style of 0.
        this(context, layoutResource, null);
    }

    public MediaPlayerWidget(Context context, @LayoutRes int layoutId, AttributeSet attrs) {
        this(context, layoutId, attrs, 0);
    }

    public MediaPlayerWidget(Context context, @LayoutRes int layoutId, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, layoutId);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaPlayerWidget(Context context, @LayoutRes int layoutId, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, layoutId);
    }

    private PlayerProgressManager playerProgressManager;

    private GestureDetector gestureDetector;

    /**
     * Sets up tap detection, then inflates the layout into this view so the ViewStubs exist before
     * any set*View call looks them up.
     */
    protected void init(Context context, @LayoutRes int layoutId) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event; onTouchEvent returns this result, so
                // without it the view would get no later events and no tap would be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // While the progress manager reports that it is showing progress, the tap is not
                // consumed and the controls are left as they are.
                if (playerProgressManager != null) {
                    if (playerProgressManager.isShowingProgress()) {
                        return false;
                    }

                    toogleMediaControls();
                }
                else {
                    toogleMediaControls();
                }
                return true;
            }
        });

        inflate(getContext(), layoutId, this);
        // The callback handles both message codes; see ControlsUpdateHandler.
        controlShowingHandler = new Handler(new ControlsUpdateHandler());
    }

    protected void toogleMediaControls() {
        // Toogle show/hide media controls when user touch on screen.
        if (isMediaControlsShowing()) {
            hideMediaControls();
        }
        else {
            showMediaControls();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("J.Doe", "Finish inflate");
    }

    @Override
    public void setPresenter(MediaPlayerWidgetPresenter mediaPlayerWidgetPresenter) {
        presenter = mediaPlayerWidgetPresenter;
    }

    /**
     * Puts the player where the media_video_view stub was; with no stub nothing changes, not even
     * the field.
     */
    protected void setPlayerView(PlayerView playerView) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_video_view);
        if (layoutParams != null) {
            // Set before the null check, so a null player still consumes the stub and clears the
            // field.
            this.playerView = playerView;
            if (playerView != null) {
                this.playerView.setId(R.id.media_video_view);
                addView(this.playerView, layoutParams);
                this.playerView.setOnVideoCompletedListener(this);
                this.playerView.setOnVideoPlayingInfoListener(this);
                this.playerView.setOnVideoSeekCompleteListener(this);
            }
        }
    }

    protected void setTopbarView(IPlayerTopBarView topBarView) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_top_bar);
        // A null bar or a missing stub is ignored; a bar that is not a View throws, because it has
        // to be added to the layout.
        if (layoutParams != null && topBarView != null) {
            if (topBarView instanceof View) {
                this.topBarView = topBarView;

                View view = (View) this.topBarView;

                view.setId(R.id.media_top_bar);
                addView(view, layoutParams);
                // Top bar button presses go to PlayerTopBarListener.
                this.topBarView.setTopBarListener(new PlayerTopBarListener());
            }
            else {
                throw new IllegalArgumentException("Top bar view must be a subclass of View or ViewGroup");
            }
        }
    }

    protected void setOverlayView(IOverlayMediaControlsView overlayView) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_overlay);
        if (layoutParams != null && overlayView != null) {
            if (overlayView instanceof View) {
                this.overlayView = overlayView;

                View view = (View) this.overlayView;

                view.setId(R.id.media_overlay);
                // The overlay and the bottom bar each get their own PlayerMediaControlListener;
                // both forward to the same widget state.
                overlayView.setMediaControlListener(new PlayerMediaControlListener());
                addView(view, layoutParams);
            }
            else {
                throw new IllegalArgumentException("Overlay view must be a subclass of View or ViewGroup");
            }
        }
    }

    protected void setDetailsView(IMediaDetailView detailsView) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_detail_view);
        if (layoutParams != null && detailsView != null) {
            if (detailsView instanceof View) {
                this.detailsView = detailsView;

                View view = (View) this.detailsView;

                view.setId(R.id.media_detail_view);
                addView(view, layoutParams);
            }
            else {
                throw new IllegalArgumentException("Details view must be a subclass of View or ViewGroup");
            }
        }
    }

    protected void setBottomBarView(IMediaSeekbarView bottomBarView) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_bottom_bar);
        if (layoutParams != null && bottomBarView != null) {
            if (bottomBarView instanceof View) {
                this.bottomBarView = bottomBarView;

                View view = (View) this.bottomBarView;

                view.setId(R.id.media_bottom_bar);
                addView(view, layoutParams);

                this.bottomBarView.setMediaControlListener(new PlayerMediaControlListener());
            }
            else {
                throw new IllegalArgumentException("Bottom bar view must be a subclass of View or ViewGroup");
            }
        }
    }

    /**
     * The manager is kept even without a stub, so onLoading and onLoadFinished still reach it, but
     * it is only added to the layout when the stub exists.
     */
    protected void setPlayerProgressManager(PlayerProgressManager playerProgressManager) {
        RelativeLayout.LayoutParams layoutParams = getLayoutParamsOfViewId(R.id.media_player_progress);
        this.playerProgressManager = playerProgressManager;
        if (layoutParams != null && playerProgressManager != null) {
            playerProgressManager.injectToParentView(this, layoutParams);
        }
    }

    /**
     * Looks up the placeholder ViewStub for a slot, takes its layout params and removes it so the
     * real view can go in its place; returns null when nothing has that id.
     */
    private RelativeLayout.LayoutParams getLayoutParamsOfViewId(@IdRes int viewId) {
        ViewStub viewStub = (ViewStub) findViewById(viewId);
        RelativeLayout.LayoutParams layoutParams = null;
        if (viewStub != null) {
            layoutParams = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
            removeView(viewStub);
        }
        return layoutParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("J.Doe", "Attached to window.");

        // Hands this view to a presenter set before attachment; a presenter set later is not bound
        // here.
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Suspends the player and drops the link and presenter, so a re-attached widget needs
        // setPresenter again.
        stopAndRelease();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void showMediaControls() {
        // Uses the configured timeouts; callers can pass their own through the two-argument
        // overload.
        showMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
    }

    @Override
    public void showMediaControls(int visibleStateTimeout, int pauseStateTimeout) {
        // Fetched once and shared by the bars shown below; null when there is no presenter.
        RelatedMediaInfo relatedMediaInfo = getRelatedPlayerInfo();
        // Only bars that are hidden are shown and refreshed; if all are already showing, the flag
        // is left as it was and only the update and hide rescheduling below happen.
        if (topBarView != null && !topBarView.isShowing()) {
            topBarView.show();
            topBarView.update(playerView, relatedMediaInfo);
            isMediaControlShowing = true;
        }

        if (bottomBarView != null && !bottomBarView.isShowing()) {
            bottomBarView.show();
            bottomBarView.update(playerView, relatedMediaInfo);
            isMediaControlShowing = true;
        }

        if (overlayView != null && !overlayView.isShowing()) {
            overlayView.show();
            overlayView.update(playerView, relatedMediaInfo);
            isMediaControlShowing = true;
        }

        // Posts an immediate update, which starts the once-a-second refresh loop while playback
        // runs.
        forceUpdateControls();
        scheduleHideMediaControls(visibleStateTimeout, pauseStateTimeout);
    }

    @Override
    public void forceUpdateControls() {
        // Posted rather than run directly, so the refresh happens on the handler's thread after
        // the current work finishes.
        controlShowingHandler.sendEmptyMessage(UPDATE_CONTROLS_MSG);
    }

    /**
     * Removes any pending hide first, so each call restarts the countdown, and picks the delay by
     * playing state: a playing video uses the first timeout, a paused or stopped one the second.
     */
    private void scheduleHideMediaControls(int visibleStateTimeout, int pauseStateTimeout) {
        controlShowingHandler.removeMessages(MEDIA_CONTROLS_HIDE_MSG);
        if (playerView.isVideoPlaying()) {
            if (visibleStateTimeout > 0) {
                controlShowingHandler.sendEmptyMessageDelayed(MEDIA_CONTROLS_HIDE_MSG, visibleStateTimeout);
            }
        }
        else {
            if (pauseStateTimeout > 0) {
                controlShowingHandler.sendEmptyMessageDelayed(MEDIA_CONTROLS_HIDE_MSG, pauseStateTimeout);
            }
        }
    }

    @Override
    public void hideMediaControls() {
        // Also hides the details view and removes both message types, which ends the refresh loop
        // and any pending auto-hide.
        isMediaControlShowing = false;

        if (topBarView != null) {
            topBarView.hide();
        }

        if (bottomBarView != null) {
            bottomBarView.hide();
        }

        if (overlayView != null) {
            overlayView.hide();
        }

        if (detailsView != null) {
            detailsView.hide();
        }

        if (controlShowingHandler != null) {
            controlShowingHandler.removeMessages(UPDATE_CONTROLS_MSG);
            controlShowingHandler.removeMessages(MEDIA_CONTROLS_HIDE_MSG);
        }
    }

    /**
     * Runs the refresh loop and the delayed hide on the handler's thread.
     */
    private class ControlsUpdateHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CONTROLS_MSG:
                    // Without a player nothing is refreshed and nothing is re-posted, so the loop
                    // stops.
                    if (playerView == null) {
                        break;
                    }

                    // Update content for media controls
                    RelatedMediaInfo mediaInfo = getRelatedPlayerInfo();

                    if (bottomBarView != null) {
                        bottomBarView.update(playerView, mediaInfo);
                    }

                    if (topBarView != null) {
                        topBarView.update(playerView, mediaInfo);
                    }

                    if (overlayView != null) {
                        overlayView.update(playerView, mediaInfo);
                    }

                    int currentPosition = playerView.getCurrentPosition();

                    // Re-posts only while controls are visible and video plays, and delays to the
                    // next whole second of position: at 2350 the delay is 1000 - 350 = 650, so the
                    // next refresh falls at about 3000.
                    if (isMediaControlShowing && playerView.isVideoPlaying()) {
                        Message message = controlShowingHandler.obtainMessage(UPDATE_CONTROLS_MSG);
                        controlShowingHandler.sendMessageDelayed(message, 1000 - (currentPosition % 1000));
                    }
                    break;

                case MEDIA_CONTROLS_HIDE_MSG:
                    hideMediaControls();
                    break;
            }
            // Returning true marks the message handled, so Handler's own handleMessage is not
            // called.
            return true;
        }
    }

    @Override
    public void openDetailsView(Media media, String partnerLogoUrl, MediaImageLoader imageLoader) {
        if (detailsView != null) {
            detailsView.bind(media, partnerLogoUrl, imageLoader);
            detailsView.update(playerView, getRelatedPlayerInfo());
            detailsView.show();
        }
    }

    @Override
    public void playUrl(VideoLink videoElement) {
        playUrl(videoElement, 0);
    }

    private VideoLink currentVideoLink;

    @Override
    public void playUrl(VideoLink videoElement, int startingOffset) {
        // Without a player the call is ignored and currentVideoLink stays unchanged.
        if (playerView != null) {
            // The loading indicator shown here is hidden by onLoadFinished, which
            // onVideoSeekComplete calls.
            onLoading();

            // Stops the current video before the link is replaced, so player callbacks that arrive
            // later report the new link.
            playerView.stop();
            currentVideoLink = videoElement;

            // Negative offsets are clamped to 0, so playback starts at the beginning.
            if (startingOffset < 0) {
                startingOffset = 0;
            }

            playerView.play(Uri.parse(videoElement.getVideoUrl()), startingOffset);
        }
    }

    @Override
    public void prepareUrl(VideoLink videoElement) {
        prepareUrl(videoElement, 0);
    }

    @Override
    public void prepareUrl(VideoLink videoElement, int startingOffset) {
        if (playerView != null) {
            onLoading();

            playerView.stop();
            currentVideoLink = videoElement;

            if (startingOffset < 0) {
                startingOffset = 0;
            }

            playerView.prepareUrl(Uri.parse(videoElement.getVideoUrl()), startingOffset);
        }
    }

    @Override
    public void pauseCurrentVideo() {
        playerView.pause();
        // Stops the refresh loop so the controls stop ticking; a pending auto-hide stays
        // scheduled.
        controlShowingHandler.removeMessages(UPDATE_CONTROLS_MSG);
    }

    @Override
    public void resumeCurrentVideo() {
        // A finished video is reloaded first so start plays it again instead of staying at its
        // end.
        if (playerView.isVideoPlayingCompleted()) {
            playerView.reload();
        }
        playerView.start();
        // Restarts the refresh loop that pauseCurrentVideo stopped.
        forceUpdateControls();
    }

    @Override
    public void resumeCurrentVideoAtTime(int currentPosition) {
        resumeCurrentVideo();

        // Seeks only after resuming, and only for positive times; 0 or less resumes where the
        // player stands.
        if (currentPosition > 0) {
            seekTo(currentPosition);
        }
    }

    @Override
    public boolean isPlaying() {
        return playerView.isVideoPlaying();
    }

    @Override
    public int getCurrentPlayingPosition() {
        return playerView.getCurrentPosition();
    }

    @Override
    public int getMediaDuration() {
        return playerView.getDuration();
    }

    @Override
    public void stopAndRelease() {
        // Clearing the presenter makes the player callbacks below skip forwarding, since each
        // checks it for null.
        if (playerView != null) {
            playerView.suspend();
        }
        currentVideoLink = null;
        presenter = null;
    }

    @Override
    public void showError(Exception error) {
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isMediaControlsShowing() {
        return isMediaControlShowing;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the details view first, then visible controls, and otherwise is reported as
        // not consumed so the caller can handle it.
        boolean consumed = true;

        if (detailsView != null && detailsView.isShowing()) {
            detailsView.hide();
        }
        else if (isMediaControlShowing) {
            hideMediaControls();
        }
        else {
            consumed = false;
        }

        return consumed;
    }

    @Override
    public void setPlayerSizeMode(VideoSizeMode videoSizeMode) {
        if (playerView != null) {
            playerView.setVideoSizeMode(videoSizeMode);
        }
    }

    @Override
    public void seekTo(int time) {
        playerView.seekTo(time);
    }

    @Override
    public void onLoading() {
        if (playerProgressManager != null) {
            playerProgressManager.showLoading();
        }
    }

    @Override
    public void onLoadFinished() {
        Log.d("J.Doe", "Player progress manager "+(playerProgressManager != null));
        if (playerProgressManager != null) {
            playerProgressManager.hideLoading();
        }
    }

    public void setMediaControlsTimeout(int mediaControlsTimeout) {
        this.mediaControlsTimeout = mediaControlsTimeout;
    }

    public void setPauseStateMediaControlsTimeout(int pauseStateMediaControlsTimeout) {
        this.pauseStateMediaControlsTimeout = pauseStateMediaControlsTimeout;
    }

    @Override
    public void onMediaPlayerCompleted() {
        if (presenter != null) {
            presenter.onMediaPlayingCompleted();
        }
    }

    @Override
    public void onMediaPlayerInfo(@PlayerView.PlayerInfoCode int info) {
        if (presenter != null) {
            // Negative info codes are forwarded as errors and all other codes as info, both with
            // the link that is playing.
            if (info < 0) {
                presenter.onMediaPlayingError(null, currentVideoLink, info);
            } else {
                presenter.onMediaPlayingInfo(null, currentVideoLink, info);
            }
        }
    }

    @Override
    public void onVideoSeekComplete() {
        // Hides the loading indicator that onLoading showed when playback or a seek started.
        onLoadFinished();

        if (presenter != null) {
            presenter.onVideoSeekComplete(currentVideoLink, playerView.getCurrentPosition());
        }
    }

    /**
     * Every control action restarts the auto-hide countdown, so controls stay visible while the
     * user keeps using them.
     */
    private class PlayerMediaControlListener implements MediaControlListener {

        @Override
        public void onPlayButtonClicked(View view) {
            if (presenter != null) {
                presenter.startPlay();
            }
            forceUpdateControls();
            // Scheduled after the presenter call, so the timeout is chosen from the playing state
            // as the player reports it at that point.
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onStopButtonClicked(View view) {
            // Scheduled before stop, so the player still counts as playing and the visible-state
            // timeout is used.
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
            playerView.stop();
            forceUpdateControls();
        }

        @Override
        public void onPauseButtonClicked(View view) {
            if (presenter != null) {
                presenter.pause();
            }
            forceUpdateControls();
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onResumeButtonClicked(View view) {
            if (presenter != null) {
                presenter.resume();
            }
            forceUpdateControls();
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onNextButtonClicked(View view) {
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onPreviousButtonClicked(View view) {
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onForwardButtonClicked(View view) {
            // Moves the target REWIND_TIMEOFFSET past the current position; seekTo gets it
            // unchanged.
            seekTo(playerView.getCurrentPosition() + REWIND_TIMEOFFSET);
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onRewindButtonClicked(View view) {
            // Subtracts REWIND_TIMEOFFSET from the current position; a position smaller than that
            // gives a negative target, which is passed on unchanged.
            seekTo(playerView.getCurrentPosition() - REWIND_TIMEOFFSET);
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onVolumeAdjusted(float moveDelta) {
            if (presenter != null) {
                presenter.adjustVolume(moveDelta);
            }
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onBrightnessAdjusted(float moveDelta) {
            if (presenter != null) {
                presenter.adjustBrightness(moveDelta);
            }
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onSeekbarAdjusted(int timestamp) {
            // The bottom bar is refreshed at once so it shows the new position without waiting for
            // the next loop tick.
            seekTo(timestamp);
            RelatedMediaInfo relatedPlayerInfo = getRelatedPlayerInfo();
            if (bottomBarView != null) {
                bottomBarView.update(playerView, relatedPlayerInfo);
            }

            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onSubtitleOptionsButtonClicked(View view) {
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onFullScreenButtonClicked(View view) {
            if (presenter != null) {
                // Toggles between fullscreen and the original size based on the presenter's
                // current mode; without a presenter only the controls are refreshed.
                if (presenter.isFullscreenMode()) {
                    presenter.collapseToOriginal();
                }
                else {
                    presenter.expandToFullscreen();
                }
            }
            forceUpdateControls();
            scheduleHideMediaControls(mediaControlsTimeout, pauseStateMediaControlsTimeout);
        }

        @Override
        public void onExitButtonClicked(View view) {
            notifyPlayerExit();
        }
    }

    /**
     * Null when no presenter is set, and the control views receive that null in their update
     * calls.
     */
    private RelatedMediaInfo getRelatedPlayerInfo() {
        return presenter != null ? presenter.getRelatedPlayerInfo() : null;
    }

    private class PlayerTopBarListener implements TopBarListener {

        @Override
        public void onInfoIconClicked(View view) {
            // Acts only when a details view exists: a showing panel is hidden, otherwise the
            // presenter is asked to show the details.
            if (detailsView != null) {
                if (detailsView.isShowing()) {
                    detailsView.hide();
                } else {
                    if (presenter != null) {
                        presenter.showDetailView();
                    }
                }
            }
        }

        @Override
        public void onBackClicked(View view) {
            notifyPlayerExit();
        }
    }

    @Override
    public VideoLink getCurrentVideoLink() {
        return currentVideoLink;
    }

    /**
     * Lets subclasses set the link that callbacks report without starting or preparing playback.
     */
    protected void setCurrentVideoLink(VideoLink videoLink) {
        currentVideoLink = videoLink;
    }

    /**
     * The exit and back buttons both end here; nothing happens once the presenter has been
     * released.
     */
    protected void notifyPlayerExit() {
        if (presenter != null) {
            presenter.onPlayerExit();
        }
    }
}
