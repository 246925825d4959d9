/*
 * Both public fades share a WeakHashMap from a view to its running animator. Each fade first
 * cancels and removes the view's current entry, then registers and starts its own animator. Its
 * end listener removes the entry only if it is still the registered one. Weak keys let a discarded
 * view be collected without an explicit clear, and since the map is a plain unsynchronized
 * WeakHashMap, all calls must come from one thread.
 */
package com.garderio.media.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fades views in and out with property animators. A new fade on a view cancels the fade still
 * running on it, so a late fade-out can never hide a view that was shown again. Call from the main
 * thread.
 */
public class AnimationUtils {

    /**
     * Holds at most one animator per view, because every fade removes and cancels the old entry
     * before putting its own.
     */
    private static final Map<View, Animator> RUNNING_FADES = new WeakHashMap<>();

    /**
     * Makes the view VISIBLE at once and raises its alpha to 1 over durationMillis, after
     * delayMillis. A view that was not visible starts from alpha 0. If the fade is cancelled, the
     * view keeps the alpha it reached with fillAfter, or is shown whole without it.
     *
     * @return the started animator, which the caller may cancel
     */
    public static Animator fadeInViewWithDuration(final View view, long durationMillis,
                                                  final boolean fillAfter, long delayMillis) {
        // A fade-out cancelled here has its cancel listener put alpha back to 1 before the check
        // below, so the view is then already opaque and the fade-in animates from 1 to 1.
        cancelRunningFade(view);
        // Only a view that is not visible is reset to alpha 0. A visible view fades up from its
        // current alpha, for example from 0.4 to 1 over the full duration.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // The start value is read now, when the fade is set up, not when the start delay runs out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f);
        animator.setDuration(durationMillis);
        animator.setStartDelay(delayMillis);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // With fillAfter a cancelled fade-in keeps its partial alpha, for example 0.5 if
                // it was cancelled halfway.
                if (!fillAfter) {
                    view.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, because ValueAnimator calls onAnimationEnd after
                // onAnimationCancel.
                forget(view, animation);
            }
        });
        start(view, animator);
        return animator;
    }

    /**
     * Lowers the view's alpha to 0 over durationMillis, after delayMillis, then hides it: GONE with
     * fillAfter, so it gives up its space, else INVISIBLE. Its alpha is put back to 1 once hidden, so
     * making it visible again shows it whole. A cancelled fade-out leaves the view visible.
     *
     * @return the started animator, which the caller may cancel
     */
    public static Animator fadeOutViewWithDuration(final View view, long durationMillis,
                                                   final boolean fillAfter, long delayMillis) {
        // Cancelling a running fade-in first leaves the alpha it reached, or 1 without fillAfter,
        // and the fade-out starts from that value.
        cancelRunningFade(view);
        // Fades from the current alpha, so a half-visible view still takes the full duration to
        // reach 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.setDuration(durationMillis);
        animator.setStartDelay(delayMillis);
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by the cancel callback, which ValueAnimator runs before the end callback, so
            // onAnimationEnd can tell a cancel from a finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // A cancelled fade-out restores full alpha at once instead of leaving the view
                // frozen part-way.
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                forget(view, animation);
                if (!cancelled) {
                    // Hiding first and restoring alpha afterwards avoids a frame where the
                    // still-visible view jumps back to full opacity.
                    view.setVisibility(fillAfter ? View.GONE : View.INVISIBLE);
                    view.setAlpha(1f);
                }
            }
        });
        start(view, animator);
        return animator;
    }

    private static void cancelRunningFade(View view) {
        // remove rather than get, so the cancelled animator's end callback finds no entry of its
        // own left to clear.
        Animator running = RUNNING_FADES.remove(view);
        if (running != null) {
            running.cancel();
        }
    }

    private static void forget(View view, Animator animator) {
        // Compares by reference, so an older animator that ends late cannot remove the newer one
        // that replaced it.
        if (RUNNING_FADES.get(view) == animator) {
            RUNNING_FADES.remove(view);
        }
    }

    private static void start(View view, Animator animator) {
        // The map holds the animator before start runs, so any callback fired from start already
        // sees the entry.
        RUNNING_FADES.put(view, animator);
        animator.start();
    }
}
