/*
 * Wraps an FspListingViewImpl in the pull-to-refresh base view, scrolling vertically. Pulling from
 * the end is never allowed, and pulling from the start is allowed only while the inner list
 * reports its top reached. No mode is set here, so it comes from the constructor argument or the
 * base class.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshFspListingView extends PullToRefreshBase<FspListingViewImpl> {

    public PullRefreshFspListingView(Context context) {
        super(context);
    }

    public PullRefreshFspListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFspListingView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshFspListingView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FspListingViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        return new FspListingViewImpl(context, attrs);
    }

    /**
     * Returning false means a pull from the bottom never starts.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * The inner view decides; the refresh gesture starts only once it is scrolled to its top.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isTopReached();
    }
}
