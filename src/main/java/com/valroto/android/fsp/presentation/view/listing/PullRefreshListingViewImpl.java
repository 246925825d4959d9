/*
 * Wraps an FspListingViewImpl in the pull-to-refresh base view, vertical and limited to pulling
 * from the start. A start pull is allowed only while the inner list reports its top reached; end
 * pulls are never ready.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshListingViewImpl extends PullToRefreshBase<FspListingViewImpl> {

    public PullRefreshListingViewImpl(Context context) {
        super(context);
        init();
    }

    public PullRefreshListingViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FspListingViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        return new FspListingViewImpl(context, attrs);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isTopReached();
    }

    /**
     * Protected so subclasses can change the mode; both constructors call it after the base
     * constructor has run.
     */
    protected void init(){
        setMode(Mode.PULL_FROM_START);
    }
}
