/*
 * A horizontal player control bar that inflates a layout with a seek bar, two time labels, a play
 * button, a fullscreen button and a subtitle button. It forwards their clicks and drags to a
 * MediaControlListener and an optional StatedControlInteractionListener. A player calls update
 * with a MediaFunction to refresh the labels, the seek bar and the button images. update and the
 * click handlers share the cached isPlayingState and isInFullscreenState, and isDragging stops
 * update from moving the thumb during a drag. The formatter and bitmap arrays start null, so the
 * Builder, or the matching setters, must fill them before update or a click runs.
 */
package com.garderio.media.widget.overlayview.impl;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.overlayview.TimeStringFormatter;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

public class SimpleMediaSeekbarImpl extends LinearLayout implements IMediaSeekbarView {

    /**
     * Indexes into fullscreenStates: slot 0 is the image shown while in fullscreen, slot 1 the
     * image shown otherwise.
     */
    protected static final int IN_FULLSCREEN_IDX = 0;
    protected static final int IN_ORIGINAL_IDX = 1;

    /**
     * Indexes into playButtonStates, chosen by changeButtonState from the playing flag and the
     * playlist-finished flag.
     */
    protected static final int PLAYING_IMAGE_IDX = 0;
    protected static final int PAUSING_IMAGE_IDX = 1;
    protected static final int STOPPING_IMAGE_IDX = 2;

    protected ImageView mPlayButton;
    protected View mSubtitleOptionsButton;

    protected ImageView mFullscreenButton;

    protected TextView mTvCurrentTime;
    protected SeekBar mSeekBar;
    protected TextView mTvEndTime;

    protected MediaControlListener mMediaControlListener;
    protected TimeStringFormatter timeStringFormatter;


    /**
     * Null until the first update or click; null is treated like false by the click handlers,
     * which compare with Boolean.TRUE.equals.
     */
    protected Boolean isPlayingState = null;
    protected Boolean isInFullscreenState = null;


    protected Bitmap[] playButtonStates;
    protected Bitmap[] fullscreenStates;

    private StatedControlInteractionListener mStatedControlInteractionListener;

    private Animator currentAnimator;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateSeekbar leaves
     * the bar alone and onProgressChanged reports nothing.
     */
    protected boolean isDragging;

    protected SimpleMediaSeekbarImpl(Context context, @LayoutRes int layoutResId) {
        super(context);
        initView(context, layoutResId);
    }

    /**
     * Does not call initView, so every child view field stays null unless a subclass inflates and
     * calls initView itself.
     */
    protected SimpleMediaSeekbarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected SimpleMediaSeekbarImpl(Context context) {
        this(context, R.layout.merge_default_player_seekbar);
    }

    protected SimpleMediaSeekbarImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The layout must supply views with these ids; any id that is missing leaves its field null,
     * and setEvents, changeButtonState, changeFullscreenState and setLabelTime then skip that
     * view.
     */
    protected void initView(Context context, int layoutResId) {
        View.inflate(context, layoutResId, this);

        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);

        this.setBackgroundColor(getResources().getColor(R.color.player_overlay_background));

        mSeekBar = (SeekBar) this.findViewById(R.id.sb_progress);
        mTvCurrentTime = (TextView) this.findViewById(R.id.tv_player_seekbar_current_time);
        mTvEndTime = (TextView) this.findViewById(R.id.tv_player_seekbar_end_time);
        mPlayButton = (ImageView) this.findViewById(R.id.iv_player_seekbar_btn_play);

        mSubtitleOptionsButton = this.findViewById(R.id.iv_player_seekbar_btn_subtitle_options);

        mFullscreenButton = (ImageView) this.findViewById(R.id.iv_player_fullscreen);

