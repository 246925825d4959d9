/*
 * An overlay with play/pause, rewind and forward buttons plus brightness and volume wheels, which
 * forwards user actions to a MediaControlListener. init inflates the layout, looks up the child
 * views and wires their listeners. update pushes player state back in: it sets the play button's
 * icon from the playing flag and moves the wheels to the given volume and brightness. The play
 * button keeps its own isPlayingState, which flips on each click and is resynced on every update.
 * show and hide fade the whole overlay, and isShowing reads only the visibility flag.
 */
package com.garderio.media.widget.overlayview.impl;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.common.view.HalfWheelControl;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.overlayview.IOverlayMediaControlsView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

/**
 * Implementation of {@link IOverlayMediaControlsView} with play, rewind and forward buttons
 * and brightness and volume wheels.
 */
public class OverlayMediaControlsViewImpl extends RelativeLayout implements IOverlayMediaControlsView {
    private HalfWheelControl mBrightnessControl;
    private HalfWheelControl mVolumeControl;
    private View mForwardButton;
    private View mRewindButton;
    private ImageView mPlayButton;
    /**
     * Read when each event fires, so it can be set at any time after construction; while it is
     * null, every control event is dropped.
     */
    private MediaControlListener mMediaControlListener;

    private Animator currentAnimator;
    /**
     * Local copy of the playing state; it decides whether a play-button click means pause or
     * resume, and which icon to show.
     */
    private boolean isPlayingState = false;

    public OverlayMediaControlsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OverlayMediaControlsViewImpl(Context context) {
        this(context, null, 0);
    }

    public OverlayMediaControlsViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Merges the layout's children directly into this RelativeLayout, so the findViewById
        // calls below find them.
        inflate(getContext(), R.layout.merge_player_overlay_media_control, this);

        mBrightnessControl = (HalfWheelControl) findViewById(R.id.cv_overlay_media_control_brightness);
        mVolumeControl = (HalfWheelControl) findViewById(R.id.cv_overlay_media_control_volume);

        // Both wheels start at value 1 until update supplies real values.
        mVolumeControl.setValuePercent(1, false);
        mBrightnessControl.setValuePercent(1, false);

        mPlayButton = (ImageView) findViewById(R.id.iv_overlay_media_control_btn_play);
        mForwardButton = findViewById(R.id.iv_overlay_media_control_btn_forward);
        mRewindButton = findViewById(R.id.iv_overlay_media_control_btn_rewind);

        setEvents();
    }

    private void setEvents() {
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click changes neither the flag nor the icon.
                if (mMediaControlListener != null) {
                    // Example: while playing (true), a click sends onPauseButtonClicked, flips the
                    // flag to false and shows the play icon; the next click sends
                    // onResumeButtonClicked and shows pause again.
                    if(isPlayingState) {
                        mMediaControlListener.onPauseButtonClicked(v);
                    } else {
                        mMediaControlListener.onResumeButtonClicked(v);
                    }
                    isPlayingState = !isPlayingState;
                    changeButtonState(isPlayingState);
                }
            }
        });

        mRewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onRewindButtonClicked(v);
                }
            }
        });

        mForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onForwardButtonClicked(v);
                }
            }
        });

        mBrightnessControl.setValueAdjustedListener(new HalfWheelControl.ValueAdjustedListener() {
            @Override
            public void onValueAdjusted(float value) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onBrightnessAdjusted(value);
                }
            }
        });

        mVolumeControl.setValueAdjustedListener(new HalfWheelControl.ValueAdjustedListener() {
            @Override
            public void onValueAdjusted(float value) {
                if (mMediaControlListener != null) {
                    mMediaControlListener.onVolumeAdjusted(value);
                }
            }
        });
    }

    @Override
    public void setMediaControlListener(MediaControlListener listener) {
        this.mMediaControlListener = listener;
    }

    @Override
    public void update(MediaFunction function, RelatedMediaInfo info) {
        // Replaces any click-driven state with the player's reported state; function must be
        // non-null because it is read here.
        isPlayingState = function.isVideoPlaying();
        changeButtonState(isPlayingState);

        if(info != null) {
            // A negative volume leaves the volume wheel where it is, while brightness is applied
            // whenever info is present.
            if(info.getVolumeValue() >= 0) {
                mVolumeControl.setValuePercent(info.getVolumeValue(), false);
            }
            mBrightnessControl.setValuePercent(info.getBrightnessValue(), false);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the button always shows
     * the action a click would trigger.
     */
    private void changeButtonState(boolean isPlayingState) {
        if(isPlayingState) {
            mPlayButton.setImageResource(R.drawable.ic_player_control_pause);
        } else {
            mPlayButton.setImageResource(R.drawable.ic_player_control_play);
        }
    }

    @Override
    public void show() {
        clearCurrentAnimation();
        currentAnimator = AnimationUtils.fadeInViewWithDuration(OverlayMediaControlsViewImpl.this, 300, true, 0);
    }

    @Override
    public void hide() {
        clearAnimation();
        currentAnimator = AnimationUtils.fadeOutViewWithDuration(OverlayMediaControlsViewImpl.this, 300, true, 0);
    }

    private void clearCurrentAnimation() {
        clearAnimation();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    @Override
    public boolean isShowing() {
        // Based only on visibility, so it does not tell whether a fade is still running.
        return getVisibility() == VISIBLE;
    }
}
