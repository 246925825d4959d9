/*
 * Wraps the team stats view in a vertical pull-to-refresh container. The wrapped view is created
 * with the container's attributes, and a pull may start only when the stats view says its content
 * is at the top; pulling from the end is never allowed.
 */
package com.valroto.android.fsp.presentation.view.phone;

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

    public PullRefreshFootballTeamStats(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FootballTeamStatsViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        // The two-argument constructor inflates the team layout straight away, so the wrapped view
        // is ready as soon as the container creates it.
        return new FootballTeamStatsViewImpl(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // False until displayTeam has set an adapter, then true only at the very top of the app
        // bar and list.
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Pull from the bottom is disabled in every state.
        return false;
    }
}
