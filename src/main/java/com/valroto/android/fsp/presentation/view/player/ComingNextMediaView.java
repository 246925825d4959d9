/*
 * Shows the next media's title and thumbnail with a ten-second countdown, drawn as a number and a
 * filling circle, and lets the user cancel or select it. startCountDown stores the listener, binds
 * the media and starts a ValueAnimator that runs from the remaining milliseconds down to 0; when
 * it ends, it reports onFinish. pauseCountdown saves the remaining time in lastCountdownValue and
 * resumeCountdown restarts from it, with -1 meaning there is nothing to resume. The cancel and
 * select buttons stop the animation, clear that saved value and report to the listener.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.customviews.CountdownView;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Media;

public class ComingNextMediaView extends LinearLayout {
    private TextView tvMediaTitle;

    private CountdownView countdownView;

    private TextView tvCountdown;

    private ImageView ivThumbnail;

    private View llThumbnail;

    private View btCancel;

    private View llSelectButton;

    private View btSelect;

    /**
     * The current countdown animator; it is replaced on every start or resume and stopped through
     * cancelCountDownAnim.
     */
    private ValueAnimator animCountDown;

    /**
     * Full countdown length in milliseconds (10 * 1000 = 10000). It is also the denominator of the
     * circle percent, even for resumed countdowns.
     */
    private static int DURATION_COUNT_DOWN = 10 * 1000;

    private CountdownEventListener eventListener;

    /**
     * Remaining milliseconds saved by pauseCountdown, or -1 when there is no paused countdown to
     * resume.
     */
    private int lastCountdownValue = -1;

    public ComingNextMediaView(Context context) {
        this(context, null);
    }

    public ComingNextMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComingNextMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ComingNextMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // init view
        LayoutInflater.from(getContext()).inflate(R.layout.merge_player_coming_next_media_view, this, true);
        tvMediaTitle = (TextView) findViewById(R.id.tv_media_title);

        countdownView = (CountdownView) findViewById(R.id.view_countdown);
        llThumbnail = findViewById(R.id.ll_thumbnail);
        ivThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);

        // event handling
        btCancel = findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved value stops a later resumeCountdown from restarting a
                // countdown the user has dismissed.
                cancelCountDownAnim();
                lastCountdownValue = -1;
                if (eventListener != null) {
                    eventListener.onCancel();
                }
            }
        });
        llSelectButton = findViewById(R.id.ll_select_bt);
        btSelect = findViewById(R.id.bt_select);
        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountDownAnim();
                lastCountdownValue = -1;
                if (eventListener != null) {
                    eventListener.onSelect();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer updates these views after detachment; the saved pause
        // value is kept.
        cancelCountDownAnim();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        relayoutForOrientation();
    }

    /**
     * Dimension resources are read again so that values from the new configuration's qualifiers
     * apply. requestLayout is needed because editing layout params alone does not start a layout
     * pass. Both casts require the parents to supply MarginLayoutParams.
     */
    private void relayoutForOrientation() {
        if (llSelectButton != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llSelectButton.getLayoutParams();
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_player_details_horz_divider_width);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_player_details_horz_divider_width);
            llSelectButton.requestLayout();
        }

        if (llThumbnail != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llThumbnail.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_player_details_coming_next_thumbnail_width);
            llThumbnail.requestLayout();
        }
    }

    public void startCountDown(Media model, CountdownEventListener listener) {
        this.eventListener = listener;
        // The listener is set before the animation starts, so the onFinish at its end reaches this
        // listener.
        setMedia(model);
        runCountDownAnim();
    }

    /**
     * Listeners are removed before cancel because ValueAnimator.cancel also dispatches
     * onAnimationEnd, which would otherwise report onFinish for a cancelled countdown. Nothing
     * happens when no animator is running.
     */
    private void cancelCountDownAnim() {
        if (animCountDown != null && animCountDown.isRunning()) {
            animCountDown.removeAllUpdateListeners();
            animCountDown.removeAllListeners();
            animCountDown.cancel();
        }
    }

    public void pauseCountdown() {
        if (animCountDown != null && animCountDown.isRunning()) {
            // The animated value is the remaining milliseconds, for example 3400 after 6.6 s of a
            // full run.
            lastCountdownValue = (int) animCountDown.getAnimatedValue();
            cancelCountDownAnim();
        }
    }

    public void resumeCountdown() {
        // Returns when nothing was paused, or when the pause was cleared by cancel, select or a
        // new start.
        if (lastCountdownValue < 0) return;

        animCountDown = createCountdownAnimator(lastCountdownValue);
        animCountDown.start();
        // Reset so that a second resume does not start another animator.
        lastCountdownValue = -1;
    }

    private void runCountDownAnim() {
        cancelCountDownAnim();
        lastCountdownValue = -1;
        animCountDown = createCountdownAnimator(DURATION_COUNT_DOWN);
        animCountDown.start();
    }

    private ValueAnimator createCountdownAnimator(int countdownMillis) {
        L.get("autoplay").d("start countdown=" + countdownMillis);
        // Counts from countdownMillis down to 0 over exactly countdownMillis ms with a linear
        // interpolator, so the value always equals the milliseconds left.
        ValueAnimator animator = ValueAnimator.ofInt(countdownMillis, 0);
        animator.setDuration(countdownMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Shows the whole seconds left, rounded up: 9500 gives 9 + 1 = 10 and 500 gives 0
                // + 1 = 1. The circle uses the full duration, so a resume at 4000 starts it at 1 -
                // 4000/10000 = 0.6, where it paused.
                tvCountdown.setText(value / 1000 + 1 + "");
                countdownView.setCirclePercent(1 - (float) value / (float) DURATION_COUNT_DOWN);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (eventListener != null) {
                    eventListener.onFinish();
                }
            }
        });
        return animator;
    }

    private void setMedia(Media item) {
        // item must not be null; the title and thumbnail come straight from it.
        tvMediaTitle.setText(item.getTitle());
        MediaImageLoaderFactory.getImageLoader(getContext()).displayImage(item.getDefaultThumbnail(), ivThumbnail);
    }

    public void setEventListener(CountdownEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 自动播放相关
     */
    public interface CountdownEventListener {
        void onFinish();

        void onCancel();

        void onSelect();
    }
}
