/*
 * Behaves like PullRefreshListingViewImpl, vertical and pulled only from the start, but with a
 * CheckedListingView as the refreshable child.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullRefreshCheckedListingView extends PullRefreshListingViewImpl {

    public PullRefreshCheckedListingView(Context context) {
        super(context);
    }

    public PullRefreshCheckedListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The covariant return type requires CheckedListingView to be an FspListingViewImpl.
     */
    @Override
    protected CheckedListingView createRefreshableView(Context context, AttributeSet attrs) {
        return new CheckedListingView(context, attrs);
    }

    @Override
    protected FrameLayout getRefreshableViewWrapper() {
        return super.getRefreshableViewWrapper();
    }

}
