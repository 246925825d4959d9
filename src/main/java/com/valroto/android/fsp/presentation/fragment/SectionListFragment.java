/*
 * Shows a list of sections, as a six-column grid on tablets or a pager listing on phones, with
 * pull-to-refresh. onCreate reads the section type from the arguments. Each onCreateView rebuilds
 * the data store, use case and SectionListPresenter, but the view is inflated and the first load
 * started only once, because rootView is kept. The presenter answers through prepareListingView or
 * displayError. prepareListingView turns the sections into a category-to-media map, wires a
 * listing presenter to the listing view and, on tablets, sets span sizes on the grid layout
 * manager that initView created.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaInteractionLogger;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.adapter.PagerListingPagerAdapter;
import com.valroto.android.fsp.presentation.converter.SectionConverter;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.generator.AllSectionListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.SectionListingGridItemSpec;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenterBaseImpl;
import com.valroto.android.fsp.presentation.presenter.FspPagerListingViewPresenterImpl;
import com.valroto.android.fsp.presentation.presenter.SectionListPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionListPresenterImpl;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.SectionListView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.ListingLoadingListener;
import com.valroto.android.fsp.presentation.view.listing.PagerListingView;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Acts both as the view the section presenter reports to and as the listener for pull-down
 * refreshes.
 */
