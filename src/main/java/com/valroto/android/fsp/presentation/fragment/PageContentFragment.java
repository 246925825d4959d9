/*
 * Abstract page screen that loads a page's content, turns it into a map from category to media and
 * shows it in a pull-to-refresh listing, using a flexible grid on tablets and a category pager on
 * phones. onAttach binds the subclass's presenter to the MainView activity, onCreate reads token,
 * country and login, and onCreateView builds or reuses the view and asks the presenter to load the
 * page. The loaded PageContent arrives in parepareListingView, which wires a listing presenter and
 * requests each category's feed. An AllCategoriesLoadedEvent on the EventBus then hides the
 * loading state and jumps to a requested or remembered category.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.analytics.MediaInteractionLogger;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.presentation.adapter.PagerListingPagerAdapter;
import com.valroto.android.fsp.presentation.converter.PageContentConverter;
import com.valroto.android.fsp.presentation.event.AllCategoriesLoadedEvent;
import com.valroto.android.fsp.presentation.event.OnGridSectionShowMoreClicked;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.generator.FspCategorizedHorzListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.ArticleListingItemSpec;
import com.valroto.android.fsp.presentation.itemspec.CategoryHeaderWithAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspAdvertisementListItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspMediaItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspMidSectionAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.MediaRowItemSpec;
import com.valroto.android.fsp.presentation.itemspec.PinnedBannerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.SectionListingItemSpec;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.PageContent;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenterBaseImpl;
import com.valroto.android.fsp.presentation.presenter.FspPagerListingViewPresenterImpl;
import com.valroto.android.fsp.presentation.presenter.PageContentPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.PageContentView;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.PagerListingView;
import com.valroto.android.fsp.util.L;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Subclasses decide whether item specs show sub-categories, create the page presenter and build
 * the side-menu event posted each time the view is created.
 */
