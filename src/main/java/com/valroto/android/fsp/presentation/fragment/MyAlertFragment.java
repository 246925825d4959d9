/*
 * Shows the user's alerts as two listing categories, upcoming subscribed topics and notifications,
 * inside a pull-to-refresh pager. onCreateView builds the alert presenter in initData, inflates
 * the views, asks that presenter to load topics and notifications, registers on EventBus and posts
 * a side-menu highlight event. When prepareListingView is called back, the fragment builds one
 * feed URL per category, wires a listing presenter to the pager and starts a download for each
 * category. EventBus events from list items and the title bar route unsubscribes, deletions and
 * alert setup to the alert presenter; the subscription lasts from onCreateView until
 * onDestroyView.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.presentation.adapter.PagerListingPagerAdapter;
import com.valroto.android.fsp.presentation.event.DeleteAllNotificationButtonClicked;
import com.valroto.android.fsp.presentation.event.DeleteNotificationItemClickedEvent;
import com.valroto.android.fsp.presentation.event.DeleteUpcomingItemClickedEvent;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.MyAlertListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.MyAlertViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.MyAlertView;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.PagerListingView;
import com.valroto.android.fsp.presentation.view.listing.PullRefreshPagerListingViewImpl;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class MyAlertFragment extends FspPageFragment implements MyAlertView,
	PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Pager inside pullRefreshListing, taken from it in initViews; the listing presenter and
	 * deleteAlertItem both work through it.
	 */
	private PagerListingView listingView;
	private View rootView;
	private PullRefreshPagerListingViewImpl pullRefreshListing;
	private String accessToken;
	private boolean isTablet;
	/**
	 * Rebuilt by initData on every onCreateView and released in onDestroy.
	 */
	private MyAlertViewPresenter alertViewPresenter;
	/**
	 * Replaced each time prepareListingView runs, so each reload gets a fresh listing presenter
	 * and use case.
	 */
	private FspListingViewPresenter listingViewPresenter;
	private CountryInfo country;

	/**
	 * Set only when the host activity implements MainView; otherwise it stays null and initData
	 * skips handing it to the presenter.
	 */
	private MainView mainView;
	/**
	 * Each showOverlayLoading(true) creates a new dialog here, so a hide call dismisses only the
	 * most recent one.
	 */
	private ProgressDialog progressDlg;

	/**
	 * Stores the page title and page entity in the arguments; postSideMenuUpdateEvent reads the
	 * entity back under the same key.
	 */
	public static MyAlertFragment instantiate(Context context, PageEntity pageEntity) {
		MyAlertFragment myAlertFragment = new MyAlertFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_PAGE_NAME", context.getString(R.string.fsp_title_my_alerts));
		bundle.putSerializable("KEY_SIDE_MENU_ITEM_DATA", pageEntity);
		myAlertFragment.setArguments(bundle);
		return myAlertFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreateView, so mainView is already known when initData passes it
		// to the presenter.
		if (activity instanceof MainView)
			mainView = (MainView) activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down reloads both categories; pull-up does nothing.
		refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// no-op
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData must come first: initViews reads isTablet, and fetchAllAlerts needs the
		// presenter it creates.
		initData();
		rootView = initViews(inflater, container);


		// Asynchronous; the result comes back through prepareListingView, or displayError on
		// failure.
		fetchAllAlerts();

		// Registered only once the views and presenter exist, because every event handler below
		// uses them.
		EventBus.getDefault().register(this);

		postSideMenuUpdateEvent();
		return rootView;

	}

	/**
	 * Without a page entity in the arguments, the side menu is told to highlight an item built
	 * from 1 and the My Alerts tag string; otherwise one built from 2 and the page entity.
	 */
	private void postSideMenuUpdateEvent() {
		PageEntity pageEntity = (PageEntity) getArguments().getSerializable("KEY_SIDE_MENU_ITEM_DATA");
		if (pageEntity == null) {
			EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(1,
					getString(R.string.side_menu_item_tag_myalerts))));
		} else {
			EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(2,
					pageEntity)));
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView, so a recreated view does not end up
		// subscribed twice.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null check covers a fragment destroyed before onCreateView ever built the presenter.
		if (alertViewPresenter != null) alertViewPresenter.onDestroy();
	}

	@Override
	protected void refreshOnStart() {
		// Same reload as a pull-down, including the refresh indicator.
		refreshData();
	}

	private void fetchAllAlerts() {
		alertViewPresenter.loadSubscribedTopicsAndNotifications();
	}

	private void refreshData() {
		// Shows the spinner; prepareListingView and displayError both call onRefreshComplete to
		// hide it.
		pullRefreshListing.setRefreshing();
		fetchAllAlerts();
	}

	@Override
	public void prepareListingView() {
		pullRefreshListing.onRefreshComplete();
		listingView.displayLoadingView(false);

		// Raw map from category id to a one-element list of feed entities, handed to
		// FspFeedApiConfig.
		Map categoryFeedEntityMap = new HashMap<>();
		// LinkedHashMap keeps insertion order, so upcoming comes before notifications both on
		// screen and in the download loop; values stay null until media are fetched.
		Map<Category, List<Media>> categoryMediaMap = new LinkedHashMap<>();

		Category upcomingCategory = alertViewPresenter.createUpcomingCategory();
		categoryMediaMap.put(upcomingCategory, null);
		Category notificationsCategory = alertViewPresenter.createNotificationCategory();
		categoryMediaMap.put(notificationsCategory, null);

		//create feed entity
		String upcomingMediaFeedUrl = alertViewPresenter.createAlertFeedUrl(alertViewPresenter.getAlertTopics());
		// Each category gets one MpxFeedEntity whose URL the presenter builds, from the subscribed
		// topics for upcoming and from the notifications for the other.
		FeedEntity upcomingFeedEntity = new MpxFeedEntity();
		upcomingFeedEntity.setUrl(upcomingMediaFeedUrl);
		categoryFeedEntityMap.put(upcomingCategory.getId(), Arrays.asList(upcomingFeedEntity));

		String notificationFeedUrl = alertViewPresenter.createAlertFeedUrl(alertViewPresenter.getNotifications());
		FeedEntity notificationFeedEntity = new MpxFeedEntity();
		notificationFeedEntity.setUrl(notificationFeedUrl);
		categoryFeedEntityMap.put(notificationsCategory.getId(), Arrays.asList(notificationFeedEntity));

		FspMediaJsonConverter converter = new FspMediaJsonConverter();
		FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(categoryFeedEntityMap, converter, false);
		// A new cached thread pool is created on every reload; results come back on the main
		// thread through AndroidMainThreadExecutor.
		FspUsecaseFactory usecaseFactory = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig);
		FspBaseMediaListingUsecaseImpl usecase = usecaseFactory.getMediaListingUseCase();
		this.listingViewPresenter = new MyAlertListingViewPresenter(usecase, this.alertViewPresenter, getActivity(),
				this.accessToken, this.country, this.isTablet);
		// Presenter and view are linked both ways before displayMediaList, so the pager can call
		// back into the presenter.
		listingViewPresenter.setView(this.listingView);
        listingView.setPresenter(listingViewPresenter);

		listingView.displayMediaList(categoryMediaMap);

        // Expected feed count is the map size, here 2.
        listingViewPresenter.setUpFeedLoading(categoryMediaMap.size());

		//start download now
		for (Category category : categoryMediaMap.keySet()) {
			// The cast assumes the alert presenter builds FspCategory instances; any other
			// Category type throws ClassCastException.
			listingViewPresenter.getAllMedias((FspCategory) category);
		}

	}

	@Override
	public void deleteAlertItem(Media media) {
		Map data = new HashMap<>();
		// Wraps the single media under a placeholder FspCategory with id 0, the shape deleteData
		// takes.
		data.put(new FspCategory(0, null, null), Arrays.asList(media));
		FspListingView listingView = this.listingView.getCurrentPagerItemView();

		// Only FspListingViewImpl pages expose the adapter, so any other page type is left
		// untouched.
		if (!(listingView instanceof FspListingViewImpl)) {
			return;
		}
		final FspListingViewImpl fspListingView = (FspListingViewImpl) listingView;
		final FspListingViewImpl.FspFlexibleAdapter adapter = fspListingView.getFlexibleAdapter();

		// Installs an animator that calls deleteData once a removal animation has finished.
		fspListingView.getMainRecyclerView().setItemAnimator(new DefaultItemAnimator(){
			@Override
			public void onRemoveFinished(RecyclerView.ViewHolder item) {
				super.onRemoveFinished(item);
				adapter.deleteData(data);
			}
		});

		// When deletePartDefinitionItem returns true, deleteData is deferred to the animator
		// above; when false, the data is deleted at once.
		if (!adapter.deletePartDefinitionItem(media)) {
			adapter.deleteData(data);
		}
	}

	@Override
	public void displayError(Exception e) {
		// Only stops the refresh indicator; no error is shown to the user.
		pullRefreshListing.onRefreshComplete();
	}

	@Override
	public void showLoading(boolean isShow) {
		this.listingView.displayLoadingView(isShow);
	}

	@Override
	public void showOverlayLoading(boolean isShow) {
		if (isShow) {
			// Modal indeterminate dialog that a touch outside cannot dismiss;
			// setIndeterminate(true) gives a spinner with no progress value.
			progressDlg = new ProgressDialog(getActivity());
			progressDlg.setCanceledOnTouchOutside(false);
			progressDlg.setIndeterminate(true);
			progressDlg.setMessage(getString(R.string.text_please_wait));
			progressDlg.show();
		} else {
			// Guards a hide request arriving before any show, or after the dialog has already
			// closed.
			if (progressDlg != null && progressDlg.isShowing())
				progressDlg.dismiss();
		}
	}

	private void showClearAllNotificationConfirmationView() {
		// Texts are resolved by appLanguageManager from localization keys; No only closes the
		// dialog, Yes logs a Clear All analytics event and then asks the presenter to delete every
		// notification.
		new AlertDialog.Builder(getActivity())
			.setMessage(appLanguageManager.getText(getString(R.string.lockey_message_clear_notification)))
			.setNegativeButton(appLanguageManager.getText(getString(R.string.lockey_action_no)), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			})
			.setPositiveButton(appLanguageManager.getText(getString(R.string.lockey_action_yes)), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					FspApp.getFspAnalytics().sendEvent(screenName, "Alert", "Clear All", null, null);

					alertViewPresenter.deleteAllNotifications();
				}
			})
			.show();
	}

	@Override
	public void showAlertSetup() {
		// Delegates to the host activity.
		mainView.showReminderSetup();
	}

	// MARK View Set

	private void initData() {
		// Tablet flag and country are read later by initViews and by MyAlertListingViewPresenter.
		this.isTablet = UiUtils.isTablet();
		this.country = PresentationUtils.getSupportedCountry();

		ServiceFactory serviceFactory = FspApp.getServiceFactory();
		// The cloud store talks to the alert service on behalf of this device's push id.
		AlertCloudDataStore cloudDataStore = new AlertCloudDataStore(serviceFactory.getAlertService(), P.getPushDeviceId());
		AlertUsecaseImpl usecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), cloudDataStore);

		String masterFeed = createMasterFeed();

		// The presenter gets a cache store, the cloud-backed use case and the master feed prefix
		// from createMasterFeed.
		this.alertViewPresenter = new MyAlertViewPresenter(getActivity(), new AlertCacheDataStore(), usecase, masterFeed );
		if (mainView != null) {
			this.alertViewPresenter.setMainView(mainView);
			// onChildViewEnter is called only when there is a MainView to report to.
			this.alertViewPresenter.onChildViewEnter();
		}
		alertViewPresenter.setView(this);
		this.accessToken = P.getAccessToken();
	}

	private String createMasterFeed() {
		// The result ends with an empty byGuid parameter, for example feed "F?a=1" and token "T"
		// give "F?a=1&token=T&byGuid=".
		String urlFormat = "%s&token=%s&byGuid=";

		String masterFeedUrl = P.getSettingValue("PREF_SETTING_MPX_MASTER_FEED");
		String masterFeedSecureToken = P.getSettingValue("PREF_MPX_DATA_TOKEN");

		return String.format(urlFormat, masterFeedUrl, masterFeedSecureToken);
	}

	private View initViews(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_my_alerts, container, false);
		// The inflated layout's root must itself be the pull-to-refresh pager view, or this cast
		// throws.
		this.pullRefreshListing = (PullRefreshPagerListingViewImpl) rootView;
		pullRefreshListing.setOnRefreshListener(this);

		this.listingView = pullRefreshListing.getRefreshableView();
		// Option 4 is always added, and option 1 only on phones.
		this.listingView.addShowOptions(4);
		this.listingView.setAdapter(new PagerListingPagerAdapter());
		if (!isTablet) this.listingView.addShowOptions(1);


		return rootView;
	}

    // MARK Event Bus Subscribe

	public void onEventMainThread(OnAlertTopicSubscribingChanged onAlertTopicSubscribingChanged) {
		// Delivered on the main thread because removing an item touches the RecyclerView and its
		// adapter.
		deleteAlertItem(onAlertTopicSubscribingChanged.getFspMedia());
	}

	public void onEvent(DeleteUpcomingItemClickedEvent deleteUpcomingItemClickedEvent) {

		// Sends a Toggle Alert / Remove analytics event carrying the media id before asking the
		// presenter to unsubscribe.
		FspMedia fspMedia = deleteUpcomingItemClickedEvent.getMedia();
		//send analytics
		Map<String, String> map = new EventParamsBuilder()
				.media(fspMedia, Arrays.asList("Media ID"))
				.build();
		FspApp.getFspAnalytics().sendEvent(screenName,
				"Alert", "Toggle Alert", "Remove",map);
		// end send analytics

		alertViewPresenter.onUnsubscribeItem(deleteUpcomingItemClickedEvent.getMedia());
	}

	public void onEvent(DeleteNotificationItemClickedEvent deleteNotificationItemClickedEvent) {
		// Handled on whichever thread posted the event, as greenrobot's plain onEvent does.
		alertViewPresenter.deleteNotification(deleteNotificationItemClickedEvent.getMedia());
	}


	public void onEvent(DeleteAllNotificationButtonClicked deleteAllNotificationButtonClicked) {
		// Only asks for confirmation here; deletion happens in the dialog's Yes handler.
		showClearAllNotificationConfirmationView();
	}

	public void onEvent(TitleBarItemViewClicked item) {
		// Title bar item 10 is the only one handled here; it opens the reminder setup screen.
		if (item.getItem() == 10) {
			showAlertSetup();
		}
	}
}
