/*
 * Shows stats for the team in one standings row. On phones the view is wrapped in a
 * pull-to-refresh container; on tablets it is shown on its own. instantiate stores the
 * StandingsItem and its team name. The first onCreateView builds a FootballTeamStatsViewPresenter
 * over a use case backed by the teams service, wires it to the view and calls fetchTeamData. The
 * presenter is registered on the default EventBus between onStart and onStop. Only on phones is
 * this fragment set as the presenter's listener, so onVideosLoaded ends a pull-to-refresh there.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.valroto.android.fsp.presentation.presenter.FootballTeamStatsViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.FootballTeamStatsView;
import com.valroto.android.fsp.presentation.view.FootballTeamStatsViewImpl;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.phone.PullRefreshFootballTeamStats;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;

public class FootballTeamStatsFragment extends FspPageFragment implements
        PullToRefreshBase.OnRefreshListener2,
        FootballTeamStatsViewPresenter.EventListener {
    private static final String KEY_STANDINGS_ITEM = "KEY_STANDINGS_ITEM";

    public static FootballTeamStatsFragment instantiate(StandingsItem standingsItem) {
        FootballTeamStatsFragment fragment = new FootballTeamStatsFragment();

        Bundle args = new Bundle();
        // FspPageFragment reads the team name under KEY_PAGE_NAME as the screen name for
        // analytics.
        args.putString(KEY_PAGE_NAME, standingsItem.getTeamName());
        args.putSerializable(KEY_STANDINGS_ITEM, standingsItem);

        fragment.setArguments(args);

        return fragment;
    }

    private FootballTeamStatsView statsView;
    private View rootView;
    private PullToRefreshBase pullRefreshView;
    private CountryInfo country;
    private String accessToken;
    private boolean isTablet;
    private FootballTeamStatsViewPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the presenter and the first fetch are created once per instance; returning to
        // the page reuses them without fetching again.
        if (rootView == null) {
            initData();
            rootView = initView();
            fetchTeamData();
        }

        updateMainView();

        return rootView;
    }

    // private methods

    private void updateMainView() {
        // The title is read from the arguments each time, so no field has to hold the standings
        // row.
        StandingsItem standingsItem = (StandingsItem) getArguments().getSerializable(KEY_STANDINGS_ITEM);

        // The host activity must implement MainView, or this cast throws; it is looked up each
        // call rather than kept from onAttach.
        MainView mainView = (MainView) getActivity();
        FspTitleBar fspTitleBar = mainView.getTitleBar();

        fspTitleBar.showLeftBackButton();
        fspTitleBar.showTitle(standingsItem.getTeamName());
        fspTitleBar.hideRightItem();

        mainView.enableSlidingMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter exists by now because onCreateView runs before onStart. It receives bus
        // events only while the fragment is started.
        EventBus.getDefault().register(presenter);
    }

    @Override
    public void onStop() {
        // Mirrors the register call in onStart, so each start is matched by exactly one
        // unregister.
        EventBus.getDefault().unregister(presenter);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void initData() {
        // Each fragment instance builds its own data store and use case.
        ServiceFactory serviceFactory = FspApp.getServiceFactory();

        FspCloudDataStore fspRepository = new FspCloudDataStore.Builder()
                .setOptaTeamsService(serviceFactory.getOptaTeamsService())
                .build();

        // The use case takes a cached thread pool, an AndroidMainThreadExecutor and a repository
        // that holds only the teams service.
        FspUsecaseImpl usecase = new FspUsecaseImpl(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                fspRepository);


        accessToken = P.getAccessToken();
        country = PresentationUtils.getSupportedCountry();
        isTablet = UiUtils.isTablet();

        presenter = new FootballTeamStatsViewPresenter(
                usecase,
                (StandingsItem) getArguments().getSerializable(KEY_STANDINGS_ITEM),
                getResources(),
                accessToken,
                country,
                isTablet);
    }

    private void fetchTeamData() {
        presenter.fetchTeamData();
    }

    private View initView() {
        // On tablets there is no refresh container and no event listener, so the pull-down and
        // onVideosLoaded paths are used only on phones.
        if (UiUtils.isTablet()) {
            statsView = new FootballTeamStatsViewImpl(getActivity());
        } else {
            pullRefreshView = new PullRefreshFootballTeamStats(getActivity());
            PullToRefreshBase pullToRefreshBase = pullRefreshView;
            // The refreshable view inside PullRefreshFootballTeamStats is expected to implement
            // FootballTeamStatsView.
            statsView = (FootballTeamStatsView) pullToRefreshBase.getRefreshableView();
            pullToRefreshBase.setOnRefreshListener(this);
            presenter.setEventListener(this);
        }

        statsView.showLoading(true);

        presenter.setView(statsView);
        statsView.setPresenter(presenter);

        // On tablets pullRefreshView stays null, so the stats view itself is returned; on phones
        // the container is returned.
        return pullRefreshView == null ? (View) statsView : pullRefreshView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down repeats the team fetch made when the view was first built.
        fetchTeamData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onVideosLoaded() {
        // Only reached on phones, the only case where initView registers this fragment as the
        // presenter's listener.
        pullRefreshView.onRefreshComplete();
    }
}
