/*
 * Puts the pager's touch handling behind one flag. When the flag is false, neither intercepted nor
 * direct touch events reach ViewPager, so a drag neither takes touches from child views nor
 * scrolls the pages.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, e.g. while a page shows its player expanded.
 * Pages can still be changed in code. Swiping is on by default.
 */
public class SwipingCustomizedViewPager extends ViewPager {

    /**
     * Read on every touch event, so a change takes effect from the next event onward.
     */
    private boolean swipeEnable = true;

    public SwipingCustomizedViewPager(Context context) {
        super(context);
    }

    public SwipingCustomizedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the child views, so they still get taps and scrolls
        // while swiping is off.
        return swipeEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits, so with swiping off ViewPager never sees the event at all.
        return swipeEnable && super.onTouchEvent(event);
    }
}
