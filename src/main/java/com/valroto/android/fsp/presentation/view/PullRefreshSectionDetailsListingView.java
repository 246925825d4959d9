/*
 * Vertical pull-to-refresh container around a SectionDetailsListingViewImpl, which the library
 * builds through createRefreshableView.
 */
package com.valroto.android.fsp.presentation.view;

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
        // Vertical, so the pull gesture follows the list's scroll axis.
        return Orientation.VERTICAL;
    }

    @Override
    protected SectionDetailsListingViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        // Passes on any XML attributes so an inflated wrapper configures its inner list too.
        return new SectionDetailsListingViewImpl(context,attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull starts only at the list's top, as its isTopReached reports.
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so a pull from the bottom end never starts.
        return false;
    }
}
