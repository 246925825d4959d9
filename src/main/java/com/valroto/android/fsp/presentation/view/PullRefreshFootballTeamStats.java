/*
 * Wraps a whole FootballTeamStatsViewImpl in a vertical pull-to-refresh container.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshFootballTeamStats extends PullToRefreshBase<FootballTeamStatsViewImpl> {
    public PullRefreshFootballTeamStats(Context context) {
        super(context);
    }

    public PullRefreshFootballTeamStats(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFootballTeamStats(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshFootballTeamStats(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Vertical, so the pull follows the screen's scroll axis.
        return Orientation.VERTICAL;
    }

    @Override
    protected FootballTeamStatsViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        // The library calls this to build the inner screen, passing on any XML attributes.
        return new FootballTeamStatsViewImpl(context,attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull starts only when the screen's isTopReached holds: the squad list is at its top
        // and the team properties pane is attached and at its top. With the player stats pane
        // shown, for example, it is false.
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so a pull from the bottom never starts.
        return false;
    }
}
