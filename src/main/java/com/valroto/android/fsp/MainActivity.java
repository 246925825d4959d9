/*
 * Hosts the app's main screen: a splash overlay, a title bar, a left sliding side menu and one
 * fragment container whose content is replaced on each navigation. Startup runs in two stages:
 * onCreate builds the splash presenter and sliding menu and starts an asynchronous config fetch,
 * then onAppConfigLoaded builds the side menu, data stores and presenters and shows the home page.
 * Navigation requests arrive as side-menu callbacks, as MainView calls from the presenter, or as
 * EventBus events received only between onStart and onStop, and most end in showContentFragment.
 * Live media and live TV first pass through a shutdown-check presenter.
 */
package com.valroto.android.fsp;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valroto.android.fsp.ads.DFPInterstitialAdManager;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.analytics.FspAnalyticsFactory;
import com.valroto.android.fsp.data.api.CountryService;
import com.valroto.android.fsp.data.api.LanguageService;
import com.valroto.android.fsp.data.api.RegionService;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.datastore.ShuttingDownFeatureDataStore;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.AppConfigUsecase;
import com.valroto.android.fsp.domain.interactor.CheckShutdownLiveContentUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.manager.impl.AppLanguageManagerImpl;
import com.valroto.android.fsp.presentation.event.ClickToPlayMediaEvent;
import com.valroto.android.fsp.presentation.event.CompetitionListingItemClickEvent;
import com.valroto.android.fsp.presentation.event.EventForwardFeaturedSubpage;
import com.valroto.android.fsp.presentation.event.HomeContentLoadingFinished;
import com.valroto.android.fsp.presentation.event.MediaNotAvailableEvent;
import com.valroto.android.fsp.presentation.event.OnArticleListingItemClicked;
import com.valroto.android.fsp.presentation.event.OnClickF1Calendar;
import com.valroto.android.fsp.presentation.event.OnEditionChanged;
import com.valroto.android.fsp.presentation.event.OnFixtureItemClicked;
import com.valroto.android.fsp.presentation.event.OnOptaPlayerItemClicked;
import com.valroto.android.fsp.presentation.event.OnPinnedBannerItemClicked;
import com.valroto.android.fsp.presentation.event.OnReminderSetupStart;
import com.valroto.android.fsp.presentation.event.OnSectionDetailCoverClicked;
import com.valroto.android.fsp.presentation.event.OnShareButtonClicked;
import com.valroto.android.fsp.presentation.event.OnSimpleTableItemClicked;
import com.valroto.android.fsp.presentation.event.OnStandingsTeamItemClicked;
import com.valroto.android.fsp.presentation.event.ShowListingItemClickEvent;
import com.valroto.android.fsp.presentation.event.ShowMobileMediaCommentViewEvent;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.fragment.ArticleCommentMobileFragment;
import com.valroto.android.fsp.presentation.fragment.CompetitionAlertFragment;
import com.valroto.android.fsp.presentation.fragment.F1ProfileFragment;
import com.valroto.android.fsp.presentation.fragment.F1RoundDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.FixtureAlertDialogFragment;
import com.valroto.android.fsp.presentation.fragment.FootballMatchStatsFragment;
import com.valroto.android.fsp.presentation.fragment.FootballPlayerStatsFragment;
import com.valroto.android.fsp.presentation.fragment.FootballTeamStatsFragment;
import com.valroto.android.fsp.presentation.fragment.ForceUpdateDialog;
import com.valroto.android.fsp.presentation.fragment.HomePageFragment;
import com.valroto.android.fsp.presentation.fragment.LiveTvFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.MyAlertFragment;
import com.valroto.android.fsp.presentation.fragment.ReminderSetupContainerFragment;
import com.valroto.android.fsp.presentation.fragment.ReminderSetupFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.ShowSubscribingDialogFragment;
import com.valroto.android.fsp.presentation.fragment.ShutdownLiveContentDialog;
import com.valroto.android.fsp.presentation.fragment.SimpleWebPageFragment;
import com.valroto.android.fsp.presentation.fragment.SportPageFragment;
import com.valroto.android.fsp.presentation.fragment.TitleBarContainerDialogFragment;
import com.valroto.android.fsp.presentation.fragment.UpcomingMediaAlertFragment;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.model.ShowSubscription;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.valroto.android.fsp.presentation.presenter.AppConfigPresenter;
import com.valroto.android.fsp.presentation.presenter.FspSharingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.MainViewPresenter;
import com.valroto.android.fsp.presentation.presenter.MainViewPresenterImpl;
import com.valroto.android.fsp.presentation.presenter.ShutdownLivePromptPresenter;
import com.valroto.android.fsp.presentation.presenter.SplashViewPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.SharingOptionsPopup;
import com.valroto.android.fsp.presentation.view.ShutdownLivePromptView;
import com.valroto.android.fsp.presentation.view.SideMenu;
import com.valroto.android.fsp.presentation.view.SlidingSharingOptionsListView;
import com.valroto.android.fsp.presentation.view.SplashView;
import com.valroto.android.fsp.presentation.view.TitleBarContainerView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.push.RegistrationIntentService;
import com.valroto.android.fsp.sharing.FacebookSharer;
import com.valroto.android.fsp.sharing.TwitterSharer;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The same instance is the view for several presenters (main view, title bar container, shutdown
 * prompt) and the listener for splash and side-menu events, so callbacks from all of them land
 * here on the main thread.
 */
