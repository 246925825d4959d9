/*
 * Wraps the section details listing view in a vertical pull-to-refresh container. The wrapped view
 * is built with the container's attributes, and a pull may start only when the listing view
 * reports it is at its top; pulling from the end is never allowed.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshSectionDetailsListingView extends PullToRefreshBase<SectionDetailsListingViewImpl> {

    public PullRefreshSectionDetailsListingView(Context context) {
        super(context);
    }

    public PullRefreshSectionDetailsListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshSectionDetailsListingView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshSectionDetailsListingView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SectionDetailsListingViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        // The container's attributes are handed to the listing view's two-argument constructor.
        return new SectionDetailsListingViewImpl(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Whether a pull may begin is decided entirely by the wrapped listing view's isTopReached.
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so no pull ever starts from the bottom of the listing.
        return false;
    }
}
