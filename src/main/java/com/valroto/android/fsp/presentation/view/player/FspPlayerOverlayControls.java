/*
 * Overlay of playback controls drawn over a video player: a play/pause toggle, rewind and forward
 * buttons, and two half-wheel controls for brightness and volume, plus a top frame that can show a
 * text message in place of the controls. The nested Builder is the path that inflates the layout
 * and wires the click and wheel listeners, then hands in the drawable ids, loggers and player view
 * that the handlers read. Button presses and wheel moves go to the MediaControlListener, and
 * play/pause and seek presses are also logged when loggers are present. update() pulls the playing
 * state, volume and brightness back from the player, and show()/hide() fade the whole overlay
 * after cancelling any fade still running.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.common.view.HalfWheelControl;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.overlayview.IOverlayMediaControlsView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.PlayerView;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

public class FspPlayerOverlayControls extends RelativeLayout implements IOverlayMediaControlsView {

    /**
     * Indexes into playButtonStates; changeButtonState picks index 0 while playing and index 2
     * otherwise.
     */
    public static final int PLAYING_IMAGE_IDX = 0;
    public static final int PAUSING_IMAGE_IDX = 1;
    public static final int STOPPING_IMAGE_IDX = 2;

    private HalfWheelControl mBrightnessControl;
    private HalfWheelControl mVolumeControl;

    private ImageView mPlayButton;
    private View mForwardButton;
    private View mRewindButton;
    private FrameLayout flTopView;

    private MediaControlListener mMediaControlListener;

    /**
     * Local view of whether the video plays; it flips on each play-button press that reaches a
     * listener and is overwritten from the player in update().
     */
    private boolean isPlayingState = false;

    /**
     * Fade animator last started by show() or hide(), kept so the next call can cancel it before
     * starting the opposite fade.
     */
    private Animator currentAnimator;
    /**
     * Set before the fade starts, so it reports the requested state, not whether the fade has
     * finished.
     */
    private boolean isShowing;

    private MediaPlayerLogger mediaPlayerLogger;
    private VideoPlayerTimeLogger videoPlayerTimeLogger;
    /**
     * Views hidden together while the top message frame is shown; filled in init() so
     * toggleTopViewVisibility can loop over them.
     */
    private View[] playerControls;
    private PlayerView playerView;

    /**
     * Drawable resource ids indexed by the *_IMAGE_IDX constants; they must be set before
     * changeButtonState runs.
     */
    private int[] playButtonStates;

    public FspPlayerOverlayControls(Context context) {
        this(context, null);
    }

    public FspPlayerOverlayControls(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FspPlayerOverlayControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the only constructor that calls init(), so only overlays made by the Builder get
     * their layout inflated and listeners attached.
     */
    private FspPlayerOverlayControls(Context context, int layoutId) {
        this(context);
        init(layoutId);
    }

    private void init(int layoutId) {
        // Inflates the given layout into this view; each lookup below relies on these ids existing
        // in it, and the wheels and play button are used without null checks.
        inflate(getContext(), layoutId, this);

        mBrightnessControl = (HalfWheelControl) findViewById(R.id.cv_overlay_media_control_brightness);
        mVolumeControl = (HalfWheelControl) findViewById(R.id.cv_overlay_media_control_volume);
        // Both wheels start at the full value without animation; update() later replaces them with
        // the player's levels.
        mVolumeControl.setValuePercent(1, false);
        mBrightnessControl.setValuePercent(1, false);

        mPlayButton = (ImageView) findViewById(R.id.iv_overlay_media_control_btn_play);
        mForwardButton = findViewById(R.id.iv_overlay_media_control_btn_forward);
        mRewindButton = findViewById(R.id.iv_overlay_media_control_btn_rewind);

        flTopView = (FrameLayout) findViewById(R.id.player_overlay_top_view);
        playerControls = new View[]{mBrightnessControl, mVolumeControl, mPlayButton, mForwardButton, mRewindButton};

        setEvents();
    }

    /**
     * Returns false when the frame is absent from the layout, so show() then depends on landscape
     * alone.
     */
    private boolean isTopViewShowing() {
        return flTopView != null && flTopView.getVisibility() == VISIBLE;
    }

    /**
     * Replaces whatever the top frame held with a single message view and switches to message
     * mode, which also hides the player controls.
     */
    public void showTopMessage(String msg) {
        flTopView.removeAllViews();
        TextView tv = (TextView) flTopView.findViewById(R.id.tv_player_overlay_top_message);
        if (tv == null) {
            // Inflated without attaching so it can be added explicitly after its text is set.
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.include_player_overlay_top_message, flTopView, false);
        }
        tv.setText(msg);
        flTopView.addView(tv);
        toggleTopViewVisibility(true);
    }

    /**
     * The frame and the control views always get opposite visibilities: true shows the message and
     * sets the controls to GONE, and false restores the controls and sets the frame to GONE. Null
     * entries, such as optional buttons missing from the layout, are skipped.
     */
    public void toggleTopViewVisibility(boolean isShowTopView) {
        int visibility = isShowTopView ? View.VISIBLE : View.GONE;
        int controlsVisibility = isShowTopView ? View.GONE : View.VISIBLE;
        flTopView.setVisibility(visibility);

        for (View v : playerControls) {
            if (v != null)
                v.setVisibility(controlsVisibility);
        }
    }


    private void setEvents() {
        // Without a listener a press does nothing at all, not even the icon change or the state
        // flip.
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMediaControlListener != null) {
                    // Branches on the state before the press: playing means this press pauses, so
                    // the listener, the logger and the time session get the pause calls.
                    if (isPlayingState) {
                        mMediaControlListener.onPauseButtonClicked(view);
                        if (mediaPlayerLogger != null) {
                            mediaPlayerLogger.logVideoPauseEvent();
                        }
                        if (videoPlayerTimeLogger != null) {
                            videoPlayerTimeLogger.pauseSession();
                        }
                    } else {
                        mMediaControlListener.onResumeButtonClicked(view);
                        if (mediaPlayerLogger != null) {
                            mediaPlayerLogger.logVideoResumeEvent();
                        }
                        if (videoPlayerTimeLogger != null) {
                            videoPlayerTimeLogger.resumeSession();
                        }
                    }
                    // Flipped after notifying so the icon shows the new state; for example, a
                    // press while playing makes it false and the button shows the stopping image.
                    isPlayingState = !isPlayingState;
                    changeButtonState(isPlayingState);
                }
            }
        });

        if (mRewindButton != null) {
            mRewindButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayerLogger != null) {
                        // The logged target is the current position less 30, clamped at 0:
                        // position 20 gives target 0 and position 1000 gives 970. The listener
                        // does the actual rewind. playerView comes from the Builder and is read
                        // whenever a media logger was given.
                        int seekToMsec = playerView.getCurrentPosition() - 30;
                        if (seekToMsec < 0) seekToMsec = 0;
                        mediaPlayerLogger.logVideoSeekEvent(playerView.getCurrentPosition(), seekToMsec);
                    }

                    if (mMediaControlListener != null) {
                        mMediaControlListener.onRewindButtonClicked(view);
                    }
                }
            });
        }

        if (mForwardButton != null) {
            mForwardButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayerLogger != null) {
                        // The logged target is the current position plus 30, capped at the
                        // duration: at 1000 of 1010 it logs 1010 instead of 1030.
                        int seekToMsec = playerView.getCurrentPosition() + 30;
                        if (seekToMsec > playerView.getDuration()) seekToMsec = playerView.getDuration();
                        mediaPlayerLogger.logVideoSeekEvent(playerView.getCurrentPosition(), seekToMsec);
                    }

                    if (mMediaControlListener != null) {
                        mMediaControlListener.onForwardButtonClicked(view);
                    }
                }
            });
        }

        // Wheel fractions are passed straight to the listener; nothing is forwarded while no
        // listener is set.
        mBrightnessControl.setValueAdjustedListener(new HalfWheelControl.ValueAdjustedListener() {
            @Override
            public void onValueAdjusted(float fraction) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onBrightnessAdjusted(fraction);
                }
            }
        });

        mVolumeControl.setValueAdjustedListener(new HalfWheelControl.ValueAdjustedListener() {
            @Override
            public void onValueAdjusted(float fraction) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onVolumeAdjusted(fraction);
                }
            }
        });
    }

    @Override
    public void setMediaControlListener(MediaControlListener listener) {
        mMediaControlListener = listener;
    }

    /**
     * Marks the overlay hidden at once and cancels a running fade-in so the two animators do not
     * race.
     */
    @Override
    public void hide() {
        isShowing = false;
        clearCurrentAnimation();
        currentAnimator = AnimationUtils.fadeOutViewWithDuration(this, 300, true, 0);
    }

    @Override
    public void update(MediaFunction mediaFunction, RelatedMediaInfo relatedMediaInfo) {
        // Resyncs the toggle with the player, which covers playback changes that did not come from
        // this button.
        isPlayingState = mediaFunction.isVideoPlaying();

        changeButtonState(isPlayingState);

        if (relatedMediaInfo != null) {
            // A negative volume keeps the wheel's current value, while brightness is applied as
            // given.
            if (relatedMediaInfo.getVolumeValue() >= 0) {
                mVolumeControl.setValuePercent(relatedMediaInfo.getVolumeValue(), false);
            }
            mBrightnessControl.setValuePercent(relatedMediaInfo.getBrightnessValue(), false);
        }
    }

    /**
     * True selects the PLAYING_IMAGE_IDX drawable and false the STOPPING_IMAGE_IDX one; with the
     * Builder defaults the button shows video_bt_pause while playing and video_bt_play otherwise.
     */
    private void changeButtonState(boolean currentState) {
        if (currentState) {
            mPlayButton.setImageResource(playButtonStates[PLAYING_IMAGE_IDX]);
        } else {
            mPlayButton.setImageResource(playButtonStates[STOPPING_IMAGE_IDX]);
        }
    }


    @Override
    public void show() {
        // The overlay fades in only in landscape or while a top message is up; otherwise the call
        // is ignored and isShowing keeps its value.
        if (UiUtils.isLandscape() || isTopViewShowing()) {
            isShowing = true;
            clearCurrentAnimation();
            currentAnimator = AnimationUtils.fadeInViewWithDuration(this, 300, true, 0);
        }
    }

    /**
     * Stops both a view Animation and the stored Animator before a new fade starts.
     */
    private void clearCurrentAnimation() {
        clearAnimation();
        if (currentAnimator != null)
            currentAnimator.cancel();
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    public void setPlayButtonStates(int[] states) {
        this.playButtonStates = states;
    }

    /**
     * Collects optional collaborators and defaults, then creates the overlay through the private
     * constructor so the layout is inflated before the extras are assigned.
     */
    public static class Builder {

        private Context context;
        /**
         * -1 marks "not set"; build() replaces any negative value with the default overlay layout.
         */
        private int layoutResId = -1;
        private MediaPlayerLogger mediaPlayerLogger;
        private int[] playButtonStates;
        private VideoPlayerTimeLogger videoPlayerTimeLogger;
        private PlayerView playerView;

        /**
         * A null context throws IllegalArgumentException, so no Builder exists without one.
         */
        public Builder(Context context) {
            this.context = context;
            if (context != null)
                return;
            throw new IllegalArgumentException("Builder need a context");
        }

        public Builder setLayoutResId(int layoutId) {
            this.layoutResId = layoutId;
            return this;
        }

        public FspPlayerOverlayControls build() {
            if (layoutResId < 0) {
                layoutResId = R.layout.fsp_interactive_player_overlay_controlls;
            }

            // Default icons are the pause drawable while playing and the play drawable for paused
            // and stopped.
            if (playButtonStates == null) {
                setPlayButtonStates(R.drawable.video_bt_pause, R.drawable.video_bt_play, R.drawable.video_bt_play);
            }

            // The loggers and player view are assigned after init() has attached the handlers,
            // which read them only when a click happens.
            FspPlayerOverlayControls fspPlayerOverlayControls = new FspPlayerOverlayControls(context, layoutResId);
            fspPlayerOverlayControls.setPlayButtonStates(playButtonStates);
            fspPlayerOverlayControls.mediaPlayerLogger = mediaPlayerLogger;
            fspPlayerOverlayControls.videoPlayerTimeLogger = videoPlayerTimeLogger;
            fspPlayerOverlayControls.playerView = playerView;
            return fspPlayerOverlayControls;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained; it builds a fresh
         * three-element array in index order.
         */
        public void setPlayButtonStates(int playingImageResId, int pausingImageResId, int stoppingImageResId) {
            int[] states = new int[3];
            states[PLAYING_IMAGE_IDX] = playingImageResId;
            states[PAUSING_IMAGE_IDX] = pausingImageResId;
            states[STOPPING_IMAGE_IDX] = stoppingImageResId;
            this.playButtonStates = states;
        }

        public Builder setMediaPlayerLogger(MediaPlayerLogger mediaPlayerLogger) {
            this.mediaPlayerLogger = mediaPlayerLogger;
            return this;
        }

        public Builder setVideoPlayerTimeLogger(VideoPlayerTimeLogger videoPlayerTimeLogger) {
            this.videoPlayerTimeLogger = videoPlayerTimeLogger;
            return this;
        }

        public Builder setPlayerView(PlayerView playerView) {
            this.playerView = playerView;
            return this;
        }
    }
}
