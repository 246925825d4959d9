/*
 * Wraps a RecyclerView in the pull-to-refresh base view, scrolling vertically. End pulls are never
 * ready; a start pull is ready when the list is empty or its first item sits flush with the top
 * padding. The mode comes from the constructor argument or the base class.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * Example: paddingTop 8 and first attached child at adapter position 0 with top 8 gives 8 - 8
     * = 0, so ready; scrolled so its top is 2 gives -6, not ready; a first child at position 3 is
     * never ready.
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean status = false;
        if (getRefreshableView().getChildCount() > 0) {
            // Adapter position of the first attached child
            int firstVisibleItemPosition = getRefreshableView().getChildAdapterPosition
                    (getRefreshableView().getChildAt(0));
            // Holds the top padding, not a child's top; the first child must line up with it.
            int firstVisibleItemTop = getRefreshableView().getPaddingTop();

            if (firstVisibleItemPosition == 0) {
                // Ready only if the first item's top sits exactly at the top padding
                status = getRefreshableView().getChildAt(0).getTop() - firstVisibleItemTop == 0;
            }
        } else {
            // No children, so the list is at its top
            status = true;
        }
        return status;
    }
}
