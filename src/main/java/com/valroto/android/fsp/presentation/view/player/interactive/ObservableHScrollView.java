/*
 * A horizontal scroll view that reports each scroll offset change to a single listener and can
 * scroll itself on a timer. startAutoScrollHorizontal starts a Handler loop that scrolls by a
 * fixed step and re-posts itself every 20 ms until the view cannot move further that way.
 * cancelAutoScroll and detaching from the window drop the queued messages and reset the stored
 * step.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHScrollView extends HorizontalScrollView {

    private static final int MSG_AUTO_SCROLL = 1;
    private HScrollViewListener hScrollViewListener;
    private Handler autoScrollHandler;
    /**
     * Step of the running auto-scroll, in pixels per tick, or 0 when none is running. The two
     * fields are always set together to the same value.
     */
    private int currentScrollDirection = 0;
    private int currentScrollAmount = 0;
    private boolean isScrollAutomatically = false;

    public ObservableHScrollView(final Context context) {
        super(context);
    }

    public ObservableHScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObservableHScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnHScrollListener(final HScrollViewListener hScrollViewListener) {
        this.hScrollViewListener = hScrollViewListener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (hScrollViewListener != null) {
            hScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Scroll fully in the given direction
     */
    @Override
    public boolean fullScroll(final int direction) {
        return super.fullScroll(direction);
    }

    /**
     * Keep scrolling by the given amount every 20 ms while the view can still scroll that way
     */
    public void startAutoScrollHorizontal(final int direction) {
        // A call with the step that is already running does nothing, so it can be repeated on
        // every move event. These fields reset only in cancelAutoScroll, not when the loop stops
        // at an edge.
        if (currentScrollDirection != direction || currentScrollAmount != direction) {
            cancelAutoScroll();

            currentScrollAmount = direction;
            currentScrollDirection = direction;
            // The Handler uses the calling thread's looper, so this must run on a thread that has
            // one, such as the UI thread.
            autoScrollHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message message) {
                    // The sign of the step picks the side: a step of 8 scrolls 8 px right per tick
                    // and -8 scrolls 8 px left. At the edge no new message is posted, which ends
                    // the loop.
                    if (canScrollHorizontally(direction)) {
                        smoothScrollBy(direction, 0);

                        autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 20);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            autoScrollHandler.sendEmptyMessage(MSG_AUTO_SCROLL);
        }
    }

    /**
     * Stop the automatic scrolling
     */
    public void cancelAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);

            currentScrollDirection = 0;
            currentScrollAmount = 0;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final boolean consumed = super.onTouchEvent(ev);

        if (!consumed) return false;

        return consumed;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelAutoScroll();
    }

    public interface HScrollViewListener {
        void onScrollChanged(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
