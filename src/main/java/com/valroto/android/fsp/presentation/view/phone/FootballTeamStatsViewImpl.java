/*
 * Shows one team's stats as tabbed pages under an app bar, with a team info header and a progress
 * bar while loading. The layout is inflated once and the pager, tabs, app bar and info view are
 * kept as fields. The presenter must be set before displayTeam, which ends the loading state,
 * builds a pager adapter from the team and the video list picked out of the category map, and
 * binds the tabs and info header. isTopReached tells the pull-to-refresh wrapper whether the
 * content is scrolled fully to the top.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.adapter.FootballTeamStatsPagerAdapter;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.presenter.FootballTeamStatsViewPresenter;
import com.valroto.android.fsp.presentation.view.FootballPlayerStatsView;
import com.valroto.android.fsp.presentation.view.FootballTeamInfoView;
import com.valroto.android.fsp.presentation.view.FootballTeamStatsView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootballTeamStatsViewImpl extends FrameLayout implements FootballTeamStatsView {

    private FootballTeamStatsPagerAdapter adapter;
    private ProgressBar progBar;
    private View appBarLayout;
    private FootballTeamStatsViewPresenter presenter;
    private ViewPager pagerMain;
    private SlidingTabLayout tabsSliding;
    private FootballTeamInfoView viewTeamInfo;


    public FootballTeamStatsViewImpl(Context context) {
        super(context);
        init();
    }

    public FootballTeamStatsViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FootballTeamStatsViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.football_team_stats_view_pager, this);

        tabsSliding = (SlidingTabLayout) findViewById(R.id.tabs_sliding);
        tabsSliding.setDistributeEvenly(true);

        pagerMain = (ViewPager) findViewById(R.id.pager_main);
        // Up to ten pages on each side of the current one stay alive, so moving between tabs keeps
        // their content.
        pagerMain.setOffscreenPageLimit(10);

        appBarLayout = findViewById(R.id.appbar);

        viewTeamInfo = (FootballTeamInfoView) findViewById(R.id.view_team_info);

    }

    @Override
    public void setPresenter(FootballTeamStatsViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Created on the first show and reused later; index 0 draws it beneath the inflated
            // children, and the gravity centres it in this frame.
            if (progBar == null) {
                progBar = new FspProgressBar(getContext());
                LayoutParams prgLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                prgLayoutParams.gravity = Gravity.CENTER;
                addView(progBar, 0, prgLayoutParams);
            }
            progBar.setVisibility(VISIBLE);
            appBarLayout.setVisibility(GONE);
            pagerMain.setVisibility(GONE);

        } else {
            // Hiding before any show finds no progress bar and only restores the app bar and
            // pager.
            if (progBar != null) {
                progBar.setVisibility(GONE);
            }
            appBarLayout.setVisibility(VISIBLE);
            pagerMain.setVisibility(VISIBLE);
        }
    }



    @Override
    public boolean isTopReached() {
        // Without an adapter nothing has been displayed yet, so a pull is refused.
        if (adapter == null) {
            return false;
        }

        final boolean appbarTop = appBarLayout.getTop() == 0;
        final RecyclerView recylerView = adapter.getPrimaryRecyclerView();
        // Requires both the app bar at its top and the first laid-out row to be adapter position 0
        // with its top at 0; when the list has no rows, the app bar position alone decides.
        if (recylerView.getChildCount() > 0) {
            final int firstVisiblePosition = recylerView.getChildAdapterPosition(recylerView.getChildAt(0));
            if (firstVisiblePosition == 0) {
                return (appbarTop && recylerView.getChildAt(0).getTop() == 0);
            } else {
                return false;
            }

        } else {
            return appbarTop;
        }
    }

    @Override
    public FootballPlayerStatsView addPlayerStatsView() {
        return null;
    }

    @Override
    public void displayError(Exception error) {

    }


    @Override
    public void displayTeam(OptaTeamEntity team, Map<Category, List<Media>> categoryVideos) {
        // Relies on setPresenter having run, because the video item spec is requested from the
        // presenter.
        showLoading(false);

        adapter = new FootballTeamStatsPagerAdapter(
                getResources(), team, getTeamVideoMedias(categoryVideos), presenter.createVideoItemSpec());
        pagerMain.setAdapter(adapter);
        // The tabs read their titles from the pager's adapter, so they are attached only after the
        // new adapter is set.
        tabsSliding.setViewPager(pagerMain);

        // The info header is bound without changing its visibility.
        viewTeamInfo.bind(team);
    }


    /**
     * Keys must be FspCategory instances or the cast throws. The list of the first key whose type
     * is "2" is returned; a null map or no matching key both give an empty list, so the adapter
     * always receives a list.
     */
    private List<Media> getTeamVideoMedias(Map<Category, List<Media>> map) {
        if (map == null) {
            return new ArrayList<>();
        }

        for (Category category : map.keySet()) {
            if ("2".equals(((FspCategory) category).getType())) {
                return map.get(category);
            }
        }
        return new ArrayList<>();
    }
}