public abstract class PageContentFragment extends FspPageFragment implements PageContentView,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Argument holding the serialized PageEntity whose id is passed to the presenter; with no
     * entity stored here the presenter is asked for page -1.
     */
    public static final String KEY_PAGE = "KEY_PAGE";
    /**
     * Argument naming a category id to scroll to once loading finishes; finishLoading clears it
     * after the first jump so later reloads fall back to the remembered selection.
     */
    public static final String KEY_SUBPAGE_ID = "KEY_SUBPAGE_ID";
    private static final int COL_GRID_LISTING = 5;
    /**
     * Read once in initData; selects which presenter, cast and jump behaviour apply, and must
     * agree with the type of the layout's refreshable view.
     */
    protected boolean isTablet;
    private String accessToken;
    private CountryInfo country;
    protected LoggedInUserInfo loginInfo;
    protected MainView mainView;
    private PageContentConverter pageContentConverter;
    /**
     * Latest category-to-media map shown, rebuilt on each parepareListingView.
     */
    private Map<Category, List<Media>> mapFilteredData;

    private PageContentPresenter pageContentPresenter;
    /**
     * Recreated on every page load: the base presenter on tablets, the pager presenter on phones.
     */
    private FspListingViewPresenterBaseImpl listingPresenter;

    /**
     * Holds a FspListingViewImpl on tablets and a PagerListingView on phones; code casts it to one
     * or the other only after checking isTablet.
     */
    protected FspListingView listingView;
    protected PullToRefreshBase rootPullRefreshLayout;
    /**
     * Kept across view destruction so a fragment returning from the back stack can hand back the
     * same hierarchy without reloading.
     */
    private View rootView;
    /**
     * Phone-only memory of the pager's category, restored by jumpToSubPage when no sub-page id is
     * requested.
     */
    private Category lastSelectedCat;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation call below relies on onAttach having set mainView, since Android
        // attaches a fragment before creating it.
        initData();
        //handle the screen orientation.
        mainView.correctScreenOrientation();
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every view creation and unregistered in onDestroyView, so events are
        // received only while the view exists.
        EventBus.getDefault().register(this);
        //if previously the view is just lying in the backstack can reuse the previous view
        if (rootView == null || isLoginStateChanged()) {
            rootView = initView(inflater, container, savedInstanceState);
            listingView.displayLoadingView(true);
            fetchPageContent();
        } else {
            finishLoading();
        }


        // Notified on both the rebuilt and the reused path.
        pageContentPresenter.onChildViewEnter();

        //trigger an event to let the main activity update the side menu.
        EventBus.getDefault().post(createUpdateSideMenuEvent());

        return rootView;
    }

    /**
     * Caches device type, the localized featured label for the converter, the access token,
     * supported country and logged-in user; these are read once per fragment instance, not once
     * per view.
     */
    protected void initData() {
        isTablet = UiUtils.isTablet();
        String featuredLabel = appLanguageManager.getText(getString(R.string.lockey_detail_featured));
        pageContentConverter = new PageContentConverter(isTablet, featuredLabel);
        accessToken = P.getAccessToken();
        country = PresentationUtils.getSupportedCountry();
        loginInfo = P.getLoggedInUserInfo();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainView host gets a presenter; it is created here, before onCreate and
        // onCreateView use it.
        if (activity instanceof MainView) {
            mainView = ((MainView) activity);
            pageContentPresenter = createPageContentPresenter();
            pageContentPresenter.setMainView(mainView);
            pageContentPresenter.setView(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageContentPresenter != null) {
            // Guarded because no presenter exists when the host was not a MainView.
            pageContentPresenter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to the activity.
        this.mainView = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers the phone pager's category so a reused view can return to it.
        saveSelectedCategory();
    }

    private void saveSelectedCategory() {
        // The cast below holds only on phones, where listingView is a PagerListingView.
        if (!isTablet) {
            lastSelectedCat = ((PagerListingView) listingView).getSelectedCategory();
        }
    }


    @Override
    protected void refreshOnStart() {
        rootPullRefreshLayout.setRefreshing();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; rootView itself is kept for reuse.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

    }

    protected abstract boolean shouldShowSubCategory();

    protected abstract PageContentPresenter createPageContentPresenter();

    protected void fetchPageContent() {

        PageEntity pageEntity = (PageEntity) getArguments().getSerializable(KEY_PAGE);
        int pageId = pageEntity != null ? pageEntity.getId() : -1;

        pageContentPresenter.loadPageContent(pageId);
    }


    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passed to the item specs as an int flag, 1 or 0.
        int showSubCategory = shouldShowSubCategory() ? 1 : 0;

        rootPullRefreshLayout = (PullToRefreshBase) inflater.inflate(R.layout.fragment_page_content, container, false);


        // Tablets get a flexible listing driven by a categorized horizontal generator built from
        // many item specs; phones get a pager with one adapter.
        if (UiUtils.isTablet()) {

            FspListingViewImpl tabletListingView = ((FspListingViewImpl) rootPullRefreshLayout.getRefreshableView());




            // The two loggers share the page name and differ only in their first argument: this
            // one goes to the carousel specs, the next to the horizontal media, clip and article
            // specs.
            MediaInteractionLogger landscapeImageLog =
                    new MediaInteractionLogger(1, getArguments().getString
                            ("KEY_PAGE_NAME"), loginInfo);

            MediaInteractionLogger logger =
                    new MediaInteractionLogger(2, getArguments().getString
                            ("KEY_PAGE_NAME"), loginInfo);

            ItemSpec horizontalMediaItemSpec =
                    FspMediaItemSpec.createMediaItemSpec(R.layout.fsp_horizontal_listing_media_item, showSubCategory, logger, accessToken, country, isTablet);


            FspMediaItemSpec mediaSmallItemSpecForCarousel =
                    new FspMediaItemSpec(R.layout.home_carousel_media_small_item, null, null, showSubCategory | 0xa, landscapeImageLog, accessToken, country, isTablet);

            ArticleListingItemSpec articleSmallItemSpecForCarousel = new ArticleListingItemSpec(R.layout.home_carousel_article_small_item, landscapeImageLog);


            FspMediaItemSpec mediaBigItemSpecForCarousel =
                    new FspMediaItemSpec(R.layout.home_carousel_media_big_item, null, null, showSubCategory | 0xa, landscapeImageLog, accessToken, country, isTablet);
            ArticleListingItemSpec articleSmallBigSpecForCarousel = new ArticleListingItemSpec(R.layout.home_carousel_article_big_item, landscapeImageLog);
            SectionListingItemSpec sectionListingItemSpec = new SectionListingItemSpec("portrait", R.layout.fsp_section_couple_listing_item);

            ItemSpec clipItemSpec =
                    FspMediaItemSpec.createClipItemSpec(R.layout.fsp_horizontal_listing_media_item, showSubCategory, logger, accessToken, country, isTablet);


            FspAdvertisementListItemSpec listingAdSpec = new FspAdvertisementListItemSpec
                    (DFPAdUtils.getListingMediaAdSizes(UiUtils.isTablet()));

            FspMidSectionAdItemSpec midSectionAdSpec = new FspMidSectionAdItemSpec(
                    DFPAdUtils.getMidSectionAdSizes());

            CategoryHeaderWithAdItemSpec categoryHeaderWithAdItemSpec = new CategoryHeaderWithAdItemSpec(DFPAdUtils.getBadgeAdSizes());



            ArticleListingItemSpec articleHorizontalItemSpec =
                    new ArticleListingItemSpec(R.layout.fsp_horizontal_listing_article_item, logger);
            PinnedBannerItemSpec pinnedBannerItemSpec = new PinnedBannerItemSpec(R.layout.fsp_horizontal_listing_media_item);
            PinnedBannerItemSpec pinnedBannerBigItemSpec = new PinnedBannerItemSpec(R.layout.home_carousel_media_big_item);
            PinnedBannerItemSpec pinnedBannerSmallItemSpec = new PinnedBannerItemSpec(R.layout.home_carousel_media_small_item);
            int padding = getResources().getDimensionPixelSize(R.dimen.fsp_horz_listing_horz_padd);
            int minWidth = getResources().getDimensionPixelSize(R.dimen.fsp_listing_view_item_width);
            // Columns are how many minimum-width items fit after taking one padding off the screen
            // width, and each column's width is its even share minus another padding; e.g. screen
            // 1280, padding 16, minimum 300 gives total 1264, 4 columns and 1264/4 - 16 = 300.
            // Requires the screen minus padding to be at least the minimum width so columns is not
            // 0.
            int totalScreenWidth = UiUtils.getScreenSize().x - padding;
            int columns = totalScreenWidth / minWidth;
            int availableWidthForColumn = (totalScreenWidth / columns) - padding;
            // Row specs pair the media or clip spec with the article spec, sized by the computed
            // column width and padding.
            MediaRowItemSpec mediaGroupRowItemSpec = new MediaRowItemSpec(horizontalMediaItemSpec, articleHorizontalItemSpec, availableWidthForColumn, padding);
            MediaRowItemSpec clipGroupRowItemSpec = new MediaRowItemSpec(clipItemSpec, articleHorizontalItemSpec, availableWidthForColumn, padding);

            // The generator receives every spec plus the column count and is installed on the
            // tablet listing view.
            FspCategorizedHorzListingGenerator fspCategorizedHorzListingGenerator = 
                    new FspCategorizedHorzListingGenerator(tabletListingView, null, 
                            sectionListingItemSpec, horizontalMediaItemSpec, 
                            mediaSmallItemSpecForCarousel, articleSmallItemSpecForCarousel, 
                            mediaBigItemSpecForCarousel, articleSmallBigSpecForCarousel, 
                            clipItemSpec, articleHorizontalItemSpec, pinnedBannerItemSpec, 
                            0, listingAdSpec, midSectionAdSpec, categoryHeaderWithAdItemSpec, 
                            pinnedBannerBigItemSpec, pinnedBannerSmallItemSpec, 
                            mediaGroupRowItemSpec, clipGroupRowItemSpec, columns);
            
            tabletListingView.setGenerator(fspCategorizedHorzListingGenerator);

            listingView = tabletListingView;


        } else {

            // Phone pager listing; its presenter is created later in parepareListingView.
            PagerListingView pagerListingView = (PagerListingView) rootPullRefreshLayout.getRefreshableView();
            pagerListingView.addShowOptions(1);
            pagerListingView.setAdapter(new PagerListingPagerAdapter());

            listingView = pagerListingView;
        }

        // Pull gestures come back to onPullDownToRefresh, which reloads the page.
        rootPullRefreshLayout.setOnRefreshListener(this);
        return rootPullRefreshLayout;
    }

    @Override
    public void displayError(Exception e) {
        // Also ends the refresh indicator, so a failed pull-down does not stay spinning.
        listingView.displayError(e);
        rootPullRefreshLayout.onRefreshComplete();
    }


    /**
     * Builds a feed config from the page's feed URLs, a use-case factory on a cached thread pool
     * with main-thread delivery, then a listing presenter linked both ways with listingView. The
     * content is converted to the category map and displayed first, then one feed request is
     * issued per category after the presenter is told how many to expect.
     */
    @Override
    public void parepareListingView(PageContent pageContent) {
        boolean showSubCategory = shouldShowSubCategory();

        Map<String, List<FeedEntity>> additionalApiUrlMap;

        additionalApiUrlMap = pageContent.extractFeedUrlMap();


        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(additionalApiUrlMap, new FspMediaJsonConverter(), false);

        FspUsecaseFactory useCaseFactory =
                new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig);

        FspBaseMediaListingUsecaseImpl getAllMediasUseCase = useCaseFactory.getMediaListingUseCase();


        if (isTablet) {
            listingPresenter = new FspListingViewPresenterBaseImpl(getAllMediasUseCase);
        } else {

            MediaInteractionLogger logger =
                    new MediaInteractionLogger(2, getArguments().getString
                            ("KEY_PAGE_NAME"), loginInfo);

            FspPagerListingViewPresenterImpl pagerListingPresenter = new FspPagerListingViewPresenterImpl(getAllMediasUseCase,
                    showSubCategory, logger, accessToken, country,
                    isTablet);
            listingPresenter = pagerListingPresenter;
        }

        listingPresenter.setView(listingView);
        listingView.setPresenter(listingPresenter);


        mapFilteredData = transformPageContent(pageContent);
        // Captures the phone pager's current category before displayMediaList replaces the data,
        // so finishLoading can jump back to it after a refresh.
        saveSelectedCategory();

        listingView.displayMediaList(mapFilteredData);

        Set<Category> mediaKeySet = mapFilteredData.keySet();
        int numberOfRealCats = mediaKeySet.size();

        // With an empty map no feed loading is set up and no request is made.
        if (numberOfRealCats > 0) {

            listingPresenter.setUpFeedLoading(numberOfRealCats);

            for (Category category : mediaKeySet) {
                // Keys must be FspCategory instances for this cast.
                listingPresenter.getAllMedias((FspCategory) category);
            }

        }
    }

    protected Map<Category, List<Media>> transformPageContent(PageContent pageContent) {

        // The raw Map cast adapts the converter's result to the listing's category-to-media type;
        // subclasses may override to reshape the content.
        return (Map) pageContentConverter.transform(pageContent);
    }


    /**
     * Ends loading when an AllCategoriesLoadedEvent is posted on the bus.
     */
    public void onEvent(AllCategoriesLoadedEvent allCategoriesLoadedEvent) {
        finishLoading();
    }

    public void onEvent(OnGridSectionShowMoreClicked showMoreClickEvent) {
        L.get().d("OnGridSectionShowMoreClicked");
        revealNextBlock();
    }

    /**
     * Tablet only: refreshes the flexible adapter's data set after a show-more click; on phones
     * the listing is a pager and nothing happens.
     */
    private void revealNextBlock() {
        if (!isTablet) {
            return;
        }
        FspListingViewImpl.FspFlexibleAdapter flexibleAdapter = ((FspListingViewImpl) listingView).getFlexibleAdapter();
        flexibleAdapter.updateDataSet();
    }

    private void finishLoading() {
        listingView.displayLoadingView(false);
        rootPullRefreshLayout.onRefreshComplete();

        //wait until the new SectionList to show on the screen then playing with the 'jumpTo'
        rootPullRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                Bundle arguments = getArguments();
                String sectionId = arguments.getString(KEY_SUBPAGE_ID, null);
                jumpToSubPage(sectionId);
                arguments.putString(KEY_SUBPAGE_ID, null);
            }
        });
    }

    /**
     * An explicit id wins; without one, phones fall back to lastSelectedCat and tablets stay put.
     * E.g. a phone with no id and lastSelectedCat id "news" jumps to "news", while a tablet with
     * no id returns without jumping.
     */
    protected void jumpToSubPage(String subPage) {

        if(subPage == null){
            if(!isTablet){
            //if no specified category is specified, on tablet the user doesn't get previous selected category, on phone they do


                if( lastSelectedCat != null) {
                    subPage = lastSelectedCat.getId();
                }

            }

            //We don't want to go anywhere if we don't have a selected category to return to
            if(subPage == null) return;
        }

        listingView.jumpTo(subPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the whole page from its KEY_PAGE argument rather than single categories.
        fetchPageContent();
    }

    /**
     * Posted on the bus in every onCreateView so the host can update its side menu for this page.
     */
    protected abstract UpdateActivatedSideMenuItem createUpdateSideMenuEvent();


}
