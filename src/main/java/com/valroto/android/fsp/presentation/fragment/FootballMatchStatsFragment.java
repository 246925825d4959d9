/*
 * Shows team and player statistics for one football fixture in a ViewPager under a
 * SlidingTabLayout. instantiate stores the fixture and a base stats URL from
 * VideoPlayerDetailsViewPresenterImpl.createStatsBaseUrl in the arguments. onCreate reads the
 * fixture back, and onCreateView builds a VideoPlayerDetailsPagerAdapter from two URLs derived
 * from that base, then updates the host's title bar. The host is kept only if it implements
 * MainView, which onAttach checks. The sliding menu is switched off while the view exists and
 * switched back on in onDestroyView.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.VideoPlayerDetailsPagerAdapter;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.presenter.VideoPlayerDetailsViewPresenterImpl;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

public class FootballMatchStatsFragment extends Fragment {

    /**
     * Argument keys. The base URL is computed once in instantiate, so createStatsUrl only has to
     * append a view type to it.
     */
    private static final String KEY_FIXTURE = "KEY_FIXTURE";
    private static final String KEY_STATS_BASE_URL = "KEY_STATS_BASE_URL";

    public static FootballMatchStatsFragment instantiate(FootballFixture fixture) {

        FootballMatchStatsFragment fragment = new FootballMatchStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FIXTURE, fixture);
        bundle.putString(KEY_STATS_BASE_URL, VideoPlayerDetailsViewPresenterImpl.createStatsBaseUrl(fixture));
        fragment.setArguments(bundle);

        return fragment;
    }

    private ViewPager pager;
    private VideoPlayerDetailsPagerAdapter pagerAdapter;
    private MainView mainView;
    private FootballFixture fixture;

    private VideoPlayerDetailsThemeUtils themeUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments set by instantiate are present.
        fixture = (FootballFixture) getArguments().getSerializable(KEY_FIXTURE);
        themeUtils = new VideoPlayerDetailsThemeUtils();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_football_stats, container, false);

        pager  = (ViewPager) rootView.findViewById(R.id.pager_main);

        SlidingTabLayout tabs  = (SlidingTabLayout) rootView.findViewById(R.id.tabs_sliding);

        // Only the team and player stats URLs, the resources and the title size carry data here;
        // the other slots get null or false.
        pagerAdapter = new VideoPlayerDetailsPagerAdapter(
                getChildFragmentManager(),
                null,
                null,
                createStatsUrl("team"),
                createStatsUrl("player"),
                getResources(),
                false,
                themeUtils.getVideoDetailsMediaTitleSize(getResources(), false),
                null);

        // keep all stats pages in memory
        pager.setOffscreenPageLimit(10);

        pager.setAdapter(pagerAdapter);

        // On phones the tabs share the strip width evenly; on tablets the tab layout keeps its
        // default spacing.
        if (!UiUtils.isTablet()) {
            tabs.setDistributeEvenly(true);
        }

        // The tab strip is built from the pager's adapter, so this call comes after setAdapter.
        tabs.setViewPager(pager);

        // Depends on mainView from onAttach and fixture from onCreate, both of which run before
        // onCreateView in the fragment lifecycle.
        updateMainView();


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement MainView leaves mainView null.
        if (activity instanceof MainView) {
            mainView = (MainView) activity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the enableSlidingMenu(false) made in updateMainView when this view was built.
        mainView.enableSlidingMenu(true);
    }

    // private methods

    private void updateMainView() {
        FspTitleBar fspTitleBar = mainView.getTitleBar();

        // For example, home "Reds" and away "Blues" give the title "Reds vs Blues".
        fspTitleBar.showTitle(fixture.getHomeTeamName() + " vs " + fixture.getAwayTeamName());
        fspTitleBar.showLeftBackButton();
        fspTitleBar.hideRightItem();

        mainView.enableSlidingMenu(false);
    }

    private String createStatsUrl(String viewType) {
        // For example, a base string B and the view type "team" give "B&view=team".
        return getArguments().getString(KEY_STATS_BASE_URL) + "&view=" + viewType;
    }
}