        setEvents();
    }

    private void setEvents() {
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Starts at -1 so that a touch which ends before any progress change reports
                // nothing; it is also updated by progress set from code, not only by the user.
                int latestProgressValue = -1;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    latestProgressValue = progress;

                    // User changes outside a drag are reported right away; during a drag only the
                    // last value is reported, from onStopTrackingTouch.
                    if (mMediaControlListener != null && fromUser) {
                        if (!isDragging) {
                            mMediaControlListener.onSeekbarAdjusted(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isDragging = true;
                    notifyStatedControlInteracted(StatedControlInteraction.START_SEEKING, seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isDragging = false;

                    notifyStatedControlInteracted(StatedControlInteraction.STOP_SEEKING, seekBar);

                    if (mMediaControlListener != null && latestProgressValue > -1) {
                        mMediaControlListener.onSeekbarAdjusted(latestProgressValue);
                    }
                }
            });
        }

        if (mSubtitleOptionsButton != null) {
            mSubtitleOptionsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyStatedControlInteracted(StatedControlInteraction.SUBTITLE_CLICKED, v);

                    if (mMediaControlListener != null) {
                        mMediaControlListener.onSubtitleOptionsButtonClicked(v);
                    }
                }
            });
        }

        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is chosen from the cached state before it is flipped: a null or
                    // false state counts as paused, so the first click reports RESUME_CLICKED.
                    notifyStatedControlInteracted(Boolean.TRUE.equals(isPlayingState) ? StatedControlInteraction.PAUSE_CLICKED : StatedControlInteraction.RESUME_CLICKED, v);

                    if (mMediaControlListener != null) {
                        if (Boolean.TRUE.equals(isPlayingState)) {
                            mMediaControlListener.onPauseButtonClicked(v);
                        } else {
                            mMediaControlListener.onResumeButtonClicked(v);
                        }
                        // The cached state and icon flip only when a MediaControlListener is set;
                        // with no listener the click sends the interaction event and changes
                        // nothing else.
                        isPlayingState = !Boolean.TRUE.equals(isPlayingState);
                        changeButtonState(isPlayingState, false);
                    }
                }
            });
        }

        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    notifyStatedControlInteracted(Boolean.TRUE.equals(isInFullscreenState) ? StatedControlInteraction.MINIMIZE_CLICKED : StatedControlInteraction.FULLSCREEN_CLICKED, v);


                    if (mMediaControlListener != null) {

                        // The fullscreen button itself is passed, whichever view received the
                        // click.
                        mMediaControlListener.onFullScreenButtonClicked(mFullscreenButton);

                        isInFullscreenState = !Boolean.TRUE.equals(isInFullscreenState);
                        changeFullscreenState(isInFullscreenState);
                    }
                }
            });
        }
    }

    /**
     * playButtonStates must be set before this runs. The stop image is used only when paused with
     * the playlist finished and a stop bitmap present; otherwise a paused button falls back to the
     * pause image.
     */
    protected void changeButtonState(boolean isPlaying, boolean isPlaylistFinished) {
        if (mPlayButton != null) {
            if (isPlaying) {
                mPlayButton.setImageBitmap(playButtonStates[PLAYING_IMAGE_IDX]);
            } else {
                if (isPlaylistFinished && playButtonStates[STOPPING_IMAGE_IDX] != null) {
                    mPlayButton.setImageBitmap(playButtonStates[STOPPING_IMAGE_IDX]);
                } else {
                    mPlayButton.setImageBitmap(playButtonStates[PAUSING_IMAGE_IDX]);
                }
            }
        }
    }

    protected void changeFullscreenState(boolean isFullscreen) {
        if (mFullscreenButton != null) {
            if (isFullscreen) {
                mFullscreenButton.setImageBitmap(fullscreenStates[IN_FULLSCREEN_IDX]);
            } else {
                mFullscreenButton.setImageBitmap(fullscreenStates[IN_ORIGINAL_IDX]);
            }
        }
    }

    /**
     * Both labels hide unless the total is positive and the current time non-negative. The end
     * label shows the remaining time as a negative value: total 300, current 120 gives
     * formatTime(-180), which prints "-03:00". timeStringFormatter must be set whenever the labels
     * are visible.
     */
    protected void setLabelTime(long totalTime, long currentTime) {

        int visibility = (totalTime > 0 && currentTime >= 0)?View.VISIBLE : View.INVISIBLE;

        if (mTvEndTime != null) {
            mTvEndTime.setVisibility(visibility);
            if(visibility == View.VISIBLE) {
                mTvEndTime.setText(timeStringFormatter.formatTime(currentTime - totalTime));
            }
        }

        if (mTvCurrentTime != null) {
            mTvCurrentTime.setVisibility(visibility);
            if(visibility == View.VISIBLE) {
                mTvCurrentTime.setText(timeStringFormatter.formatTime(currentTime));
            }
        }
    }

    @Override
    public void setMediaControlListener(MediaControlListener mMediaControlListener) {
        this.mMediaControlListener = mMediaControlListener;
    }

    @Override
    public void setDuration(int durationMillis) {
        mSeekBar.setMax(durationMillis);
    }

    @Override
    public void setCurrentPosition(int currentPositionMillis) {
        mSeekBar.setProgress(currentPositionMillis);
    }

    @Override
    public void setBufferPosition(int bufferingPercentage) {
        mSeekBar.setSecondaryProgress(bufferingPercentage);
    }

    @Override
    public void update(@NonNull MediaFunction mediaFunction, RelatedMediaInfo info) {

        int duration = mediaFunction.getDuration();
        int currentPosition = mediaFunction.getCurrentPosition();

        // A finished video pins the position to the duration, so the bar is full and the
        // remaining-time label reads zero.
        if(mediaFunction.isVideoPlayingCompleted()) {
            currentPosition = duration;
        }

        setLabelTime(duration, currentPosition);

        // The button image is redrawn only when the playing flag changes or was never known.
        // Without info the image stays as it is, but the cached flag is still updated, so the
        // image is not redrawn until the next change.
        if (isPlayingState == null || isPlayingState != mediaFunction.isVideoPlaying()) {
            if(info != null) {
                changeButtonState(mediaFunction.isVideoPlaying(), info.isPlaylistFinished());
            }

            isPlayingState = mediaFunction.isVideoPlaying();
        }


        updateSeekbar(currentPosition, duration, mediaFunction.getBufferPercentage());

        if (info != null) {
            // When info is present the fullscreen cache follows it on each update, which corrects
            // any toggle a click made that the player did not apply.
            changeFullscreenState(info.isPlayingInFullscreen());
            isInFullscreenState = info.isPlayingInFullscreen();
        }
    }

    /**
     * Does nothing while the bar is not VISIBLE. A duration of zero or less resets the bar to
     * empty. Otherwise the bar is refreshed unless the user is dragging, which keeps the thumb
     * under the finger.
     */
    private void updateSeekbar(int currentPosition, int totalPosition, int bufferPercentage) {
        if (mSeekBar != null && mSeekBar.getVisibility() == View.VISIBLE) {
            if (totalPosition <= 0) {
                mSeekBar.setProgress(0);
                mSeekBar.setMax(0);
            } else {
                if (!isDragging) {
                    mSeekBar.setMax(totalPosition);
                    mSeekBar.setProgress(currentPosition);
                    // The buffer percentage is scaled to the duration in long arithmetic: 120000
                    // at 25 percent gives 30000, and a duration of 30000000 at 100 percent would
                    // pass the int range if multiplied as int.
                    mSeekBar.setSecondaryProgress((int) ((long) totalPosition * bufferPercentage / 100));
                }
            }
        }
    }


    @Override
    public void show() {
        // Cancels any running fade first, so a fade-in and a fade-out never run on this view at
        // once and currentAnimator always holds the latest one.
        clearCurrentAnimation();

        currentAnimator = AnimationUtils.fadeInViewWithDuration(this, 300, true, 0);
    }

    @Override
    public void hide() {
        clearCurrentAnimation();

        currentAnimator = AnimationUtils.fadeOutViewWithDuration(this, 300, true, 0);
    }

    /**
     * clearAnimation stops view animations, and cancel stops the Animator started by show or hide.
     */
    private void clearCurrentAnimation() {
        clearAnimation();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }


    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setTimeStringFormatter(TimeStringFormatter timeStringFormatter) {
        this.timeStringFormatter = timeStringFormatter;
    }

    /**
     * Expects at least three resource ids in the order playing, pausing, stopping, and decodes
     * each into a new array.
     */
    public void setPlayButtonStates(@NonNull int[] permanentStateImages) {
        playButtonStates = new Bitmap[3];
        playButtonStates[PLAYING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), permanentStateImages[PLAYING_IMAGE_IDX]);
        playButtonStates[PAUSING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), permanentStateImages[PAUSING_IMAGE_IDX]);
        playButtonStates[STOPPING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), permanentStateImages[STOPPING_IMAGE_IDX]);

    }

    /**
     * Expects at least two resource ids: the image for fullscreen, then the image for the normal
     * size.
     */
    public void setFullscreenStates(@NonNull int[] permanentStateImages) {
        fullscreenStates = new Bitmap[2];
        fullscreenStates[IN_FULLSCREEN_IDX] = BitmapFactory.decodeResource(getResources(), permanentStateImages[IN_FULLSCREEN_IDX]);
        fullscreenStates[IN_ORIGINAL_IDX] = BitmapFactory.decodeResource(getResources(), permanentStateImages[IN_ORIGINAL_IDX]);
    }


    /**
     * Keeps the given array without copying it, so later writes to that array change the button
     * images.
     */
    public void setPlayButtonStates(@NonNull Bitmap[] permanentStateImages) {
        playButtonStates = permanentStateImages;

    }

    public void setFullscreenStates(@NonNull Bitmap[] permanentStateImages) {
        fullscreenStates = permanentStateImages;
    }

    @IntDef({
            StatedControlInteraction.PAUSE_CLICKED,
            StatedControlInteraction.RESUME_CLICKED,
            StatedControlInteraction.FULLSCREEN_CLICKED,
            StatedControlInteraction.MINIMIZE_CLICKED,
            StatedControlInteraction.SUBTITLE_CLICKED,
            StatedControlInteraction.START_SEEKING,
            StatedControlInteraction.STOP_SEEKING
    })
    public @interface StatedControlInteraction {
        int PAUSE_CLICKED = 1;
        int RESUME_CLICKED = 2;
        int FULLSCREEN_CLICKED = 3;
        int MINIMIZE_CLICKED = 4;
        int SUBTITLE_CLICKED = 5;
        int START_SEEKING = 6;
        int STOP_SEEKING = 7;
    }

    /**
     * Sent before the MediaControlListener call in each handler, so this listener sees the cached
     * state as it was before any toggle.
     */
    private void notifyStatedControlInteracted(@StatedControlInteraction int interaction, View view) {
        if(mStatedControlInteractionListener != null){
            mStatedControlInteractionListener.onStatedControlInteracted(interaction, view);
        }
    }

    public void setStatedControlInteractionListener(StatedControlInteractionListener mStatedControlInteractionListener) {
        this.mStatedControlInteractionListener = mStatedControlInteractionListener;
    }

    public interface StatedControlInteractionListener {

        void onStatedControlInteracted(@StatedControlInteraction int interaction, View view);
    }


    public static class Builder {
        private Context context;
        private TimeStringFormatter timeStringFormatter;
        @LayoutRes
        private int layoutResourceId= R.layout.merge_default_player_seekbar;
        private Bitmap[] playButtonImageStates = null;
        private Bitmap[] fullscreenImageStates = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlayButtonImageState(@DrawableRes int playButtonIdRes,
                                               @DrawableRes int pauseButtonIdRes,
                                               @DrawableRes int stopButtonIdRes) {

            playButtonImageStates = new Bitmap[3];
            playButtonImageStates[PLAYING_IMAGE_IDX] = BitmapFactory.decodeResource(context.getResources(), playButtonIdRes);
            playButtonImageStates[PAUSING_IMAGE_IDX] = BitmapFactory.decodeResource(context.getResources(), pauseButtonIdRes);
            playButtonImageStates[STOPPING_IMAGE_IDX] = BitmapFactory.decodeResource(context.getResources(), stopButtonIdRes);

            return this;
        }


        public Builder setPlayButtonImageState(@NonNull Bitmap playButtonBitmap,
                                               @NonNull Bitmap pauseButtonBitmap,
                                               @NonNull Bitmap stopButtonBitmap) {

            playButtonImageStates = new Bitmap[3];
            playButtonImageStates[PLAYING_IMAGE_IDX] = playButtonBitmap;
            playButtonImageStates[PAUSING_IMAGE_IDX] = pauseButtonBitmap;
            playButtonImageStates[STOPPING_IMAGE_IDX] = stopButtonBitmap;

            return this;
        }

        /**
         * The slots are crossed on purpose: the collapse image goes to the fullscreen slot,
         * because the button shows collapse while in fullscreen and shows fullscreen otherwise.
         */
        public Builder setFullScreenImageState(@DrawableRes int fullscreenButtonIdRes,
                                               @DrawableRes int collapseButtonIdRes) {

            fullscreenImageStates = new Bitmap[2];
            fullscreenImageStates[IN_FULLSCREEN_IDX] = BitmapFactory.decodeResource(context.getResources(), collapseButtonIdRes);
            fullscreenImageStates[IN_ORIGINAL_IDX] = BitmapFactory.decodeResource(context.getResources(), fullscreenButtonIdRes);

            return this;
        }


        public Builder setFullScreenImageState(@NonNull Bitmap fullscreenButtonBitmap,
                                               @NonNull Bitmap collapseButtonBitmap) {

            fullscreenImageStates = new Bitmap[2];
            fullscreenImageStates[IN_FULLSCREEN_IDX] = collapseButtonBitmap;
            fullscreenImageStates[IN_ORIGINAL_IDX] = fullscreenButtonBitmap;

            return this;
        }

        public Builder setTimeFormatter(TimeStringFormatter timeFormatter){
            this.timeStringFormatter = timeFormatter;
            return this;
        }

        public Builder setLayoutResourceId(@LayoutRes int layoutId) {
            this.layoutResourceId = layoutId;
            return this;
        }
        /**
         * Subclasses of the Builder can override this to return a subclass of the view, and build
         * still applies the formatter and images to it.
         */
        protected SimpleMediaSeekbarImpl newViewInstance(Context context, @LayoutRes int layoutId){
            return new SimpleMediaSeekbarImpl(context, layoutId);
        }


        /**
         * Missing parts get defaults through the Builder's own setters. The default play states
         * put the pause icon in the playing slot and the play icon in both other slots, so a
         * playing button offers pause.
         */
        public SimpleMediaSeekbarImpl build() {
            SimpleMediaSeekbarImpl impl = newViewInstance(context, layoutResourceId);

            if(this.timeStringFormatter == null){
                this.timeStringFormatter = new SimpleTimeStringFormatter();
            }

            if (this.playButtonImageStates == null) {
                setPlayButtonImageState(R.drawable.ic_player_control_pause_small,
                        R.drawable.ic_player_control_play_small,
                        R.drawable.ic_player_control_play_small);
            }

            if (this.fullscreenImageStates == null) {
                setFullScreenImageState(R.drawable.ic_player_fullscreen_small,
                        R.drawable.ic_player_collapse_small);
            }


            impl.setTimeStringFormatter(this.timeStringFormatter);
            impl.setPlayButtonStates(this.playButtonImageStates);
            impl.setFullscreenStates(this.fullscreenImageStates);
            return impl;
        }

    }

}
