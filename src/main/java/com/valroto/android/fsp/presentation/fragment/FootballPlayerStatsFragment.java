/*
 * Shows one player's stats page inside a pull-to-refresh container and reloads the player's videos
 * when the user pulls down. instantiate puts the player, a video feed template and the page name
 * into the arguments. On the first onCreateView, initData builds a
 * FootballPlayerStatsViewPresenter from those arguments plus the access token, country and tablet
 * flag. initView then wires the presenter, the view and the refresh listener to each other, and
 * fetchPlayerVideos starts the load. The presenter reports completion through onVideosLoaded,
 * which ends the refresh indicator, and it is torn down in onDestroy.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.presenter.FootballPlayerStatsViewPresenter;
import com.valroto.android.fsp.presentation.presenter.FootballTeamStatsViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.phone.FootballPlayerStatsViewImpl;
import com.valroto.android.fsp.presentation.view.phone.PullRefreshFootballPlayerStatsView;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FootballPlayerStatsFragment extends FspPageFragment implements
        PullToRefreshBase.OnRefreshListener2, FootballTeamStatsViewPresenter.EventListener {
    private static final String KEY_PLAYER = "KEY_PLAYER";
    private static final String KEY_VIDEO_FEED_TEMPLATE = "KEY_VIDEO_FEED_TEMPLATE";

    public static FootballPlayerStatsFragment instantiate(OptaTeamEntity.OptaPlayerEntity player, String videoFeedTemplate) {
        FootballPlayerStatsFragment fragment = new FootballPlayerStatsFragment();

        Bundle args = new Bundle();
        // The page name serves two uses: FspPageFragment reads it as the analytics screen name,
        // and updateMainView uses it as the title.
        args.putString(KEY_PAGE_NAME, player.getName());
        args.putString(KEY_VIDEO_FEED_TEMPLATE, videoFeedTemplate);
        args.putSerializable(KEY_PLAYER, player);

        fragment.setArguments(args);

        return fragment;
    }

    private FootballPlayerStatsViewImpl statsView;
    private View rootView;
    private PullToRefreshBase pullrefreshView;
    private CountryInfo country;
    private String accessToken;
    private FootballPlayerStatsViewPresenter presenter;
    private MainView mainView;

    private boolean isTablet;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement MainView, or this cast throws.
        mainView = (MainView) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so returning to this fragment reuses the built view
        // and its presenter, and fetches only once per instance.
        if (rootView == null) {
            initData();
            rootView = initView();
            fetchPlayerData();
        }

        // Runs every time the view is handed back, so the title bar and sliding menu are restored
        // when the user returns to this page.
        updateMainView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null if the view was never created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    // private methods

    private void initData() {
        Bundle args = getArguments();

        OptaTeamEntity.OptaPlayerEntity player = (OptaTeamEntity.OptaPlayerEntity) args.getSerializable(KEY_PLAYER);
        String videoFeedTemplate = args.getString(KEY_VIDEO_FEED_TEMPLATE);

        // These values are captured once per instance, because initData only runs while rootView
        // is still null.
        accessToken = P.getAccessToken();
        country = PresentationUtils.getSupportedCountry();
        isTablet = UiUtils.isTablet();

        presenter = new FootballPlayerStatsViewPresenter(player, videoFeedTemplate, getResources(), accessToken, country, isTablet);
    }

    private void fetchPlayerData() {
        presenter.fetchPlayerVideos();
    }

    private View initView() {
        pullrefreshView = new PullRefreshFootballPlayerStatsView(getActivity());
        PullToRefreshBase base = pullrefreshView;
        // The refreshable view inside PullRefreshFootballPlayerStatsView is expected to be a
        // FootballPlayerStatsViewImpl.
        statsView = (FootballPlayerStatsViewImpl) base.getRefreshableView();

        // The loading state stays on until the presenter updates the view.
        statsView.showLoading(true);

        // Wires three links: the presenter gets the view to update, gets this fragment to report
        // loaded videos to, and the view gets a reference back to the presenter.
        presenter.setView(statsView);
        presenter.setEventListener(this);
        statsView.setPresenter(presenter);

        // Routes pull gestures to onPullDownToRefresh and onPullUpToRefresh.
        base.setOnRefreshListener(this);

        return base;
    }

    private void updateMainView() {
        // On tablets the title bar and sliding menu are left unchanged.
        if (UiUtils.isTablet()) {
            return;
        }

        FspTitleBar fspTitleBar = mainView.getTitleBar();

        fspTitleBar.showTitle(getArguments().getString(KEY_PAGE_NAME));
        fspTitleBar.showLeftBackButton();
        fspTitleBar.hideRightItem();

        mainView.enableSlidingMenu(false);
    }

    @Override
    protected void logScreenView() {
        // Screen views are logged only on phones; on tablets this fragment sends none.
        if (!UiUtils.isTablet()) {
            super.logScreenView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down repeats the same video fetch as the first load.
        fetchPlayerData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onVideosLoaded() {
        // Called by the presenter after a load, which stops the refresh indicator for both the
        // first fetch and any pull-down.
        pullrefreshView.onRefreshComplete();
    }
}
