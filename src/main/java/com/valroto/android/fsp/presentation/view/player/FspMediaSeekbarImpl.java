/*
 * A horizontal player control bar holding a seek bar, current and remaining time labels, and
 * play/pause, fullscreen, subtitle-options and optional audio-track buttons. The nested Builder
 * creates the view through newViewInstance, then supplies a default formatter and bitmaps, so the
 * update path and click handlers can index the image arrays. The host calls update repeatedly with
 * a MediaFunction, which refreshes the labels, button images and seek bar, while the dragging flag
 * keeps progress still during a touch. Clicks go to MediaControlListener or MediaTrackListener;
 * play toggles also reach the optional loggers, and a finished drag is posted on the default
 * EventBus.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.presentation.event.OnVideoSeeked;
import com.valroto.android.fsp.presentation.view.player.multiaudio.IMediaOptionsControlView;
import com.valroto.android.fsp.presentation.view.player.multiaudio.MediaTrackListener;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.listeners.MediaControlListener;
import com.garderio.media.widget.overlayview.IMediaSeekbarView;
import com.garderio.media.widget.overlayview.TimeStringFormatter;
import com.garderio.media.widget.overlayview.impl.SimpleTimeStringFormatter;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

import de.greenrobot.event.EventBus;

public class FspMediaSeekbarImpl extends LinearLayout implements IMediaSeekbarView, IMediaOptionsControlView {

    /**
     * Indexes into playButtonStates; the play button shows the PLAYING image while media plays,
     * and the default builder images put a pause icon there.
     */
    protected static final int PLAYING_IMAGE_IDX         = 0;
    protected static final int PAUSING_IMAGE_IDX         = 1;
    protected static final int STOPPING_IMAGE_IDX        = 2;
    /**
     * Indexes into fullscreenStates, chosen by whether the player is currently in fullscreen.
     */
    protected static final int IN_FULLSCREEN_IDX         = 0;
    protected static final int IN_ORIGINAL_IDX           = 1;

    protected SeekBar mSeekBar;
    protected TextView mTvCurrentTime;
    protected TextView mTvEndTime;
    protected ImageView mPlayButton;
    protected View mSubtitleOptionsButton;
    protected ImageView mFullscreenButton;
    protected ImageView mAudioButton;
    protected ImageView ivVrMode;
    protected Bitmap[] playButtonStates;
    protected Bitmap[] fullscreenStates;
    protected TimeStringFormatter timeStringFormatter;
    protected MediaControlListener mMediaControlListener;
    protected MediaTrackListener mMediaTrackListener;
    /**
     * Null means the playing state is not yet known, which makes the next update call refresh the
     * play button image whatever the player reports.
     */
    protected Boolean isPlayingState = null;
    protected boolean isInFullscreenState;
    /**
     * True between the start and end of a seek bar touch; updateSeekbar leaves progress alone
     * while it is set so periodic updates don't pull the thumb away from the finger.
     */
    protected boolean isDragging;

    private Animator currentAnimator;
    private MediaPlayerLogger mediaPlayerLogger;
    private VideoPlayerTimeLogger videoPlayerTimeLogger;


    /**
     * Set at once by show and hide, before their fade animation ends, so isShowing reports the
     * target state rather than the current alpha.
     */
    private boolean mIsShowing = false;

    public static class Builder {

        private @LayoutRes int layoutResourceId = R.layout.merge_default_player_seekbar;
        private Context context;
        private Bitmap[] playButtonImageStates = null;
        private Bitmap[] fullscreenImageStates = null;
        private TimeStringFormatter timeStringFormatter;
        private MediaPlayerLogger mediaPlayerLogger;
        private VideoPlayerTimeLogger videoPlayerTimeLogger;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlayButtonImageState(int playButtonPlay, int playButtonPause, int playButtonStop) {
            // Needs a Context to have been passed to the constructor, because the three resource
            // ids are decoded into bitmaps right away.
            playButtonImageStates = new Bitmap[3];
            playButtonImageStates[PLAYING_IMAGE_IDX]  = BitmapFactory.decodeResource(context.getResources(), playButtonPlay);
            playButtonImageStates[PAUSING_IMAGE_IDX]  = BitmapFactory.decodeResource(context.getResources(), playButtonPause);
            playButtonImageStates[STOPPING_IMAGE_IDX] = BitmapFactory.decodeResource(context.getResources(), playButtonStop);
            return this;
        }

        public Builder setPlayButtonImageState(Bitmap playButtonPlay, Bitmap playButtonPause, Bitmap playButtonStop) {
            playButtonImageStates = new Bitmap[3];
            playButtonImageStates[PLAYING_IMAGE_IDX]    = playButtonPlay;
            playButtonImageStates[PAUSING_IMAGE_IDX]    = playButtonPause;
            playButtonImageStates[STOPPING_IMAGE_IDX]   = playButtonStop;
            return this;
        }

        // While in fullscreen the button shows the second image, otherwise the first one
        public Builder setFullScreenImageState(int fullScreenOn, int fullScreenOff) {
            // The "off" image goes in the fullscreen slot, so a single button swaps to the second
            // argument while fullscreen and back to the first otherwise.
            fullscreenImageStates = new Bitmap[2];
            fullscreenImageStates[IN_FULLSCREEN_IDX] = BitmapFactory.decodeResource(context.getResources(), fullScreenOff);
            fullscreenImageStates[IN_ORIGINAL_IDX]   = BitmapFactory.decodeResource(context.getResources(), fullScreenOn);
            return this;
        }

        public Builder setFullScreenImageState(Bitmap fullScreenOn, Bitmap fullScreenOff) {
            fullscreenImageStates = new Bitmap[2];
            fullscreenImageStates[IN_FULLSCREEN_IDX] = fullScreenOff;
            fullscreenImageStates[IN_ORIGINAL_IDX]   = fullScreenOn;
            return this;
        }

        public Builder setTimeFormatter(TimeStringFormatter formatter) {
            this.timeStringFormatter = formatter;
            return this;
        }

        public Builder setLayoutResourceId(@LayoutRes int resourceId) {
            layoutResourceId = resourceId;
            return this;
        }

        public Builder setMediaPlayerLogger(MediaPlayerLogger mediaPlayerLogger) {
            this.mediaPlayerLogger = mediaPlayerLogger;
            return this;
        }

        public Builder setVideoTimeLogger(VideoPlayerTimeLogger videoPlayerTimeLogger) {
            this.videoPlayerTimeLogger = videoPlayerTimeLogger;
            return this;
        }

        /**
         * Subclasses can override this to return their own view type; build still applies all
         * collected settings to whatever it returns.
         */
        protected FspMediaSeekbarImpl newViewInstance(Context context, @LayoutRes int resId) {
            return new FspMediaSeekbarImpl(context, resId);
        }

        public FspMediaSeekbarImpl build() {
            FspMediaSeekbarImpl instance = newViewInstance(context, layoutResourceId);
            // Defaults are filled in only after the view exists, so explicit setter calls made
            // before build always win over them.
            if (timeStringFormatter == null) {
                timeStringFormatter = new SimpleTimeStringFormatter();
            }

            if (playButtonImageStates == null) {
                // The default maps the pause icon to the playing slot and the play icon to both
                // the paused and finished slots, so no distinct finished image appears by default.
                setPlayButtonImageState(R.drawable.ic_player_control_pause_small,
                        R.drawable.ic_player_control_play_small,
                        R.drawable.ic_player_control_play_small);
            }

            if (fullscreenImageStates == null) {
                setFullScreenImageState(R.drawable.ic_player_fullscreen_small, R.drawable.ic_player_collapse_small);
            }

            instance.setTimeStringFormatter(timeStringFormatter);
            instance.setPlayButtonStates(playButtonImageStates);
            instance.setFullscreenStates(fullscreenImageStates);
            instance.setMediaPlayerLogger(mediaPlayerLogger);
            instance.setVideoPlayerTimeLogger(videoPlayerTimeLogger);
            return instance;
        }
    }

    /**
     * Only this constructor inflates the layout and wires listeners; the AttributeSet constructors
     * skip initView, leaving every child view null, which is why most methods check for null
     * first.
     */
    protected FspMediaSeekbarImpl(Context context, @LayoutRes int layoutRes) {
        super(context);
        initView(context, layoutRes);
    }

    protected FspMediaSeekbarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected FspMediaSeekbarImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected FspMediaSeekbarImpl(Context context) {
        this(context, R.layout.merge_default_player_seekbar);
    }

    protected void initView(Context context, @LayoutRes int layoutRes) {
        // The layout is inflated straight into this LinearLayout, so the ids looked up below must
        // exist in the given layout resource or the fields stay null.
        inflate(context, layoutRes, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.player_overlay_background));

        ivVrMode = (ImageView) findViewById(R.id.iv_player_vr);
        mSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_player_seekbar_current_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_player_seekbar_end_time);
        mPlayButton = (ImageView) findViewById(R.id.iv_player_seekbar_btn_play);

        mSubtitleOptionsButton = findViewById(R.id.iv_player_seekbar_btn_subtitle_options);
        mFullscreenButton = (ImageView) findViewById(R.id.iv_player_fullscreen);
        // Starts in step with the real visibility, so isShowing is correct before show or hide has
        // ever been called.
        mIsShowing = (this.getVisibility() == View.VISIBLE);

        // The audio button is optional in the layout; when absent, show and hide of it become
        // no-ops.
        if (findViewById(R.id.iv_player_audio) != null) {
            mAudioButton = (ImageView) findViewById(R.id.iv_player_audio);
        }

        setEvents();
    }

    private void setEvents() {
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBarView, int progress, boolean isFromUser) {
                    // Only touch-driven changes are forwarded, so the setProgress calls made by
                    // updateSeekbar never echo back to the listener as seeks.
                    if (mMediaControlListener != null && isFromUser) {
                        mMediaControlListener.onSeekbarAdjusted(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBarView) {
                    isDragging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBarView) {
                    isDragging = false;
                    // The final thumb position at release is broadcast once, in contrast to the
                    // per-step onSeekbarAdjusted calls made while dragging.
                    EventBus.getDefault().post(new OnVideoSeeked(seekBarView.getProgress()));
                }
            });
        }

        if (mSubtitleOptionsButton != null) {
            mSubtitleOptionsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMediaControlListener != null) {
                        mMediaControlListener.onSubtitleOptionsButtonClicked(view);
                    }
                }
            });
        }

        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMediaControlListener != null) {
                        // A null state counts as not playing, so a click before any update sends a
                        // resume.
                        if (Boolean.TRUE.equals(isPlayingState)) {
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
                        // Toggled locally right after the listener call so the icon flips at once;
                        // the next update call corrects it if the player disagrees.
                        isPlayingState = !Boolean.TRUE.equals(isPlayingState);
                        changeButtonState(isPlayingState, false);
                    }
                }
            });
        }

        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMediaControlListener != null) {
                        mMediaControlListener.onFullScreenButtonClicked(mFullscreenButton);
                        // The local flag is flipped optimistically; update later overwrites it
                        // with relatedMediaInfo's fullscreen value.
                        isInFullscreenState = !isInFullscreenState;
                        changeFullscreenState(isInFullscreenState);
                    }
                }
            });
        }

        if (mAudioButton != null) {
            mAudioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMediaTrackListener != null) {
                        mMediaTrackListener.showAudioTrackOptions();
                    }
                }
            });
        }

        if (ivVrMode != null) {
            ivVrMode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    /**
     * Requires playButtonStates to be set with at least three entries. The finished image is used
     * only when the playlist is finished, the media isn't playing and that slot isn't null;
     * otherwise a non-playing state shows the paused image.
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

    /**
     * Requires fullscreenStates to be set with at least two entries, as the Builder always
     * ensures.
     */
    protected void changeFullscreenState(boolean isInFullscreenState) {
        if (mFullscreenButton != null) {
            if (isInFullscreenState) {
                mFullscreenButton.setImageBitmap(fullscreenStates[IN_FULLSCREEN_IDX]);
            } else {
                mFullscreenButton.setImageBitmap(fullscreenStates[IN_ORIGINAL_IDX]);
            }
        }
    }

    protected void setLabelTime(long duration, long currentPosition) {
        // Labels are hidden (still taking space) while the duration is unknown or zero or the
        // position is negative, so nothing misleading shows before media is ready.
        final int visibility = (duration > 0 && currentPosition >= 0) ? View.VISIBLE : View.INVISIBLE;
        if (mTvEndTime != null) {
            mTvEndTime.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // The end label shows remaining time as a negative value: duration 90000 and
                // position 30000 pass -60000 to the formatter.
                mTvEndTime.setText(timeStringFormatter.formatTime(currentPosition - duration));
            }
        }

        if (mTvCurrentTime != null) {
            mTvCurrentTime.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mTvCurrentTime.setText(timeStringFormatter.formatTime(currentPosition));
            }
        }
    }

    public void setMediaTrackListener(MediaTrackListener mediaTrackListener) {
        mMediaTrackListener = mediaTrackListener;
    }

    /**
     * One or zero tracks hide the button, since there is nothing to choose; two or more show it.
     */
    @Override
    public void onOptionsInfo(int count) {
        if (count > 1) {
            showAudioButton();
        } else {
            hideAudioButton();
        }
    }

    public void showAudioButton() {
        if (mAudioButton != null) {
            mAudioButton.setVisibility(VISIBLE);
        }
    }

    public void hideAudioButton() {
        if (mAudioButton != null) {
            mAudioButton.setVisibility(GONE);
        }
    }


    public void setMediaControlListener(MediaControlListener mediaControlListener) {
        this.mMediaControlListener = mediaControlListener;
    }

    /**
     * These three setters touch mSeekBar without a null check, so they need a layout that contains
     * the seek bar and a view built through initView.
     */
    public void setDuration(int duration) {
        mSeekBar.setMax(duration);
    }

    public void setCurrentPosition(int position) {
        mSeekBar.setProgress(position);
    }

    public void setBufferPosition(int bufferingPercent) {
        // The value goes straight into secondary progress with no scaling, unlike updateSeekbar,
        // which converts a percentage into the bar's duration range.
        mSeekBar.setSecondaryProgress(bufferingPercent);
    }

    public void update(@NonNull MediaFunction mediaFunction, RelatedMediaInfo relatedMediaInfo) {
        final int duration = mediaFunction.getDuration();
        int currentPosition = mediaFunction.getCurrentPosition();
        // Once playback is complete the position is pinned to the duration, so the bar reads full
        // and the remaining time reads zero.
        if (mediaFunction.isVideoPlayingCompleted()) {
            currentPosition = duration;
        }

        setLabelTime(duration, currentPosition);
        // The button is redrawn only when the playing state changes or is still unknown, avoiding
        // a bitmap swap on every update.
        if ((isPlayingState == null) || (isPlayingState != mediaFunction.isVideoPlaying())) {
            // Without related media info the image isn't changed, yet the state is still recorded,
            // so the button waits for the next real change.
            if (relatedMediaInfo != null) {
                changeButtonState(mediaFunction.isVideoPlaying(), relatedMediaInfo.isPlaylistFinished());
            }
            isPlayingState = mediaFunction.isVideoPlaying();
        }

        updateSeekbar(currentPosition, duration, mediaFunction.getBufferPercentage());
        // Fullscreen state is taken from the player each time, undoing any local toggle that
        // didn't take effect.
        if (relatedMediaInfo != null) {
            changeFullscreenState(relatedMediaInfo.isPlayingInFullscreen());
            isInFullscreenState = relatedMediaInfo.isPlayingInFullscreen();
        }
    }

    private void updateSeekbar(int position, int duration, int bufferPercentage) {
        // Nothing changes while the bar is not visible, so hidden controls don't spend work on
        // repeated updates.
        if (mSeekBar != null && mSeekBar.getVisibility() == View.VISIBLE) {
            // A zero or negative duration resets the bar to empty instead of dividing a position
            // into an unknown range.
            if (duration <= 0) {
                mSeekBar.setProgress(0);
                mSeekBar.setMax(0);
            } else if (!isDragging){
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(position);
                // The product is computed as a long because duration times percentage can pass the
                // int range: 30,000,000 times 100 is 3,000,000,000, above Integer.MAX_VALUE; the
                // result then fits again, for example 30,000,000 at 40 percent gives 12,000,000.
                mSeekBar.setSecondaryProgress((int) ((long) duration * bufferPercentage / 100));
            }
        }
    }

    /**
     * Any running fade is cancelled first so a show right after a hide doesn't end with the hide's
     * result.
     */
    public void show() {
        mIsShowing = true;
        clearCurrentAnimation();
        currentAnimator = AnimationUtils.fadeInViewWithDuration(this, 300, true, 0);
    }

    public void hide() {
        mIsShowing = false;
        clearCurrentAnimation();
        currentAnimator = AnimationUtils.fadeOutViewWithDuration(this, 300, true, 0);
    }

    private void clearCurrentAnimation() {
        clearAnimation();
        // Property animators are not stopped by clearAnimation, so the stored Animator is
        // cancelled separately.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void setTimeStringFormatter(TimeStringFormatter timeStringFormatter) {
        this.timeStringFormatter = timeStringFormatter;
    }

    /**
     * The id array must hold at least three entries, ordered playing, paused, finished, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public void setPlayButtonStates(int[] imageIds) {
        playButtonStates = new Bitmap[3];
        playButtonStates[PLAYING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), imageIds[PLAYING_IMAGE_IDX]);
        playButtonStates[PAUSING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), imageIds[PAUSING_IMAGE_IDX]);
        playButtonStates[STOPPING_IMAGE_IDX] = BitmapFactory.decodeResource(getResources(), imageIds[STOPPING_IMAGE_IDX]);
    }

    /**
     * The id array must hold at least two entries, the fullscreen image first and the normal image
     * second.
     */
    public void setFullscreenStates(int[] imageIds) {
        fullscreenStates = new Bitmap[2];
        fullscreenStates[IN_FULLSCREEN_IDX] = BitmapFactory.decodeResource(getResources(), imageIds[IN_FULLSCREEN_IDX]);
        fullscreenStates[IN_ORIGINAL_IDX] = BitmapFactory.decodeResource(getResources(), imageIds[IN_ORIGINAL_IDX]);
    }

    /**
     * The given array itself is kept, not a copy, so later writes to it by the caller change the
     * images shown.
     */
    public void setPlayButtonStates(Bitmap[] buttonStateImages) {
        playButtonStates = buttonStateImages;
    }

    public void setFullscreenStates(Bitmap[] buttonStateImages) {
        fullscreenStates = buttonStateImages;
    }

    public void setMediaPlayerLogger(MediaPlayerLogger mediaPlayerLogger) {
        this.mediaPlayerLogger = mediaPlayerLogger;
    }

    public void setVideoPlayerTimeLogger(VideoPlayerTimeLogger videoPlayerTimeLogger) {
        this.videoPlayerTimeLogger = videoPlayerTimeLogger;
    }
}
