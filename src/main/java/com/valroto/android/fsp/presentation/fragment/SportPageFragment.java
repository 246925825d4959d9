/*
 * Shows a sport page as a page-content fragment, and ties a presenter, an interstitial ad and
 * section-view analytics to the fragment lifecycle. instantiate puts the page entity and its name
 * in the arguments bundle. The presenter, the side-menu event, the ad configuration and the logger
 * all read them back from there. The interstitial configuration is built only when page content
 * reaches parepareListingView. The ad is loaded on start, or at once if the fragment is already
 * resumed, and released on stop. Section-view logging starts when all categories are loaded, stops
 * on pull-to-refresh and on destroy, and does nothing on tablets.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.ads.DFPInterstitialAdManager;
import com.valroto.android.fsp.analytics.SportPageSectionLogger;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.event.AllCategoriesLoadedEvent;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.model.PageContent;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.PageContentPresenter;
import com.valroto.android.fsp.presentation.presenter.SportPagePresenterImpl;
import com.valroto.android.fsp.presentation.view.listing.PagerListingView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import java.util.concurrent.Executors;

public class SportPageFragment extends PageContentFragment {

    /**
     * Created once in onCreate and kept for the fragment's life; each onStop releases it and each
     * onStart sets it up again with the current configuration.
     */
    private DFPInterstitialAdManager                                 interstitialAdManager;
    /**
     * Built in configInterstitialAd from the page content; it is replaced every time
     * parepareListingView runs, so later loads use the newest ad unit id.
     */
    private DFPInterstitialAdManager.Configuration                 interstitialConfig;

    private ServiceFactory serviceFactory;

    private SportPageSectionLogger sectionViewLogger;

    /**
     * The bundle keys written here must match the ones read later in this class: KEY_PAGE for the
     * entity and KEY_PAGE_NAME for the name used by ads and analytics.
     */
    public static SportPageFragment instantiate(PageEntity pageEntity, String soonCountrySpecificSubpage) {
        SportPageFragment fragment = new SportPageFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PAGE", pageEntity);
        bundle.putString("KEY_PAGE_NAME", pageEntity.getName());
        bundle.putString("KEY_SUBPAGE_ID", soonCountrySpecificSubpage);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected PageContentPresenter createPageContentPresenter() {
        serviceFactory = FspApp.getServiceFactory();
        // The pages service is picked by the code of the edition selected when the presenter is
        // created, so the page content comes from that edition.
        FspCloudDataStore fspCloudDataStore = new FspCloudDataStore.Builder().setPagesService(serviceFactory.getPagesService(P.getSelectedEdition().getCode()))
                                                                             .setOptaTeamsService(serviceFactory.getOptaTeamsService())
                                                                             .build();
        // Use-case work runs on a cached thread pool, and results are handed back through the
        // Android main-thread executor so the presenter can touch views.
        FspUsecaseImpl fspUsecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), fspCloudDataStore);
        return new SportPagePresenterImpl(fspUsecase, (PageEntity)getArguments().getSerializable("KEY_PAGE"), getResources());
    }

    @Override
    protected UpdateActivatedSideMenuItem createUpdateSideMenuEvent() {
        PageEntity page = (PageEntity) getArguments().getSerializable("KEY_PAGE");
        // Wraps this page in a side-menu item so that the posted update marks this page as the
        // activated menu entry.
        SideMenuItem menuitem = new SideMenuItem(2, page);
        return new UpdateActivatedSideMenuItem(menuitem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad manager and the logger are set up here, before onStart and before any event or
        // refresh callback that uses them.
        initInterstitialAdManager();
        initSectionViewLogger();
    }

    private void releaseInterstitialAd() {
        interstitialAdManager.release();
    }

    private void initInterstitialAdManager() {
        // The null check keeps a single manager instance even if this method runs more than once.
        if (interstitialAdManager == null) {
            interstitialAdManager = new DFPInterstitialAdManager();
        }
    }

    private void configInterstitialAd(String interstitialAdTag, String pageName) {
        interstitialConfig = new DFPInterstitialAdManager.Configuration();
        interstitialConfig.autoDisplay = true;
        // The category placeholder inside the sport ad tag is replaced with the page name, so each
        // sport page asks for its own ad unit.
        interstitialConfig.adUnitId = DFPAdUtils.replaceAdUnitIdCategoryPlaceHolder(interstitialAdTag, pageName);
        L.get("ad")
         .d("ad id show=%s", interstitialConfig.adUnitId);
    }

    private void loadInterstitialAd(DFPInterstitialAdManager.Configuration config) {
        // Sets up the interstitial with whatever configuration is current; because autoDisplay is
        // true, the ad shows itself once it loads.
        interstitialAdManager.setupInterstitial(getContext(), config, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadInterstitialAd(interstitialConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseInterstitialAd();
    }

    /**
     * Init stuff that are needed to track SectionView related analytics. Tablets do not support SectionView
     * tracking so everything here will just return if the device is tablet.
     */
    private void initSectionViewLogger() {
        if (isTablet) return;

         sectionViewLogger = new SportPageSectionLogger(loginInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnalyticsSectionViewLogging();
    }

    @Override
    public void onEvent(AllCategoriesLoadedEvent event) {
        super.onEvent(event);
        // Logging starts only after all categories are loaded, because the logger tracks sections
        // of the populated pager listing.
        startAnalyticsSectionViewLogging();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Logging stops before the refresh so the old sections are no longer tracked; it restarts
        // only when the next AllCategoriesLoadedEvent arrives.
        stopAnalyticsSectionViewLogging();
        super.onPullDownToRefresh(refreshView);
    }

    private void startAnalyticsSectionViewLogging() {
        if (isTablet) return;
        // Requires listingView to be a PagerListingView at this point; the page name from the
        // arguments labels the logged sections.
        PagerListingView pagerListingView = (PagerListingView)listingView;
        sectionViewLogger.startLogging(pagerListingView, getArguments().getString("KEY_PAGE_NAME"));
    }

    private void stopAnalyticsSectionViewLogging() {
        if (isTablet) return;
        sectionViewLogger.stopLogging();
    }

    /**
     * Left empty, so this page shows no overlay loader while content loads.
     */
    @Override
    public void showOverlayLoading(boolean isShow) {

    }

    @Override
    public void parepareListingView(PageContent pageContent) {
        super.parepareListingView(pageContent);

        Bundle pageArgs = getArguments();
        // init interstitial ad. Use the pageName here as categoryName of DFP ad unit id.
        configInterstitialAd(pageContent.getInterstitialSportAdTag(), pageArgs.getString("KEY_PAGE_NAME"));

        // If the fragment is already resumed, onStart has already run, so the new configuration is
        // loaded here rather than waiting for the next start.
        if (isResumed()) {
            loadInterstitialAd(interstitialConfig);
        }
    }

    @Override
    protected boolean shouldShowSubCategory() {
        // Returns true, so sub-categories are shown on sport pages.
        return true;
    }
}
