/*
 * Wraps a PagerListingView in the pull-to-refresh base view, vertical and pulled only from the
 * start. A start pull is ready only when the pager's current page reports its top reached, which
 * is false while no page is primary.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshPagerListingViewImpl extends PullToRefreshBase<PagerListingView> {

    public PullRefreshPagerListingViewImpl(Context context) {
        super(context);
        init();
    }

    public PullRefreshPagerListingViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setMode(Mode.PULL_FROM_START);
    }

    @Override
    protected PagerListingView createRefreshableView(Context context, AttributeSet attrs) {
        return new PagerListingView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Delegates to PagerListingView.isTopReached, which asks the page currently shown.
        return getRefreshableView().isTopReached();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
