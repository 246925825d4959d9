/*
 * Slides a view in and out of its container along one axis with an ObjectAnimator, tracking an
 * open, sliding or closed state and reporting each change to an optional listener. startSliding
 * picks the target state, works out start and end coordinates from the container's measured size
 * or the view's current position, and replaces any earlier animator. The state becomes sliding
 * when an animation starts and settles on its target when it ends or is cancelled; calls made
 * while sliding are ignored.
 */
package com.valroto.android.fsp.presentation.view.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valroto.android.fsp.util.L;

public class ViewSlidingAnimationHelper {

    /**
     * State codes passed to startSliding and reported to the listener; IGNORED asks startSliding
     * to flip the last requested target.
     */
    public static final int SLIDING_STATE_IGNORED = -1;
    public static final int SLIDING_STATE_OPEN = 1;
    public static final int SLIDING_STATE_SLIDING = 2;
    public static final int SLIDING_STATE_CLOSE = 3;

    /**
     * Axis codes: RIGHT_2_LEFT animates the x property, BOT_2_TOP the y property.
     */
    public static final int TRANS_RIGHT_2_LEFT = 1;
    public static final int TRANS_BOT_2_TOP = 2;

    /**
     * Animation length in milliseconds when animate is true; otherwise the animator runs with
     * duration 0.
     */
    public static final int SLIDING_DURATION = 100;

    private OnSlidingStateChangeListener stateChangeListener;

    private int slidingState = SLIDING_STATE_CLOSE;
    private int slidingAmount;
    private View containerView;
    private View view;
    private ObjectAnimator currentAnimator;
    private int orientation;
    /**
     * Last requested target, kept apart from slidingState; it starts at 0, which matches no state
     * code, so the first toggle opens.
     */
    private int slideToState;

    public ViewSlidingAnimationHelper(View view, View containerView, int slidingAmount, int orientation) {
        this.view = view;
        this.containerView = containerView;
        this.slidingAmount = slidingAmount;
        this.orientation = orientation;
    }

    public void startSliding(int slideTo, boolean animate) {
        // No new slide starts while an animation is running, since onAnimationStart switches
        // slidingState to sliding until end or cancel.
        if (slidingState == SLIDING_STATE_SLIDING) {
            return;
        }
        if (slideTo == SLIDING_STATE_IGNORED) {
            slideToState = slideToState == SLIDING_STATE_OPEN ? SLIDING_STATE_CLOSE : SLIDING_STATE_OPEN;
        } else {
            slideToState = slideTo;
        }
        String label = null;
        float fromValue = 0;
        float toValue = 0;
        // Opening moves the view from the container's far edge inward by slidingAmount, and
        // closing moves it back out from wherever it is; for a 1080px-wide container and
        // slidingAmount 300, opening animates x from 1080 to 780 and closing from 780 to 1080.
        if (orientation == TRANS_RIGHT_2_LEFT && slideToState == SLIDING_STATE_OPEN) {
            label = "x";
            fromValue = containerView.getMeasuredWidth();
            toValue = containerView.getMeasuredWidth() - slidingAmount;
        } else if (orientation == TRANS_RIGHT_2_LEFT && slideToState == SLIDING_STATE_CLOSE) {
            label = "x";
            fromValue = view.getX();
            toValue = view.getX() + slidingAmount;
        } else if (orientation == TRANS_BOT_2_TOP && slideToState == SLIDING_STATE_OPEN) {
            label = "y";
            fromValue = containerView.getMeasuredHeight();
            toValue = containerView.getMeasuredHeight() - slidingAmount;
        } else if (orientation == TRANS_BOT_2_TOP && slideToState == SLIDING_STATE_CLOSE) {
            label = "y";
            fromValue = view.getY();
            toValue = view.getY() + slidingAmount;
        }
        // An unknown orientation or a target other than open or close leaves the view untouched,
        // though slideToState has already been overwritten.
        if (label == null) {
            return;
        }

        // The earlier animator is cancelled and stripped of its listeners so it can no longer move
        // the view or report state.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator.removeAllListeners();
        }

        if (slideToState == SLIDING_STATE_OPEN) {
            currentAnimator = ObjectAnimator.ofFloat(view, label, fromValue, toValue);
            currentAnimator.setDuration(animate ? SLIDING_DURATION : 0);
            currentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            currentAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    L.get("ChannelListing").d("start opening");
                    slidingState = SLIDING_STATE_SLIDING;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_SLIDING);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slidingState = SLIDING_STATE_OPEN;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_OPEN);
                    }
                    L.get("ChannelListing").d("end opening");
                }

                // A cancelled opening still reports open as the final state, the same as a
                // completed one.
                @Override
                public void onAnimationCancel(Animator animation) {
                    slidingState = SLIDING_STATE_OPEN;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_OPEN);
                    }
                    L.get("ChannelListing").d("cancel opening");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            currentAnimator.start();
        } else if (slideToState == SLIDING_STATE_CLOSE) {
            currentAnimator = ObjectAnimator.ofFloat(view, label, fromValue, toValue);
            currentAnimator.setDuration(animate ? SLIDING_DURATION : 0);
            currentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            currentAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    L.get("ChannelListing").d("start closing");
                    slidingState = SLIDING_STATE_SLIDING;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_SLIDING);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slidingState = SLIDING_STATE_CLOSE;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_CLOSE);
                    }
                    L.get("ChannelListing").d("end closing");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    slidingState = SLIDING_STATE_CLOSE;
                    if (stateChangeListener != null) {
                        stateChangeListener.onSlidingStateChange(SLIDING_STATE_CLOSE);
                    }
                    L.get("ChannelListing").d("cancel closing");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            currentAnimator.start();
        }
    }

    /**
     * Same as startSliding with IGNORED: flips between open and close based on the last requested
     * target.
     */
    public void toggleSliding(boolean animate) {
        startSliding(SLIDING_STATE_IGNORED, animate);
    }

    /**
     * Returns the requested target, which can differ from the actual state while an animation is
     * in progress.
     */
    public int getSlideToState() {
        return slideToState;
    }

    public void setStateChangeListener(OnSlidingStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface OnSlidingStateChangeListener {
        void onSlidingStateChange(int state);
    }
}
