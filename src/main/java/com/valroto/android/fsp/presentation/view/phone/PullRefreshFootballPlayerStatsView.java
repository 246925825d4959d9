/*
 * Wraps the player stats view in a pull-to-refresh container that pulls only vertically.
 * createRefreshableView builds the wrapped view, and a pull may start only while that view reports
 * it is scrolled to the top; a pull from the end is never offered.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshFootballPlayerStatsView extends PullToRefreshBase<FootballPlayerStatsViewImpl> {

    public PullRefreshFootballPlayerStatsView(Context context) {
        super(context);
    }

    public PullRefreshFootballPlayerStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshFootballPlayerStatsView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullRefreshFootballPlayerStatsView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FootballPlayerStatsViewImpl createRefreshableView(Context context, AttributeSet attrs) {
        return new FootballPlayerStatsViewImpl(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The stats view returns false until a player has been displayed, so refresh cannot start
        // on an empty screen.
        return getRefreshableView().isTopReached();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so a pull from the bottom never starts.
        return false;
    }


}