public class MainActivity extends BaseActivity implements MainView,
		TitleBarContainerView, SplashViewPresenter.EventListener, SideMenu.SideMenuEventListener,
		ShutdownLivePromptView {

	/**
	 * Request code for the storage permission request made at launch.
	 */
	private static final int RC_PERMISSIONS = 1;

	private RelativeLayout rlActivityContainer;
	private FspTitleBar titleBar;
	/**
	 * Splash overlay inside rlActivityContainer. onInterstitialAdFinished removes it from the
	 * layout, but the field keeps its reference.
	 */
	private SplashView viewSlash;

	/**
	 * Phone-only sharing overlay, inflated again for each share event. tryHideSharingView checks
	 * its visibility so that Back can close it.
	 */
	private SlidingSharingOptionsListView sharingListingView;

	/**
	 * Progress dialog shown while a deep-link page forward runs. showPageForwardWaitingView
	 * replaces it and hidePageForwardWaitingView dismisses it.
	 */
	private ProgressDialog forwardPageProgressDlg;

	/**
	 * Created in initSideMenu only after the app config has loaded, so every method that touches
	 * it assumes onAppConfigLoaded has run.
	 */
	private SideMenu sideMenuView;
	/**
	 * Constructed in initViews and configured later in initSideMenu. Sliding stays disabled until
	 * the splash view is gone.
	 */
	private SlidingMenu slidingMenu;
	/**
	 * Evaluated once, when the activity is constructed. It chooses popups and dialogs on tablets,
	 * and full-screen fragments or separate activities on phones.
	 */
	private boolean isTablet = UiUtils.isTablet();

	/**
	 * Counts finished startup tasks and decides when the splash is done. It is created in
	 * initViews, so it already exists when onStart and onStop use it.
	 */
	private SplashViewPresenter splashViewPresenter;

	/**
	 * Assigned from FspApp in initData. fetchAppConfig builds its own separate
	 * AppLanguageManagerImpl for the config presenter.
	 */
	private AppLanguageManager appLanguageManager;

	private AppConfigPresenter appConfigPresenter;
	/**
	 * Built in initData once config is loaded. Page loading, page forwarding, login and media
	 * playback all go through it.
	 */
	private MainViewPresenter mainViewPresenter;
	/**
	 * Set up in onCreate and asked to show its ad when the splash finishes.
	 */
	private DFPInterstitialAdManager interstitialAdManager;

	private FacebookSharer fbSharing;
	private FspSharingViewPresenter sharingViewPresenter;
	/**
	 * Created in onAppConfigLoaded. It checks live TV and live media first, then either shows the
	 * shutdown dialog or calls proceedLiveTV or proceedLiveMedia.
	 */
	private ShutdownLivePromptPresenter shutdownLiveContentPresenter;
	/**
	 * Tracks the current shutdown dialog so that a new one, or onStop, can dismiss it.
	 */
	private Dialog shutdownLiveContentDialog;
	/**
	 * Tablet-only sharing popup, tracked so that Back can dismiss it.
	 */
	private SharingOptionsPopup sharingOptionsPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only asks for the permission; startup continues without waiting for the user's answer.
		checkAppLaunchPermissions();

		// Records campaign data from the launch intent's URI before anything else is set up.
		checkCampaignData(getIntent());

		// Pops any back-stack entries the fragment manager restored in super.onCreate, so the
		// container starts empty before the home page is pushed.
		clearPageBackStack();

		setContentView(R.layout.activity_main);

		// Must follow setContentView because it finds the title bar, splash and container views by
		// id.
		initViews();

		// Starts the asynchronous config load. The result arrives later through onAppConfigLoaded
		// or showAppConfigLoadFailed.
		fetchAppConfig();

		initPushNotification();

		// The interstitial is prepared now so it is ready when the splash finishes.
		initInterstitialAd();

	}

	private void checkAppLaunchPermissions() {
		String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { perm }, RC_PERMISSIONS);
		}
	}

	@Override
	public void onAppConfigLoaded() {
		L.get().d("onAppConfigLoaded");

		// Counts config loading as one finished splash task.
		tryHideSplashViewOnTaskFinished();

		initSideMenu();

		sideMenuView.setEditionList(P.getSelectedEdition(), appConfigPresenter.getLoadedEditions());

		this.initData();

		mainViewPresenter.loadPageList();

		mainViewPresenter.fetchMpxDataAuthToken();

		mainViewPresenter.fetchAllSettings();

		mainViewPresenter.initLiveProgressAlarm();

		mainViewPresenter.updateRegion();

		mainViewPresenter.refreshSubscribedTopicsAndShows();

		// Created after initData because its proceed callbacks call into mainViewPresenter.
		shutdownLiveContentPresenter = createShutdownLiveContentCheckingPresenter();

		// Pushes the home page. Its later HomeContentLoadingFinished event counts down another
		// splash task and starts page forwarding.
		showFeatured();
	}

	private ShutdownLivePromptPresenter createShutdownLiveContentCheckingPresenter() {
		// Wires a usecase that works on a new cached thread pool and posts results on the Android
		// main thread, then binds this activity as the prompt view.
		ShuttingDownFeatureDataStore shuttingDownFeatureDataStore = new ShuttingDownFeatureDataStore();
		CheckShutdownLiveContentUsecase checkShutdownLiveContentUsecase = new CheckShutdownLiveContentUsecase(
				Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), shuttingDownFeatureDataStore);
		ShutdownLivePromptPresenter presenter = new ShutdownLivePromptPresenter(checkShutdownLiveContentUsecase);
		presenter.setView(this);
		return presenter;
	}

	@Override
	public void showAppConfigLoadFailed() {
		// The dialog cannot be cancelled and its only button finishes the activity, so a failed
		// config load ends this screen.
		new AlertDialog.Builder(this).setMessage(R.string.dialog_config_load_failed_message)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}

	@Override
	public void checkToHideLiveTvSideMenuItem() {
		// Hides the live TV menu entry when the region setting for the selected edition is empty
		// or null. Nothing here shows it again, so its visible state comes from the layout.
		View liveTvItem = sideMenuView.findViewById(R.id.tv_live);
		String entry = P.getRegionSettingEntry("PREF_SETTING_LIVE_TV", P.getSelectedEdition().getCode());
		if (TextUtils.isEmpty(entry)) {
			liveTvItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts an event to forward to the given featured subpage.
	 */
	@Override
	public void forwardFeaturedSubpage(String subpage) {
		EventBus.getDefault().post(new EventForwardFeaturedSubpage(subpage));
	}

	@Override
	public void showSunsetBlockMessage() {
		// Blocking the splash task counter keeps the splash on screen, so startup never moves past
		// it. The splash then shows the localized messages and a URL decoded from its localized
		// text.
		splashViewPresenter.blockInitTasksCounter();

		String blockMessage = appLanguageManager.getText(R.string.lockey_sunset_block_message);
		String redirectMessage = appLanguageManager.getText(R.string.lockey_sunset_redirect_message);
		String resultUrlName = appLanguageManager.getText(R.string.lockey_sunset_redirect_url);

		viewSlash.showSunsetBlockMessage(blockMessage, redirectMessage, Uri.decode(resultUrlName));
	}

	@Override
	public void showSunsetAlertMessage() {
		// Non-blocking variant: a dialog whose positive button opens the decoded redirect URL in
		// another app and whose negative button only closes the dialog.
		String alertMessage = appLanguageManager.getText(R.string.lockey_sunset_alert_message);
		String redirectMessage = appLanguageManager.getText(R.string.lockey_sunset_redirect_message);
		String gotItMessage = appLanguageManager.getText(R.string.lockey_action_gotit);
		String resultUrlName = appLanguageManager.getText(R.string.lockey_sunset_redirect_url);

		new AlertDialog.Builder(this)
				.setMessage(alertMessage)
				.setPositiveButton(redirectMessage, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent openWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(resultUrlName)));
						// If no app can handle the view intent, the exception is swallowed and the
						// dialog simply closes.
						try {
							startActivity(openWebsite);
						} catch (ActivityNotFoundException noActivityFound) {
							/* do nothing */
						}
					}
				}).setNegativeButton(gotItMessage, null).show();
	}

	private void fetchAppConfig() {

		// Builds the config usecase over the region, country and language services, running work
		// on a new cached thread pool and delivering results on the main thread.
		RegionService regionService = FspApp.getServiceFactory().getRegionService();
		CountryService countryService = FspApp.getServiceFactory().getCountryService();
		LanguageService languageService = FspApp.getServiceFactory().getLanguageService();

		AppConfigUsecase appConfigUsecase = new AppConfigUsecase(Executors.newCachedThreadPool(),
				new AndroidMainThreadExecutor(), regionService, countryService, languageService);

		// This local has the same name as the field, but the field stays null until initData
		// assigns it.
		AppLanguageManagerImpl appLanguageManager = new AppLanguageManagerImpl(MainActivity.this);
		appConfigPresenter = new AppConfigPresenter(appConfigUsecase, appLanguageManager);
		appConfigPresenter.setView(this);
		appConfigPresenter.fetchAppConfig();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the width or offset from dimension resources, which can resolve differently
		// after rotation. setSideMenuWidth returns early when the menu does not exist yet.
		setSideMenuWidth();
	}

	@Override
	public void onBackPressed() {
		// Hide sharing options view
		if (tryHideSharingView()) {
			return;
		}
		// Hide side menu
		if (tryHideMenu()) {
			return;
		}

		// Back to the previous page or exit app
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			super.onBackPressed();
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Both presenters are null-checked because onDestroy can run before config loading assigns
		// them, for example after a config failure.
		if (mainViewPresenter != null) {
			mainViewPresenter.clearLiveProgressAlarm();
			mainViewPresenter.onDestroy();
		}
		if (appConfigPresenter != null) {
			appConfigPresenter.onDestroy();
		}
		// Campaign data recorded from intents is cleared together with the activity.
		FspApp.getFspAnalytics().clearCampaignData();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// All onEvent handlers below are EventBus subscribers, so they receive events only between
		// this call and the unregister in onStop.
		registerEventBus();
		splashViewPresenter.resumeSplashView();
		// In case that page has been initialized, main view
		// will not have the chance to start page forwarding. So here the
		// forwarding action is started in onStart method.
		if (splashViewPresenter.isSplashViewFinished()) {
			mainViewPresenter.onForwardingPage(this);
		}
	}

	@Override
	protected void onStop() {
		// The shutdown dialog is dismissed before unregistering so none stays attached while the
		// activity is stopped.
		dismissShutdownLiveContentIfAny();
		unregisterEventBus();
		super.onStop();
		// Pausing the splash runs after super.onStop and mirrors the resume in onStart.
		splashViewPresenter.pauseSplashView();
	}

	/*
	 * A new intent restarts page forwarding once the splash view has finished.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, whose data the presenter
		// forwards to.
		setIntent(intent);
		checkCampaignData(intent);
		if (splashViewPresenter.isSplashViewFinished()) {
			// Clears the presenter's handling flag before asking it to forward again for the new
			// intent.
			mainViewPresenter.setIsHandlingPageForward(false);
			mainViewPresenter.onForwardingPage(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to both the login handler and the Facebook sharer without filtering by
		// request code. Login results come from showLoginView, which starts LoginActivity with the
		// request code the presenter chose.
		super.onActivityResult(requestCode, resultCode, data);
		if (mainViewPresenter != null) {
			mainViewPresenter.onLoginResult(requestCode, resultCode);
		}
		if (fbSharing != null) {
			fbSharing.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void checkCampaignData(Intent intent) {
		// Only intents that carry a data URI are recorded, and the whole URI string is passed to
		// analytics.
		if (intent == null || intent.getData() == null) {
			return;
		}
		String uriData = intent.getData().toString();

		FspApp.getFspAnalytics().setCampaignData(uriData);

	}

	private void initPushNotification() {
		// Create a push device first if no device id is stored yet.
		if (TextUtils.isEmpty(P.getPushDeviceId())) {
			Intent createIntent = new Intent(this, RegistrationIntentService.class);
			createIntent.setAction("ACTION_CREATE_PUSH_DEVICE");
			RegistrationIntentService.enqueueWork(this, createIntent);
		}

		Intent intent = new Intent(this, RegistrationIntentService.class);
		intent.setAction("ACTION_UPDATE_PUSH_TOKEN");
		RegistrationIntentService.enqueueWork(this, intent);
	}

	private boolean tryHideSharingView() {
		// Checked before the popup; either visible view consumes the Back press and reports true.
		if (sharingListingView != null && sharingListingView.getVisibility() == View.VISIBLE) {
			sharingListingView.dismiss();
			return true;
		}

		if (sharingOptionsPopup != null && sharingOptionsPopup.isShowing()) {
			sharingOptionsPopup.dismiss();
			return true;
		}

		return false;
	}

	/**
	 * Returns the instance created in initViews, which is not configured until initSideMenu runs.
	 */
	public SlidingMenu getPreparedSlidingMenu() {
		return slidingMenu;
	}

	private void initSideMenu() {
		// Configures the menu created in initViews: left side, opened by dragging from the
		// screen-edge margin, with the side menu view as its content and only the content area
		// sliding.
		sideMenuView = new SideMenu(this);
		sideMenuView.setEventListener(this);
		sideMenuView.updateUserStatus();

		slidingMenu = getPreparedSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setSideMenuWidth();
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setMenu(sideMenuView);
		slidingMenu.setShadowDrawable(R.drawable.sidemenu_vertical_shadow);
		slidingMenu.setShadowWidthRes(R.dimen.sidemenu_vertical_shadow_width);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// Sliding stays off while the splash is showing; onInterstitialAdFinished turns it on.
		slidingMenu.setSlidingEnabled(false);
	}

	private void setSideMenuWidth() {
		// Returns early when called before initViews has created the menu.
		if (slidingMenu == null) {
			return;
		}

		// Tablets get a fixed menu width. Phones get a fixed offset, so the menu is the screen
		// width minus that offset and grows with the screen.
		if (isTablet) {
			slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_behind_width);
		} else {
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_behind_offset);
		}
	}

	@Override
	public void showSideMenuSportItems(List<PageEntity> pages) {
		sideMenuView.setSportItems(pages);
	}

	@Override
	public void updateUserProfileMenu() {
		sideMenuView.updateUserStatus();
	}

	@Override
	public void showTvListings() {
		// The separator is always '?', so the result is a well-formed query only when the setting
		// has no query string yet. For example, base/tv with device id abc gives
		// base/tv?deviceId=abc.
		String profileUrl = P.getRegionSettingEntry("PREF_SETTING_TV_LISTING", P.getSelectedEdition().getCode());
		String deviceId = P.getPushDeviceId();

		profileUrl += "?deviceId=" + deviceId;
		showContentFragment(SimpleWebPageFragment.instantiate(profileUrl, getString(R.string.fsp_title_tv_listing),
				appLanguageManager.getText(getString(R.string.lockey_menu_tv_listings)), null));
	}

	@Override
	public void enableSlidingMenu(boolean isEnabled) {
		// Called with true from onInterstitialAdFinished once the splash is gone.
		slidingMenu.setSlidingEnabled(isEnabled);
	}

	@Override
	public void slideMenu(boolean isOpen) {
		if (isOpen) {
			// Opens or closes the menu with the library's default animation; onSideMenuNavigation
			// uses false to close it after every selection.
			getPreparedSlidingMenu().showMenu();
		} else {
			getPreparedSlidingMenu().showContent();
		}
	}

	private void initViews() {
		// Must run after setContentView; each findViewById cast assumes the layout defines these
		// view types.
		titleBar = (FspTitleBar) findViewById(R.id.titlebar);
		titleBar.showLeftMenuButton();
		titleBar.showLogo();

		viewSlash = (SplashView) findViewById(R.id.view_splash);
		splashViewPresenter = new SplashViewPresenter();
		splashViewPresenter.setEventListener(this);
		splashViewPresenter.setView(viewSlash);

		rlActivityContainer = (RelativeLayout) findViewById(R.id.layout_activity_container);
		// Only constructed here; initSideMenu configures and attaches it later.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void showMyAlerts(PageEntity page) {
		// Avoid to re-show duplicate my alert view
		Fragment fragment = getCurrentFragmentContainer();
		// Compares the exact class of the fragment currently in the container, so tapping My
		// Alerts again while it is showing does nothing.
		if (fragment != null && fragment.getClass() == MyAlertFragment.class) {
			return;
		}
		showContentFragment(MyAlertFragment.instantiate(this, page));
	}

	private Fragment getCurrentFragmentContainer() {
		// The fragment currently in the single content container, or null if nothing is shown.
		return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Override
	public void showHelp() {
		// Like the other fixed web pages, it passes a non-localized resource title and a localized
		// title text from the language manager.
		showContentFragment(SimpleWebPageFragment.instantiate(
				P.getRegionSettingEntry("PREF_SETTING_HELP", P.getSelectedEdition().getCode()),
				getString(R.string.fsp_title_help),
				appLanguageManager.getText(getString(R.string.lockey_menu_help)), null));
	}

	@Override
	public void showFeedback() {
		String feedBackUrl = P.getRegionSettingEntry("PREF_SETTING_FEEDBACK", P.getSelectedEdition().getCode());
		showContentFragment(SimpleWebPageFragment.instantiate(feedBackUrl, getString(R.string.fsp_title_feedback),
				appLanguageManager.getText(getString(R.string.lockey_menu_feedback)), null));
	}

	@Override
	public void showWebPage(String url, String title, PageEntity page) {
		// Uses the same title for both title parameters.
		showContentFragment(SimpleWebPageFragment.instantiate(url, title, title, page));
	}

	@Override
	public void showSectionList(String title, String subtitle, String sectionType, PageEntity page) {
		showContentFragment(SectionListFragment.instantiate(title, subtitle, sectionType, page));
	}

	public void onEvent(TitleBarItemViewClicked event) {
		// Value 0 reveals the side menu and value 2 pops one page; any other value is ignored.
		switch (event.getItem()) {
		case 0:
			// Must run before showMenu changes the state, because the helper's isMenuShowing check
			// decides whether an opening is logged.
			logMenuRevealAnalyticsEvent();
			// Log if menu is not showing. The log means that menu is going to animate to open.
			getPreparedSlidingMenu().showMenu(!getPreparedSlidingMenu().isMenuShowing());
			break;
		case 2:
			getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	private void logMenuRevealAnalyticsEvent() {
		// Nothing is sent when the menu is already showing. Otherwise it sends Navigation/Open
		// with the title bar text as the screen name and the login info as extra parameters.
		if (getPreparedSlidingMenu().isMenuShowing()) {
			return;
		}
		String screenName = FspAnalyticsFactory.getTitleBarText(titleBar);

		FspApp.getFspAnalytics().sendEvent(screenName, "Navigation",
				"Open", null,
				new EventParamsBuilder().loginInfo(P.getLoggedInUserInfo()).build());
	}

	/*
	 * Setup sharing and main view presentation logics once the app config is loaded.
	 */
	private void initData() {
		fbSharing = new FacebookSharer(this);
		TwitterSharer twSharing = new TwitterSharer(this);

		sharingViewPresenter = new FspSharingViewPresenter(fbSharing, twSharing, this);

		// init datastore
		ServiceFactory serviceFactory = FspApp.getServiceFactory();

		// The lowercased edition code picks per-edition endpoints for pages, settings and
		// sections, while the alert, team and region services are the same for every edition.
		String baseEditionUrl = P.getSelectedEdition().getCode().toLowerCase();

		FspCloudDataStore fspDataStore = new FspCloudDataStore.Builder()
				.setPagesService(serviceFactory.getPagesService(baseEditionUrl))
				.setAlertService(serviceFactory.getAlertService())
				.setOptaTeamsService(serviceFactory.getOptaTeamsService())
				.setSettingsService(serviceFactory.getSettingsService(baseEditionUrl))
				.setSectionsService(serviceFactory.getSectionsService(baseEditionUrl))
				.setRegionService(serviceFactory.getRegionService()).build();

		FspUsecaseImpl usecaseImpl = new FspUsecaseImpl(Executors.newCachedThreadPool(),
				new AndroidMainThreadExecutor(), fspDataStore);

		// Reads the push device id once, when the alert store is constructed.
		AlertCloudDataStore alertDataStore = new AlertCloudDataStore(serviceFactory.getAlertService(),
				P.getPushDeviceId());
		AlertUsecaseImpl alertUsecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(),
				new AndroidMainThreadExecutor(), alertDataStore);

		// The presenter receives this activity both as a constructor argument and through
		// setMainView.
		mainViewPresenter = new MainViewPresenterImpl(usecaseImpl, alertUsecase, this, getResources());
		mainViewPresenter.setMainView(this);

		// Only now is the field set, so text lookups in the menu, title and sunset handlers depend
		// on initData having run.
		appLanguageManager = FspApp.getInstance().getAppLanguageManager();
	}

	private void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void showMediaPlaylist(FspBaseMedia defaultItem, int videoHourCounterAtStart, PageEntity parentPage) {
		// videoHourCounterAtStart is not passed on; the pager receives only the item, its category
		// screen name and the parent page.
		showContentFragment(MediaPlaylistPagerFragment.instantiate(defaultItem, defaultItem.getCategoryScreenName(),
				parentPage));
	}

	@Override
	public void showFeatured() {
		L.get().d("showFeatured");
		// Pushed onto the back stack like every other page, so the home page is itself one
		// back-stack entry, and onBackPressed finishes the activity when it is the last one.
		showContentFragment(HomePageFragment.instantiate(getResources()));
	}

	@Override
	public void showSportPage(PageEntity page, String subPageName) {
		showContentFragment(SportPageFragment.instantiate(page, subPageName));
	}

	@Override
	public void showLiveTv(String liveTvUrl, PageEntity page) {
		showContentFragment(LiveTvFragment.instantiate(this, liveTvUrl, page));
	}

	private void showContentFragment(Fragment fragment, boolean isAddedToBackStack, int enter, int exit, int popEnter,
			int popExit) {
		// Every page replaces the single container. commitAllowingStateLoss lets presenter and
		// event callbacks navigate even after the activity state has been saved, at the cost that
		// such a transaction may be lost on restore.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(enter, exit, popEnter, popExit);
		ft.replace(R.id.fragment_container, fragment);
		if (isAddedToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}

	private void showContentFragment(Fragment fragment) {
		// Default transition: the new page slides in from the right and Back reverses it.
		showContentFragment(fragment, true, R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public FspTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void showToastMessage(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void onEvent(MediaNotAvailableEvent event) {
		// Casts the event's media to FspMedia, so the event must carry that subtype.
		UpcomingMediaAlertFragment dialog = UpcomingMediaAlertFragment.instantiate((FspMedia) event.getMedia(),
				event.getPosition());
		dialog.show(getSupportFragmentManager(), null);
	}

	@Override
	public void showLoginView(int requestCode) {
		// The result comes back through onActivityResult to mainViewPresenter.onLoginResult.
		Intent i = new Intent(this, LoginActivity.class);
		startActivityForResult(i, requestCode);
	}

	@Override
	public void showFootballMatchStats(FootballFixture record) {
		showContentFragment(FootballMatchStatsFragment.instantiate(record));
	}

	@Override
	public void showFootballPlayerStats(OptaTeamEntity.OptaPlayerEntity info, String soccerVideoFeed) {
		showContentFragment(FootballPlayerStatsFragment.instantiate(info, soccerVideoFeed));
	}

	@Override
	public void showMaintenanceView() {
		// Adds a full-screen image over all existing content. Because it is clickable it takes
		// every touch, so nothing underneath can be used, and nothing here removes it.
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setBackgroundResource(R.drawable.maintenance_mode_bg);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.maintenance_mode));
		imageView.setClickable(true);
		addContentView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void showFixtureAlert(final FootballFixture record, final FspMedia media) {
		// The dialog offers two actions: play the fixture's media through the presenter, or open
		// the match stats as a new page.
		FixtureAlertDialogFragment dialog = FixtureAlertDialogFragment.instantiate(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mainViewPresenter.onShowMediaPlaylist(media, null, null);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showFootballMatchStats(record);
					}
				});
		dialog.show(getSupportFragmentManager(), null);
	}

	@Override
	public void showFootballTeamStats(StandingsItem standingsItem) {
		showContentFragment(FootballTeamStatsFragment.instantiate(standingsItem));
	}

	@Override
	public void showF1Profile(String name, String sectionType) {
		showContentFragment(F1ProfileFragment.instantiate(name, sectionType));
	}

	@Override
	public void showSectionDetails(Section section, String subtitle, boolean needScrollToLatest, boolean isLive,
			PageEntity page) {
		showContentFragment(SectionDetailsFragment.instantiate(section, subtitle, needScrollToLatest, isLive, page));
	}

	@Override
	public void showForceUpdateDialog() {
		new ForceUpdateDialog(this).show();
	}

	@Override
	public void showOverlayWaitingView() {
		// nothing to do
	}

	@Override
	public void hideOverlayWaitingView() {
		// nothing to do
	}

	@Override
	public void showOverlayAlertView(String alertMessage) {
		// nothing to do
	}

	@Override
	public void hideOverlayAlertView() {
		// nothing to do
	}

	@Override
	public void tryHideSplashViewOnTaskFinished() {
		// Each call counts one finished startup task. Config loading, page forwarding and home
		// content loading all call it, and the presenter reports the splash finished when its
		// count is done.
		splashViewPresenter.countDownTask();
	}

	@Override
	public void hidePageForwardWaitingView() {
		// Safe to call when no dialog was shown, since UiUtils.dismissDialog receives the field as
		// is, and the forward then counts as a splash task.
		UiUtils.dismissDialog(forwardPageProgressDlg);

		L.get().d("[SPLASH]forwardingPage");
		tryHideSplashViewOnTaskFinished();
	}

	@Override
	public void onTapToSignInFromVideoPlayer(FspMedia media, int startVideoCounterAt, PageEntity parentPage) {
		// Pops the current page before reopening the playlist with the video counter passed as a
		// string, so 3 becomes "3".
		getSupportFragmentManager().popBackStack();
		mainViewPresenter.onShowMediaPlaylist(media, String.valueOf(startVideoCounterAt), parentPage);
	}

	@Override
	public void showF1RaceDetails(F1Round round) {
		showContentFragment(F1RoundDetailsFragment.instantiate(round));
	}

	@Override
	public void correctScreenOrientation() {
		UiUtils.correctScreenOrientation(this);
	}

	@Override
	public void clearPageBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void adjustBrightness(float brightnessPercentage) {
		// Sets brightness for this window only. Values run from 0 to 1, and a negative value means
		// the system default.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightnessPercentage;
		getWindow().setAttributes(params);
	}

	@Override
	public float getBrightness() {
		// Returns the window's override value, which is negative when no override is set.
		return getWindow().getAttributes().screenBrightness;
	}

	private void initInterstitialAd() {
		interstitialAdManager = new DFPInterstitialAdManager();

		DFPInterstitialAdManager.Configuration config = new DFPInterstitialAdManager.Configuration();
		// The ad unit id comes from a stored setting and is logged for debugging.
		config.adUnitId = P.getSettingValue("PREF_SETTING_SPLASH_AD_ID");
		L.get("main").d("interstitial ad=%s", config.adUnitId);

		DFPInterstitialAdManager.EventListener listener = new DFPInterstitialAdManager.EventListener() {
			@Override
			public void onClosed() {
				onInterstitialAdFinished();
			}
		};
		interstitialAdManager.setupInterstitial(this, config, listener);
	}

	private boolean tryHideMenu() {
		// Closes the menu and consumes the Back press only when the menu is open.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}

	public void onEvent(OnShareButtonClicked event) {
		// Tablets show a popup dropped down from the tapped view. Phones overlay a full-size
		// sliding list, either in the window of the dialog the share came from or in the activity
		// window. The presenter is pointed at whichever view is shown.
		sharingViewPresenter.updateSharingContent(event.getFspMedia());

		Dialog dialog = event.getContainerDialog();
		if (isTablet) {
			sharingOptionsPopup = new SharingOptionsPopup(this, sharingViewPresenter);
			final View anchorView = event.getAnchorView();
			// Right-aligned under the anchor, with a horizontal offset taken from the dimension
			// resources.
			PopupWindowCompat.showAsDropDown(sharingOptionsPopup, anchorView, getResources().getDimensionPixelSize(
					R.dimen.sharing_popup_x_offset), 0, Gravity.RIGHT);
			sharingViewPresenter.setView(sharingOptionsPopup);

			if (anchorView != null) {
				sharingOptionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Clears the anchor's selected state when the popup closes.
						anchorView.setSelected(false);
					}
				});
			}
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			sharingListingView = (SlidingSharingOptionsListView) inflater.inflate(R.layout.sharing_options_overlay, null,
					false);

			// Adding the overlay to the dialog's window keeps it above the dialog; in the activity
			// window it would sit beneath.
			Window window = dialog != null ? dialog.getWindow() : getWindow();
			window.addContentView(sharingListingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			sharingListingView.setPresenter(sharingViewPresenter);
			sharingViewPresenter.setView(sharingListingView);
			// The sliding helper works on the activity container, even when the list sits in a
			// dialog window.
			sharingListingView.initSlidingHelper(rlActivityContainer);
			sharingListingView.show();
		}

		if (dialog != null) {
			// A dialog handles Back itself, so this listener first routes Back to close the
			// sharing view. It returns false when nothing was open, so the dialog then handles
			// Back normally.
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return tryHideSharingView();
					}
					return false;
				}
			});
		}
	}

	public void onEvent(OnSectionDetailCoverClicked event) {
		SectionSubscription subscription = event.getSubscription();
		// Null subscriptions are ignored. Competitions open alert settings, and shows switch their
		// state: an unsubscribed show opens the subscribe dialog, while a subscribed one is
		// unsubscribed at once and logged.
		if (subscription != null) {

			if (subscription instanceof CompetitionSubscription) {
				CompetitionAlertFragment.Creator creator = new CompetitionAlertFragment.Creator(subscription, true);
				TitleBarContainerDialogFragment fragment = TitleBarContainerDialogFragment.instantiate(creator, true);

				// On tablets the alert fragment is shown as a dialog in a back-stack transaction,
				// so Back dismisses it; on phones it is pushed as a page.
				if (isTablet) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.addToBackStack(null);
					fragment.show(ft, null);
				} else {
					showContentFragment(creator.createFragment());
				}
			} else if (subscription instanceof ShowSubscription) {

				ShowSubscription showSubscription = (ShowSubscription) subscription;
				ShowSubscribingDialogFragment fragment = ShowSubscribingDialogFragment.instantiate(showSubscription);
				if (!showSubscription.isSubscribed()) {
					fragment.show(getSupportFragmentManager(), null);
				} else {
					fragment.doUnsubscribeShow();
					trackAnalyticsOnUnsubscribeShow(subscription);
				}
			}
		}
	}

	private void trackAnalyticsOnUnsubscribeShow(SectionSubscription subscription) {
		String action = "Remove";
		String category = "Alert";
		String actionTitle = "Toggle Alert";
		// The label stays null. Media ID is the section id turned into a string by concatenation,
		// so 42 becomes "42".
		String label = null;

		Map<String, String> params = new HashMap<>();
		params.put("Media ID", "" + subscription.getSectionId());

		FspApp.getFspAnalytics().sendEvent(label, category, actionTitle, action, params);
	}

	@Override
	public void onSplashViewFinished() {
		// If showInterstitial returns false, startup continues at once; otherwise it continues in
		// the listener when the ad closes.
		if (!interstitialAdManager.showInterstitial()) {
			onInterstitialAdFinished();
		}
	}

	public void onInterstitialAdFinished() {
		// Last startup step: removes the splash from the container, enables menu dragging, shows
		// the one-time onboarding and closes the side menu's region list.
		rlActivityContainer.removeView((View) viewSlash);

		enableSlidingMenu(true);

		showOnboarding();

		sideMenuView.closeRegionListAtInit();
	}

	private void showOnboarding() {
		// Reminder setup is shown only once.
		if (P.hasReminderInit()) {
			return;
		}
		// The flag is stored before the fragment is added.
		P.setReminderHasInit(true);

		ReminderSetupFragment fragment = ReminderSetupFragment.instantiate();
		// Added without a container view and not to the back stack.
		getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
	}

	@Override
	public void showReminderSetup() {
		// On tablets the reminder setup is a dialog in a back-stack transaction; on phones it is a
		// separate activity.
		if (isTablet) {
			TitleBarContainerDialogFragment fragment = TitleBarContainerDialogFragment.instantiate(
					new ReminderSetupContainerFragment.Creator(), false);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(null);
			fragment.show(ft, null);
		} else {
			openReminderSetupActivity();
		}
	}

	public void onEvent(HomeContentLoadingFinished event) {
		L.get().d("[SPLASH]home content loading");
		// Home content counts as one splash task; the presenter is then asked to start page
		// forwarding.
		tryHideSplashViewOnTaskFinished();

		mainViewPresenter.onForwardingPage(this);
	}

	@Override
	public void showPageForwardWaitingView() {
		// Dismisses any previous dialog first, so at most one progress dialog is tracked.
		UiUtils.dismissDialog(forwardPageProgressDlg);
		forwardPageProgressDlg = ProgressDialog.show(this, null, getString(R.string.text_please_wait));
	}

	public void onEvent(OnPinnedBannerItemClicked event) {
		PageEntity page = event.getPageEntity();

		// Forward to specified page
		showPageForwardWaitingView();
		// Wraps the page's deep link in a one-element Uri array, the same way side-menu page items
		// do.
		mainViewPresenter.forwardPage(new Uri[] { Uri.parse(page.getDeepLink()) }, page);
	}

	public void onEvent(OnArticleListingItemClicked event) {
		showContentFragment(MediaPlaylistPagerFragment.instantiate(event.getArticle(), event.getArticle()
				.getCategoryScreenName(), null));
	}

	public void onEvent(ShowMobileMediaCommentViewEvent event) {
		// Slides in from the bottom with no exit animation for the outgoing page, and on Back
		// slides out to the bottom.
		showContentFragment(ArticleCommentMobileFragment.getInstance(event.getMedia()), true,
				R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
	}

	public void onEvent(OnReminderSetupStart event) {
		showReminderSetup();
	}

	public void onEvent(OnStandingsTeamItemClicked event) {
		showFootballTeamStats(event.getStandingsItem());
	}

	public void onEvent(OnOptaPlayerItemClicked event) {
		// Player stats are not shown on tablet
		if (isTablet) {
			return;
		}

		showFootballPlayerStats(event.getPlayer(), event.getVideoFeedTemplate());
	}

	public void onEvent(OnSimpleTableItemClicked event) {
		showF1Profile(event.getSearchName(), event.getSubType());
	}

	public void onEvent(ShowListingItemClickEvent event) {
		// Both listing clicks open section details as live, with no subtitle, no scroll to latest
		// and no parent page.
		showSectionDetails(event.getShow(), null, false, true, null);
	}

	public void onEvent(CompetitionListingItemClickEvent event) {
		showSectionDetails(event.getCompetition(), null, false, true, null);
	}

	public void onEvent(OnClickF1Calendar event) {
		showF1RaceDetails(event.getF1Round());
	}

	public void onEvent(OnFixtureItemClicked event) {
		mainViewPresenter.onFixtureItemClicked(event);
	}

	public void onEvent(ClickToPlayMediaEvent event) {
		FspMedia media = (FspMedia) event.getMedia();
		// Live media goes through the shutdown check, which calls proceedLiveMedia when playback
		// may go on; other media plays directly.
		if (media.isLive()) {
			shutdownLiveContentPresenter.requestShutdownLiveMediaChecking(media);
		} else {
			mainViewPresenter.onShowMediaPlaylist(media, null, null);
		}
	}

	public void onEvent(OnEditionChanged event) {
		// Stores the new edition, empties the back stack and recreates the activity, which runs
		// onCreate again and fetches config for the new edition.
		P.setSelectedEdition(event.getNewEdition());

		clearPageBackStack();

		recreate();

	}

	private void openReminderSetupActivity() {
		startActivity(new Intent(getApplicationContext(), ReminderSetupActivity.class));
	}

	@Override
	public void onSideMenuNavigation(SideMenuItem item) {
		// Type 1 items carry a view id that selects a fixed menu entry; type 2 items carry a
		// PageEntity to forward to. The menu is closed in every case, null items included.
		if (item != null) {
			switch (item.getType()) {
			case 1:
				switch ((Integer) item.getData()) {
				case R.id.tv_featured:
					showFeatured();
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_home));
					break;
				case R.id.tv_shows:
					showSectionList(getString(R.string.fsp_title_show_listing),
							appLanguageManager.getText(getString(R.string.lockey_menu_shows)),
							"shows", null);
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_shows));
					break;
				case R.id.tv_competitions:
					showSectionList(getString(R.string.fsp_title_competition_listing),
							appLanguageManager.getText(getString(R.string.lockey_menu_events)),
							"competitions", null);
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_events));
					break;
				case R.id.tv_channel_listing:
					showTvListings();
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_tv_listings));
					break;
				// Live TV is not logged here; proceedLiveTV logs it only once the shutdown check
				// lets it through.
				case R.id.tv_live:
					shutdownLiveContentPresenter.requestShutdownLiveTVChecking();
					break;
				case R.id.rl_my_alerts:
					showMyAlerts(null);
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_my_alert));
					break;
				case R.id.tv_sign_in:
					mainViewPresenter.onSignInClicked();
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_login));
					break;
				case R.id.tv_help:
					showHelp();
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_help));
					break;
				case R.id.tv_feedback:
					showFeedback();
					logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_feedback));
					break;
				default:
					break;
				}
				break;
			case 2:
				// Same forwarding as a pinned banner click, then logged with the page name as the
				// screen name.
				PageEntity page = (PageEntity) item.getData();
				// Forward to specified page
				showPageForwardWaitingView();
				mainViewPresenter.forwardPage(new Uri[] { Uri.parse(page.getDeepLink()) }, page);
				logSideMenuActivatedItemEvent(page.getName());
				break;
			default:
				break;
			}
		}

		slideMenu(false);
	}

	private void logSideMenuActivatedItemEvent(String screenName) {
		// Logs Navigation/Select Item with the current title bar text as the parent screen and the
		// chosen item as the label.
		String parent = FspAnalyticsFactory.getTitleBarText(titleBar);
		FspApp.getFspAnalytics().sendEvent(parent, "Navigation",
				"Select Item", screenName, null);
	}

	@Override
	public void displayShutdownLiveContentMessage(ShuttingDownConfig config) {
		// Any earlier dialog is dismissed first, so only one is tracked. The new dialog either
		// opens an external URL or lets the presenter proceed, which ends in proceedLiveTV or
		// proceedLiveMedia.
		dismissShutdownLiveContentIfAny();
		shutdownLiveContentDialog = new ShutdownLiveContentDialog(this, config,
				new ShutdownLiveContentDialog.ShutdownLiveContentDialogCallback() {
					@Override
					public void openExternalWebBrowser(String uri) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(uri));
						startActivity(intent);
					}

					@Override
					public void proceedLiveContentNormally() {
						shutdownLiveContentPresenter.proceedLiveContentNormally();
					}
				});
		shutdownLiveContentDialog.show();
	}

	@Override
	public void proceedLiveTV() {
		// Passes no URL and no page to the presenter; the side-menu item is logged only after the
		// check succeeds.
		mainViewPresenter.onShowLiveTv(null, null);
		logSideMenuActivatedItemEvent(appLanguageManager.getText(R.string.lockey_menu_live_tv));
	}

	@Override
	public void proceedLiveMedia(FspMedia media) {
		// Called by the shutdown presenter with the media it checked, then played just like
		// non-live media.
		mainViewPresenter.onShowMediaPlaylist(media, null, null);
	}

	private void dismissShutdownLiveContentIfAny() {
		// Does nothing when no dialog was ever shown or it is already closed.
		if (shutdownLiveContentDialog != null && shutdownLiveContentDialog.isShowing()) {
			shutdownLiveContentDialog.dismiss();
		}
	}

}
