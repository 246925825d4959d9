/*
 * Shows one player's stats as tabbed pages under an app bar, with a player info header and a
 * progress bar while loading. The view inflates its layout once, keeps references to the pager,
 * tabs, app bar and info view, and expects the presenter to be set before data arrives.
 * displayPlayer ends the loading state, builds a pager adapter from the player and the video list
 * picked out of the category map, then binds the tabs and the info header. isTopReached reports
 * whether the content is scrolled fully to the top, which the pull-to-refresh wrapper uses to
 * decide when a pull may begin.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.adapter.FootballPlayerStatsPagerAdapter;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.presenter.FootballPlayerStatsViewPresenter;
import com.valroto.android.fsp.presentation.view.FootballPlayerInfoView;
import com.valroto.android.fsp.presentation.view.FootballPlayerStatsView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootballPlayerStatsViewImpl extends CoordinatorLayout implements FootballPlayerStatsView {


    private ViewPager pagerMain;
    private SlidingTabLayout tabsSliding;
    private FootballPlayerStatsViewPresenter presenter;
    private FootballPlayerStatsPagerAdapter adapter;
    private View appBarLayout;
    private ProgressBar progBar;
    private FootballPlayerInfoView viewPlayerInfo;


    public FootballPlayerStatsViewImpl(Context context) {
        super(context);
        init();
    }

    public FootballPlayerStatsViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FootballPlayerStatsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.football_player_stats_view_pager, this);

        pagerMain = (ViewPager) findViewById(R.id.pager_main);
        // Keeps up to ten pages on each side of the current one alive, so switching tabs does not
        // rebuild their content.
        pagerMain.setOffscreenPageLimit(10);

        tabsSliding = (SlidingTabLayout) findViewById(R.id.tabs_sliding);
        tabsSliding.setDistributeEvenly(true);

        appBarLayout = findViewById(R.id.appbar);

        viewPlayerInfo = (FootballPlayerInfoView) findViewById(R.id.view_player_info);
    }

    @Override
    public void setPresenter(FootballPlayerStatsViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // The progress bar is created on the first show and reused afterwards; adding it at
            // index 0 places it beneath the inflated children in drawing order, centred by the
            // layout gravity.
            if (progBar == null) {
                progBar = new FspProgressBar(getContext());
                LayoutParams prgLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                prgLayoutParams.gravity = Gravity.CENTER;
                addView(progBar, 0, prgLayoutParams);
            }
            progBar.setVisibility(VISIBLE);
            pagerMain.setVisibility(GONE);
            appBarLayout.setVisibility(GONE);

        } else {
            // A hide before any show finds no progress bar, so only the pager and app bar are made
            // visible.
            if (progBar != null) {
                progBar.setVisibility(GONE);
            }
            pagerMain.setVisibility(VISIBLE);
            appBarLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean isTopReached() {
        // Before displayPlayer sets an adapter there is no content, so a pull is not allowed.
        if (adapter == null) {
            return false;
        }

        final boolean appbarTop = appBarLayout.getTop() == 0;
        final RecyclerView recylerView = adapter.getPrimaryRecyclerView();
        // True only when the app bar sits at its top and the first laid-out row is adapter
        // position 0 with its top at 0; if a later row is first, the list is scrolled. An empty
        // list defers to the app bar alone.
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
    public void displayPlayer(OptaTeamEntity.OptaPlayerEntity player, Map<Category, List<Media>> categoryVideos) {
        // setPresenter must have been called first, since the adapter's video item spec comes from
        // the presenter.
        showLoading(false);
        adapter = new FootballPlayerStatsPagerAdapter(
                player, getPlayerVideoMedias(categoryVideos), getResources(),
                presenter.createVideoItemSpec());
        pagerMain.setAdapter(adapter);
        // Tabs are attached after the adapter is set, so they are built from the new adapter's
        // pages.
        tabsSliding.setViewPager(pagerMain);

        viewPlayerInfo.bind(player, true);
        viewPlayerInfo.setVisibility(VISIBLE);
    }

    @Override
    public void displayError(Exception error) {

    }


    /**
     * Every key must be an FspCategory or the cast throws; the list of the first key whose type is
     * "2" is returned, and a null map gives an empty list. When several keys match, the map's
     * iteration order decides which one wins.
     */
    private List<Media> getPlayerVideoMedias(Map<Category, List<Media>> map) {
        if (map == null) {
            return new ArrayList<>();
        }

        for (Category category : map.keySet()) {
            if ("2".equals(((FspCategory) category).getType())) {
                return map.get(category);
            }
        }
        return null;
    }
}
