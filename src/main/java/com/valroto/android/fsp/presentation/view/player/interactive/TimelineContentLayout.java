/*
 * Sizes itself to a program's duration: up to 2.5 hours fills the parent's measured width, and on
 * non-phone devices a longer duration widens it in proportion. setDuration stores the duration and
 * flags and requests layout, and onMeasure applies them.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TimelineContentLayout extends FrameLayout {

    public static final long MAX_WINDOW_TIME = 18000000L;// 5 hours in ms
    public static final long WINDOW_TIME = 9000000L;// 2.5 hours in ms
    private long currentDuration = 0;
    private boolean isLive;
    private boolean isPhone;

    public TimelineContentLayout(final Context context) {
        super(context);
    }

    public TimelineContentLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineContentLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineContentLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setDuration(final long duration, final boolean isLive, final boolean isPhone) {
        this.isLive = isLive;
        this.isPhone = isPhone;
        // Layout is requested only when the duration changes. That happens on the first nonzero
        // value, and afterwards only when a live, non-phone duration exceeds WINDOW_TIME.
        if (currentDuration != duration) {
            if (currentDuration == 0) requestLayout();

            currentDuration = duration;
            if (currentDuration > WINDOW_TIME && isLive && !isPhone)
                requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = ((View)getParent()).getMeasuredWidth();
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        if (currentDuration > 0 && width > 0 && height > 0) {
            // Example: a 1000 px parent and a 5 hour duration give 1000 / 9000000 * 18000000 =
            // 2000 px. With zero duration, width or height, the size measured by super is kept.
            final int targetWidth = currentDuration > WINDOW_TIME && !isPhone ? (int) (width / ((float)WINDOW_TIME) * currentDuration) : width;
            setMeasuredDimension(targetWidth, height);
        }
    }

}
