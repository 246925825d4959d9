/*
 * Displays the details of one section, a competition or a show, inside a pull-to-refresh listing
 * whose phone or tablet variant is picked when the view is built. onCreate reads the section from
 * the arguments and builds the detail presenter, its use cases and an interstitial ad
 * configuration. onCreateView builds the view once and keeps it across re-creations. Depending on
 * the arguments, the section is either fetched through the presenter or used as given, and
 * prepareListingView then builds the listing presenter and loads subscriptions. The fragment and
 * its listing view both listen on the default EventBus, and pulling down fetches the details
 * again.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.ads.DFPInterstitialAdManager;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.event.OnGridSectionShowMoreClicked;
import com.valroto.android.fsp.presentation.event.OnSectionSubscriptionChanged;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.CompetitionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.CompetitionDetailsPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsPresenter;
import com.valroto.android.fsp.presentation.presenter.ShowDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.ShowDetailsPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.PullRefreshSectionDetailsListingView;
import com.valroto.android.fsp.presentation.view.SectionDetailsListingView;
import com.valroto.android.fsp.presentation.view.SectionDetailsListingViewImpl;
import com.valroto.android.fsp.presentation.view.SectionDetailsView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;

public class SectionDetailsFragment extends FspPageFragment implements SectionDetailsView,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * The page name and side menu data are stored under literal keys, which must match the reads
     * in updateMainView, initData and postSideMenuUpdateEvent.
     */
    public static final String KEY_IS_TOP_LEVEL_PAGE = "KEY_IS_TOP_LEVEL_PAGE";
    private static final String KEY_SECTION = "KEY_SECTION";
    private static final String KEY_SUB_PAGE_ID = "KEY_SUB_PAGE_ID";
    private static final String KEY_NEED_FETCH_DETAILS = "KEY_NEED_FETCH_DETAILS";

    private ServiceFactory serviceFactory;
    private MainView mainView;
    private SectionDetailsPresenter presenter;
    private DFPInterstitialAdManager interstitialAdManager;
    /**
     * Built once in onCreate and reused for every load in onStart.
     */
    private DFPInterstitialAdManager.Configuration interstitialConfig;
    //view related variables
    private PullToRefreshBase pullRefreshView;
    private SectionDetailsListingView listingView;
    private SectionDetailsListingViewPresenter listingPresenter;

    private View rootView;
    /**
     * Starts as the section from the arguments and is replaced by the detailed section once
     * prepareListingView runs.
     */
    private Section sectionData;

    public static SectionDetailsFragment instantiate(
            Section section, String subPageId, boolean isTopLevelPage, boolean needFetchDetails,
            PageEntity sideMenuItemData) {

        SectionDetailsFragment fragment = new SectionDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SECTION, section);
        bundle.putString("KEY_PAGE_NAME", section.getName());
        bundle.putString(KEY_SUB_PAGE_ID, subPageId);
        bundle.putBoolean(KEY_NEED_FETCH_DETAILS, needFetchDetails);
        bundle.putBoolean(KEY_IS_TOP_LEVEL_PAGE, isTopLevelPage);
        bundle.putSerializable("KEY_SIDE_MENU_ITEM_DATA", sideMenuItemData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // create a new instance of DFPInterstitialAdManager
        initInterstitialAdManager();
        // initData must run first because the ad configuration reads the ad tag and sport name
        // from sectionData.
        configInterstitialAd(sectionData.getInterstitialSportAdTag(), sectionData.getSportName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so the listing is built and the section loaded only on
        // the first call, and later calls reuse that view. The title bar and side menu update
        // below run on every call.
        if (rootView == null) {
            rootView = initView(inflater, container);
            displaySection();
        } else {
            //when the fragment is re-drawn from pager, the refresh status seems lost.
            //so call this step to workaround.
            pullRefreshView.onRefreshComplete();
        }

        updateMainView();
        postSideMenuUpdateEvent();
        return rootView;
    }

    private void postSideMenuUpdateEvent() {

        Bundle arguments = getArguments();
        PageEntity data = (PageEntity) arguments.getSerializable("KEY_SIDE_MENU_ITEM_DATA");

        // Nothing is posted when no side menu data was passed to instantiate.
        if (data != null) {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem(2, data)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mainView is assigned only when the host activity implements MainView.
        if (activity instanceof MainView) {
            mainView = (MainView) activity;
        }
        // Pairs with the unregister in onDetach, so the onEvent handlers below receive events only
        // while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The interstitial is set up on every start with the configuration built in onCreate,
        // which has autoDisplay enabled; onStop releases it again.
        loadInterstitialAd(interstitialConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            presenter.onDestroy();
        }
        if (listingView != null) {
            //notify the listing view that it is being destroyed
            listingView.onDestroy();

            // The listing view was registered in initView, and because rootView outlives the view,
            // it stays registered until the fragment itself is destroyed.
            EventBus.getDefault().unregister(listingView);
        }
    }

    @Override
    protected void refreshOnStart() {
        // Needs pullRefreshView, which exists only after the first onCreateView.
        pullRefreshView.setRefreshing();
    }

    private void releaseInterstitialAd() {
        interstitialAdManager.release();
    }

    private void initInterstitialAdManager() {
        if (null == interstitialAdManager) {
            interstitialAdManager = new DFPInterstitialAdManager();
        }
    }

    private void configInterstitialAd(String adTag, String sportName) {
        interstitialConfig = new DFPInterstitialAdManager.Configuration();
        interstitialConfig.autoDisplay = true;
        // The ad unit id is derived by DFPAdUtils from the section's interstitial ad tag and its
        // sport name.
        interstitialConfig.adUnitId = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(adTag, sportName);
        L.get("ad").d("ad id show=%s", interstitialConfig.adUnitId);
    }

    private void loadInterstitialAd(DFPInterstitialAdManager.Configuration config) {
        interstitialAdManager.setupInterstitial(getContext(), config, null);
    }

    private void updateMainView() {
        // Runs on every onCreateView, so the title bar is restored whenever the view is shown
        // again. A page that is not top-level disables the sliding menu here, and onDestroyView
        // re-enables it, keeping the two calls paired.
        Bundle data = getArguments();

        mainView.getTitleBar().showTitle(data.getString("KEY_PAGE_NAME"));
        //is detailPage from side-menu/home
        if (data.getBoolean(KEY_IS_TOP_LEVEL_PAGE)) {
            mainView.getTitleBar().showLeftMenuButton();
        } else {
            mainView.getTitleBar().showLeftBackButton();
            //disable sliding-menu
            mainView.enableSlidingMenu(false);
        }
        mainView.getTitleBar().hideRightItem();

        UiUtils.correctScreenOrientation(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //resume the sliding-menu
        if (!getArguments().getBoolean(KEY_IS_TOP_LEVEL_PAGE)) {
            mainView.enableSlidingMenu(true);
        }
    }

    private void fetchSectionDetails() {
        // The presenter loads the section by its id; prepareListingView and displayError are the
        // SectionDetailsView callbacks this fragment offers for the outcome.
        presenter.loadSectionDetails(sectionData.getId());
    }

    private void displaySection() {
        // prepareListingView later clears this flag in the arguments.
        if (getArguments().getBoolean(KEY_NEED_FETCH_DETAILS)) {
            fetchSectionDetails();
        } else {
            //workaround to convert sectionData as sectionDetail
            prepareListingView((Section) getArguments().getSerializable(KEY_SECTION));
        }
    }

    private void initData() {
        //get arguments
        Bundle data = getArguments();
        sectionData = (Section) data.getSerializable(KEY_SECTION);

        //call initialization of usecases
        serviceFactory = FspApp.getServiceFactory();

        //get the alerts usecase
        AlertCloudDataStore alertClouds = new AlertCloudDataStore(
                serviceFactory.getAlertService(), P.getPushDeviceId());
        // Each use case gets its own cached thread pool plus an Android main-thread executor.
        AlertUsecaseImpl alertUsecase =
                new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), alertClouds);

        //get the sections and optas-teams usecase
        String editionCode = P.getSelectedEdition().getCode().toLowerCase();
        FspCloudDataStore cloudDataStore = new FspCloudDataStore.Builder().setSectionsService(
                serviceFactory.getSectionsService(editionCode)).setOptaTeamsService(
                serviceFactory.getOptaTeamsService()).build();

        FspUsecaseImpl sectionUse =
                new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                        cloudDataStore);

        String sportName = data.getString("KEY_PAGE_NAME");
        boolean isTopLevelPage = data.getBoolean(KEY_IS_TOP_LEVEL_PAGE);
        //initiate the section detail presenter
        if (sectionData instanceof Competition) {
            presenter = new CompetitionDetailsPresenter(sectionUse, alertUsecase,
                    sportName, isTopLevelPage, getResources());
        } else if (sectionData instanceof Show) {
            presenter = new ShowDetailsPresenter(sectionUse, alertUsecase,
                    sportName, isTopLevelPage, getResources());
        }

        // The presenter reports errors and loading state to this fragment and also receives the
        // host activity as MainView.
        presenter.setView(this); //for error/overall-loading display.
        presenter.setMainView((MainView) getActivity());

    }

    @SuppressWarnings("unchecked")
    private View initView(LayoutInflater inflater, ViewGroup container) {

        //initialize the view
        if (UiUtils.isTablet()) {
            // Tablets and phones use different PullRefreshSectionDetailsListingView classes, and
            // both must expose a SectionDetailsListingView as their refreshable view for the cast
            // below.
            pullRefreshView = new PullRefreshSectionDetailsListingView(getActivity());
        } else {
            pullRefreshView = new com.valroto.android.fsp.presentation.view.phone.PullRefreshSectionDetailsListingView(
                    getActivity());
        }

        //set data pass to listing-view
        listingView = (SectionDetailsListingView) pullRefreshView.getRefreshableView();
        EventBus.getDefault().register(listingView);
        // On the first build listingPresenter has not been assigned yet, so this passes null.
        // prepareListingView creates the presenter and sets it again, while the loading view stays
        // shown in the meantime.
        listingView.setPresenter(listingPresenter);
        listingView.displayLoadingView(true);

        // Pulling down reaches onPullDownToRefresh, which fetches the section details again.
        pullRefreshView.setOnRefreshListener(this);
        return pullRefreshView;
    }

    @Override
    public void showOverlayLoading(boolean show) {

    }

    @Override
    public void prepareListingView(Section sectionDetails) {
        // Later fetches and type checks use the detailed section from here on.
        sectionData = sectionDetails;

        //let the parent presenter know what section data is
        presenter.setSection(sectionDetails);

        //re-update the listing view
        Bundle data = getArguments();
        // Reads null once an earlier call has consumed the id, and that null is then passed on to
        // loadSectionSubscription.
        String pageId = data.getString(KEY_SUB_PAGE_ID, null);
        //once consumed the subPageID from the arguments, remove it to prevent further uses.
        data.putString(KEY_SUB_PAGE_ID, null);
        //same for the KEY_NEED_FETCH_DETAILS
        data.putBoolean(KEY_NEED_FETCH_DETAILS, false);

        // Ends any refresh indicator that a pull or refreshOnStart has started.
        pullRefreshView.onRefreshComplete();

        //get the alerts usecase
        AlertCloudDataStore alertClouds = new AlertCloudDataStore(
                serviceFactory.getAlertService(), P.getPushDeviceId());

        // A separate alert use case, with its own thread pool, is built for the listing presenter.
        AlertUsecaseImpl alertUsecase =
                new AlertUsecaseImpl(
                        Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(),
                        alertClouds);

        //initiate the listing view presenter (retrieve data part)
        if (sectionData instanceof Competition) {
            listingPresenter = new CompetitionDetailsListingViewPresenter(sectionData, alertUsecase);
        } else if (sectionData instanceof Show) {
            listingPresenter = new ShowDetailsListingViewPresenter(sectionData, alertUsecase);
        }

        // Presenter and view are linked both ways before the subscriptions load.
        listingPresenter.setView(listingView);
        listingView.setPresenter(listingPresenter);
        listingPresenter.loadSectionSubscription(pageId);

    }

    @Override
    public void displayError(Exception exception) {
        // Stops the refresh indicator so a failed fetch can be retried by pulling again, then
        // shows the exception message as a short toast.
        pullRefreshView.onRefreshComplete();
        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean show) {
        listingView.displayLoadingView(show);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //ask presenter to refresh
        fetchSectionDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //do nothing for section listing page.
    }

    public void onEvent(OnSectionSubscriptionChanged event) {
        //ask presenter to refresh the alerts ids data only
        presenter.loadAlertTopics();
    }

    public void onEvent(OnGridSectionShowMoreClicked event) {
        revealNextBlock();
    }

    private void revealNextBlock() {
        // Only the tablet layout reveals more blocks, so phones ignore the event. On tablets the
        // listing view must be a SectionDetailsListingViewImpl, and its flexible adapter is told
        // to update its data set.
        if (!UiUtils.isTablet()) {
            return;
        }

        SectionDetailsListingViewImpl sectionDetailsListingView = (SectionDetailsListingViewImpl) listingView;
        sectionDetailsListingView.getFlexibleAdapter().updateDataSet();
    }
}
