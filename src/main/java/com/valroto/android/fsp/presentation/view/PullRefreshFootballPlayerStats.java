/*
 * Wraps a FootballPlayerStatsViewImpl in the pull-to-refresh library's container;
 * FootballTeamStatsViewImpl.addPlayerStatsView uses it as its right pane.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshFootballPlayerStats extends PullToRefreshBase<FootballPlayerStatsViewImpl> {
    public PullRefreshFootballPlayerStats(Context context) {
        super(context);
    }

    public PullRefreshFootballPlayerStats(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFootballPlayerStats(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshFootballPlayerStats(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Vertical, so the pull gesture follows the stats view's scroll axis.
        return Orientation.VERTICAL;
    }

    /**
     * The library calls this to build the inner view, passing on any XML attributes.
     */
    @Override
    protected FootballPlayerStatsViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        return new FootballPlayerStatsViewImpl(context,attrs);
    }

    /**
     * A pull may start only when the inner stats view's isTopReached returns true.
     */
    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so a pull from the bottom never starts.
        return false;
    }
}