public class SectionListFragment extends FspPageFragment implements SectionListView, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Kept across onCreateView calls so the view is built and the first load is started only once
     * per fragment instance.
     */
    private View rootView;
    /**
     * Number of grid columns on tablets; header and footer rows span all of them.
     */
    private static final int GRID_LISTING_SPAN_COUNT = 6;
    private static final String KEY_SECTION_TYPE = "KEY_SECTION_TYPE";
    private String sectionType;
    private SectionListPresenter sectionListPresenter;
    private PullToRefreshBase pullRefreshView;
    private FspListingView listingView;
    private MainView mainView;



    private SectionConverter sectionConverter;
    private String accessToken;
    private CountryInfo country;
    private boolean isTablet;

    private FspListingViewPresenterBaseImpl listingPresenter;

    /**
     * The side-menu data may be null, and that decides which side-menu item
     * postUpdateSideMenuEvent activates.
     */
    public static SectionListFragment instantiate(String pageName, String localizedPageName, String sectionType, PageEntity sideMenuItemData) {
        SectionListFragment fragment = new SectionListFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_SECTION_TYPE, sectionType);
        arg.putString("KEY_PAGE_NAME", pageName);
        arg.putString("KEY_LOCALIZED_PAGE_NAME", localizedPageName);
        arg.putSerializable("KEY_SIDE_MENU_ITEM_DATA", sideMenuItemData);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, so a fresh presenter is bound to this fragment even when the cached
        // rootView is returned.
        initData(inflater, container, savedInstanceState);
        // Only the first creation shows the loading view and fetches; later calls reuse the
        // listing already on screen.
        if(rootView == null) {
            rootView = initView(inflater, container, savedInstanceState);
            listingView.displayLoadingView(true);
            fetchPageContent();
        }
        // The title bar and the side-menu highlight are refreshed on every view creation,
        // including when rootView is reused.
        updateMainView();
        postUpdateSideMenuEvent();
        return rootView;
    }

    private void postUpdateSideMenuEvent() {
        PageEntity sideMenuItemData = (PageEntity) getArguments().getSerializable("KEY_SIDE_MENU_ITEM_DATA");
        // Without page data the side-menu item is built from the section type with kind 1;
        // otherwise it is built from the page data with kind 2.
        if (sideMenuItemData == null) {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem<>(1, sectionType)));
        } else {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem<>(2, sideMenuItemData)));
        }
    }

    private void updateMainView() {
        FspTitleBar titleBar = mainView.getTitleBar();
        final String localizedPageName = getArguments().getString("KEY_LOCALIZED_PAGE_NAME");
        titleBar.showTitle(localizedPageName);
        titleBar.showLeftMenuButton();
        titleBar.hideRightItem();
        UiUtils.correctScreenOrientation(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainView) {
            this.mainView = (MainView) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, so it stays null if no view was ever created.
        if (sectionListPresenter != null) {
            sectionListPresenter.onDestroy();
        }
    }

    @Override
    protected void refreshOnStart() {
        // Needs pullRefreshView, so it must only run after initView.
        pullRefreshView.setRefreshing();
    }

    private void fetchPageContent() {
        sectionListPresenter.loadSectionList(sectionType);
    }

    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pullRefreshView = (PullToRefreshBase) inflater.inflate(R.layout.fragment_page_content, container, false);
        // The same tablet check is repeated in prepareListingView, and both must agree, because
        // tabletGridLayoutMan only exists in the tablet branch.
        if (UiUtils.isTablet()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.fsp_listing_media_item_offset);
            FspListingViewImpl listingViewImpl = (FspListingViewImpl) pullRefreshView.getRefreshableView();
            RecyclerView recyclerView = listingViewImpl.getMainRecyclerView();
            recyclerView.setPadding(padding, padding, padding, padding);
            // Kept in a field so prepareListingView can install the span lookup once the data is
            // known.
            tabletGridLayoutMan = new GridLayoutManager(getContext(), GRID_LISTING_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(tabletGridLayoutMan);
            // Screen width minus the padding on both sides, split over six columns, e.g. (1200 -
            // 2*12) / 6 = 196 pixels.
            int itemWidth = (UiUtils.getScreenSize().x - padding * 2 ) / GRID_LISTING_SPAN_COUNT;
            SectionListingGridItemSpec itemSpec = new SectionListingGridItemSpec("portrait", R.layout.fsp_section_list_grid_item, itemWidth);
            AllSectionListingGenerator generator = new AllSectionListingGenerator(itemSpec);
            listingViewImpl.setGenerator(generator);
            listingView = listingViewImpl;
        } else {
            // On phones the refreshable view is expected to be a PagerListingView; the cast fails
            // on any other layout.
            PagerListingView pagerView = (PagerListingView) pullRefreshView.getRefreshableView();
            pagerView.addShowOptions(1);
            PagerListingPagerAdapter pagerListingAdapter = new PagerListingPagerAdapter();
            pagerView.setAdapter(pagerListingAdapter);
            listingView = pagerView;
        }

        // Lets loading errors reported by the listing view stop the refresh indicator as well.
        listingView.addLoadingListener(listingLoadingListener);
        pullRefreshView.setOnRefreshListener(this);
        return pullRefreshView;
    }

    /**
     * Created as a field initializer, so it already exists when initView registers it.
     */
    ListingLoadingListener listingLoadingListener = new ListingLoadingListener() {
        @Override
        public void onError (Exception e) {
            pullRefreshView.onRefreshComplete();
        }
    };

    private void initData(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ServiceFactory serviceFactory = FspApp.getServiceFactory();
        // The selected edition's code, lowercased, picks the region for the sections service.
        String mmsRegion = P.getSelectedEdition().getCode().toLowerCase();
        FspCloudDataStore dataStore = new FspCloudDataStore.Builder()
                .setSectionsService(serviceFactory.getSectionsService(mmsRegion))
                .setOptaTeamsService(serviceFactory.getOptaTeamsService())
                .build();
        // Each initData call makes a new cached thread pool along with the main-thread executor
        // for this use case.
        FspUsecaseImpl usecase = new FspUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), dataStore);
        sectionListPresenter = new SectionListPresenterImpl(usecase, getResources());
        sectionListPresenter.setView(this);
        sectionConverter = new SectionConverter() ;
        accessToken = P.getAccessToken();
        country = PresentationUtils.getSupportedCountry();
        isTablet = UiUtils.isTablet();
    }

    private void readArgs() {
        Bundle args = getArguments();
        // Without arguments sectionType stays null, and loadSectionList is later called with null.
        if (args == null) { return; }
        sectionType = args.getString(KEY_SECTION_TYPE);
    }

    /**
     * Assigned only in the tablet branch of initView and read only in the tablet branch of
     * prepareListingView.
     */
    private GridLayoutManager tabletGridLayoutMan;


    @Override
    public void showLoading(boolean loading) {}

    @Override
    public void prepareListingView(List<Section> sectionList) {
        // Stops the pull-to-refresh indicator whether this load came from a pull or from the first
        // fetch.
        pullRefreshView.onRefreshComplete();
        Map<Category, List<Media>> medias = sectionConverter.transform(sectionList);

        if (UiUtils.isTablet()) {
            listingPresenter = new FspListingViewPresenterBaseImpl(null);
            // A new span lookup is built from every result, so refreshed data with other counts
            // gets matching row widths.
            tabletGridLayoutMan.setSpanSizeLookup(new SectionGridSpanSizeLookup(medias));
        } else {
            // Phones log media interactions with the page name from the arguments and the
            // logged-in user info.
            MediaInteractionLogger mediaInteractionLogger = new MediaInteractionLogger(2, getArguments().getString("KEY_PAGE_NAME"), P.getLoggedInUserInfo());
            listingPresenter = new FspPagerListingViewPresenterImpl(null, false, mediaInteractionLogger, accessToken, country, isTablet);
        }
        // The presenter and the view are linked both ways before the data is pushed, so
        // displayMediaList already has its presenter.
        listingPresenter.setView(listingView);
        listingView.setPresenter(listingPresenter);
        listingView.displayMediaList(medias);
        listingView.displayLoadingView(false);
    }

    @Override
    public void displayError(Exception e) {
        // Errors also stop the refresh indicator, so a failed pull does not stay spinning.
        pullRefreshView.onRefreshComplete();
        listingView.displayError(e);
    }

    /**
     * Gives grid positions their widths in the order the listing lays out the category map.
     */
    private static class SectionGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private SparseIntArray mapSpanSize;
        public SectionGridSpanSizeLookup(Map<Category, List<Media>> medias) {
            generateSpanSizeMap(medias);
        }

        // Each category takes a full-width header row, one column per media item, then a full-width footer row.
        private void generateSpanSizeMap(Map<Category, List<Media>> medias) {
            mapSpanSize = new SparseIntArray();
            // With no data the map stays empty and getSpanSize returns full width for every
            // position.
            if (medias == null || medias.isEmpty()) {
                return;
            }
            int position = 0;
            for (Category key : medias.keySet()) {
                mapSpanSize.put(position++, GRID_LISTING_SPAN_COUNT);
                List<Media> feeds = medias.get(key);
                // A null or empty media list still gets its header and footer rows.
                if (feeds != null && !feeds.isEmpty()) {
                    for (int i = 0; i < feeds.size(); i++) {
                        mapSpanSize.put(position++, 1);
                    }
                }
                mapSpanSize.put(position++, GRID_LISTING_SPAN_COUNT);
            }
        }

        @Override
        public int getSpanSize(int position) {
            // Any position not in the map counts as a full-width row.
            return mapSpanSize.get(position, GRID_LISTING_SPAN_COUNT);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the whole section list, which reaches prepareListingView again and rebuilds the
        // listing presenter.
        fetchPageContent();
    }

    /**
     * Pulling up does nothing; the list is not paged.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {}

    @Override
    public void showOverlayLoading(boolean b) {

    }
}
