/*
 * Declares what the main screen offers its presenter. It covers sliding and side menus, screen
 * orientation and brightness, and splash, maintenance, update and sunset notices. It also covers
 * login, the user profile menu, and navigation to sport pages, F1 and football stats, fixture
 * alerts, live TV, playlists, web pages, alerts, sections and TV listings. Through
 * TitleBarContainerView it also carries the title bar contract. Several navigation methods take a
 * PageEntity named portalModule along with their target, and the page back stack can be cleared or
 * forwarded to a featured subpage by root page id.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.StandingsItem;

import java.util.List;

public interface MainView extends TitleBarContainerView {

    void slideMenu(boolean includePageMenu);

    void enableSlidingMenu(boolean enable);

    void correctScreenOrientation();

    void showFeedback();

    /**
     * Brightness is passed in as a float change, named delta_brightness, rather than a level;
     * getBrightness reads the current value.
     */
    void adjustBrightness(float delta_brightness);

    float getBrightness();

    void showHelp();

    void checkToHideLiveTvSideMenuItem();

    void showReminderSetup();

    void showF1RaceDetails(F1Round round);

    void showF1Profile(String title, String driverId);

    void showFootballMatchStats(FootballFixture footballFixture);

    void showSportPage(PageEntity page, String sport);

    void showMaintenanceView();

    void showForceUpdateDialog();

    void setRequestedOrientation(int screenOrientation);

    /**
     * Player stats need the team id along with the player entity, while team stats start from a
     * standings row.
     */
    void showFootballPlayerStats(OptaTeamEntity.OptaPlayerEntity player, String teamId);

    void showFootballTeamStats(StandingsItem standingItem);

    void updateUserProfileMenu();

    void onAppConfigLoaded();

    void showAppConfigLoadFailed();

    void tryHideSplashViewOnTaskFinished();

    void showFixtureAlert(FootballFixture footballFixture, FspMedia media);

    void hidePageForwardWaitingView();

    void showPageForwardWaitingView();

    void showLoginView(int ssoLoginCode);

    void showSunsetAlertMessage();

    void onTapToSignInFromVideoPlayer(FspMedia media, int playSegment, PageEntity portalModule);

    void showMediaPlaylist(FspBaseMedia media, int playSegment, PageEntity portalModule);

    void showLiveTv(String channelId, PageEntity portalModule);

    void showWebPage(String targetUrl, String title, PageEntity portalModule);

    void showMyAlerts(PageEntity portalModule);

    void showSectionDetails(Section section, String title, boolean isTitleVisible, boolean isSectionListEnabled, PageEntity portalModule);

    void showSectionList(String title, String thumbnail, String description, PageEntity portalModule);

    void clearPageBackStack();

    void forwardFeaturedSubpage(String rootPageId);

    void showTvListings();

    void showFeatured();

    void showSunsetBlockMessage();

    void showSideMenuSportItems(List<PageEntity> sideMenuSportItems);
}
