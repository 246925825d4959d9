/*
 * Declares the main screen presenter's operations: attaching the MainView, loading the page list,
 * forwarding to pages from URIs, fetching the data auth token and settings, sign-in and login
 * results, opening live TV, fixtures, football stats and media playlists, and setting or clearing
 * the live progress alarm.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.app.Activity;
import android.net.Uri;

import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.presentation.event.OnFixtureItemClicked;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.view.MainView;

public interface MainViewPresenter extends LifecyclePresenter {

    void setMainView(MainView mainView);

    void loadPageList();

    /**
     * Three overloads cover forwarding with a page, with a page and a forwarded flag, or with only
     * the flag.
     */
    void forwardPage(Uri[] forwardingUri, PageEntity pageEntity);

    void forwardPage(Uri[] forwardingUri, PageEntity pageEntity, boolean isForwarded);

    void forwardPage(Uri[] forwardingUri, boolean isForwarded);

    void onForwardingPage(Activity activity);

    void setIsHandlingPageForward(boolean isHandlingPageForward);

    void fetchMpxDataAuthToken();

    void fetchAllSettings();

    void updateRegion();

    void onSignInClicked();

    /**
     * onDestroy from LifecyclePresenter is declared again here.
     */
    @Override
    void onDestroy();

    void onShowLiveTv(String forwardingChannelName, PageEntity pageEntity);

    void onLoginResult(int requestCode, int resultCode);

    void onFixtureItemClicked(OnFixtureItemClicked event);

    void onShowFootballStats(FootballFixture matchFixture);

    void onShowMediaPlaylist(FspBaseMedia media, String episodeGuid, PageEntity pageEntity);

    void refreshSubscribedTopicsAndShows();

    void initLiveProgressAlarm();

    void clearLiveProgressAlarm();

}
