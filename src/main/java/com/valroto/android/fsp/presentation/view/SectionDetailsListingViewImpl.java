/*
 * Builds the section details screen as a listing whose header rows are a cover view, a horizontal
 * main tab strip and, when a tab has more than one feed, a sub-tab strip. init sets up the listing
 * generator with item specs for media, tables, fixtures, standings, ads and articles.
 * displaySection must run first, because it creates coverView, rvTabs and tabAdapter, which
 * populateSubTabs, displaySubscription, jumpTo and the tab click paths all use. Tab selections are
 * marked in their adapter and passed to the presenter as indexes. Subscription updates arrive over
 * EventBus through onEvent.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ads.DFPAdUtils;
import com.valroto.android.fsp.presentation.adapter.TabAdapter;
import com.valroto.android.fsp.presentation.event.OnSectionDetailCoverClicked;
import com.valroto.android.fsp.presentation.event.OnSectionSubscriptionChanged;
import com.valroto.android.fsp.presentation.generator.SectionDetailsListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.ArticleListingItemSpec;
import com.valroto.android.fsp.presentation.itemspec.CategoryHeaderWithAdItemSpec;
import com.valroto.android.fsp.presentation.itemspec.F1CalendarItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FixtureItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FootballStandingHeaderItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FootballStandingTeamItemSpec;
import com.valroto.android.fsp.presentation.itemspec.FspAdvertisementListItemSpec;
import com.valroto.android.fsp.presentation.itemspec.GroupSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.itemspec.MediaRowItemSpec;
import com.valroto.android.fsp.presentation.itemspec.PinnedBannerItemSpec;
import com.valroto.android.fsp.presentation.itemspec.RugbyStandingTeamItemSpec;
import com.valroto.android.fsp.presentation.itemspec.SingleSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.itemspec.TabItemSpec;
import com.valroto.android.fsp.presentation.itemspec.TennisDrawItemSpec;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import de.greenrobot.event.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionDetailsListingViewImpl extends FspListingViewImpl implements SectionDetailsListingView {

    private RecyclerView rvTabs;
    private RecyclerView rvSubTabs;
    private SectionDetailsCoverItemView coverView;
    private SectionDetailsListingViewPresenter presenter;
    /**
     * Last subscription accepted by displaySubscription. It is posted on cover clicks and matched
     * in onEvent. A later call without a subscription does not clear it; it only removes the click
     * listener.
     */
    private SectionSubscription subscription;
    private Section sectionData;
    /**
     * Main tab adapter, recreated on each displaySection. Its selected tab is sent together with
     * every sub-tab click.
     */
    private TabAdapter tabAdapter;
    private TabAdapter subTabAdapter;

    /**
     * Posts the held subscription on the default bus. displaySubscription attaches it only when a
     * subscription exists, so a click never posts a null from here.
     */
    private View.OnClickListener onCoverClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new OnSectionDetailCoverClicked(subscription));
        }
    };

    /**
     * Maps the clicked sub-tab view to its adapter position before selecting it.
     */
    private View.OnClickListener onSubTabItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigateSubTab(view);
        }
    };

    /**
     * Maps the clicked main tab view to its adapter position before selecting it.
     */
    private View.OnClickListener onTabItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigateTab(view);
        }
    };

    /**
     * Every constructor calls init after super, so the generator is set up whichever constructor
     * inflation uses.
     */
    public SectionDetailsListingViewImpl(Context context) {
        super(context);
        init();
    }

    public SectionDetailsListingViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionDetailsListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SectionDetailsListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // The access token, supported country and tablet flag are read once here and passed to
        // both the media and the clip spec factories.
        String accessToken = P.getAccessToken();
        CountryInfo countryInfo = PresentationUtils.getSupportedCountry();
        boolean fullSection = UiUtils.isTablet();

        ItemSpec mediaRowItem = SectionDetailsListingViewPresenter.createMediaItemSpec(accessToken, countryInfo, fullSection);
        SingleSimpleTableItemSpec singleSimpleTableItem = new SingleSimpleTableItemSpec();
        GroupSimpleTableItemSpec groupSimpleTableItem = new GroupSimpleTableItemSpec();
        FixtureItemSpec fixtureItem = new FixtureItemSpec();
        FootballStandingTeamItemSpec footballTeamItem = new FootballStandingTeamItemSpec();
        FootballStandingHeaderItemSpec footballStabdingHeaderRowItem = new FootballStandingHeaderItemSpec();
        RugbyStandingTeamItemSpec rugbyStandingTeamItem = new RugbyStandingTeamItemSpec();
        F1CalendarItemSpec f1CalendarRowItem = new F1CalendarItemSpec();
        FspAdvertisementListItemSpec fspAdListItem = new FspAdvertisementListItemSpec(DFPAdUtils.getListingMediaAdSizes(UiUtils.isTablet()));
        CategoryHeaderWithAdItemSpec categoryHeaderWithAdItemSpec = new CategoryHeaderWithAdItemSpec(DFPAdUtils.getBadgeAdSizes());
        TennisDrawItemSpec tennisDrawItem = new TennisDrawItemSpec();
        ArticleListingItemSpec articleListingItem = new ArticleListingItemSpec(R.layout.fsp_horizontal_listing_article_item);
        ItemSpec clipListingItem = SectionDetailsListingViewPresenter.createClipItemSpec(accessToken, countryInfo, fullSection);
        PinnedBannerItemSpec pinnedBannerItem = new PinnedBannerItemSpec(R.layout.fsp_horizontal_listing_media_item);

        Resources resources = getResources();
        // Column count is the usable screen width divided by the minimum item width, rounded down.
        // Each item then gets an equal share minus one margin. Example: screen 1080, margin 32,
        // minimum 300: 1080-32=1048, 1048/300=3 columns, 1048/3-32=349-32=317 px per item.
        int itemMinWidth = resources.getDimensionPixelSize(R.dimen.fsp_listing_view_item_width);
        int horizontalMargin = resources.getDimensionPixelSize(R.dimen.fsp_horz_listing_horz_padd);
        int mediaItemWidth = UiUtils.getScreenSize().x - horizontalMargin;
        int columnCount = mediaItemWidth / itemMinWidth;
        mediaItemWidth = (mediaItemWidth / columnCount) - horizontalMargin;
        // Both row specs share the article spec and the computed width. One wraps the media spec,
        // the other the clip spec.
        MediaRowItemSpec mediaRowListingItem = new MediaRowItemSpec(mediaRowItem, articleListingItem, mediaItemWidth, horizontalMargin);
        MediaRowItemSpec clipRowListingItem = new MediaRowItemSpec(clipListingItem, articleListingItem, mediaItemWidth, horizontalMargin);
        // The same spec instances go to the generator both on their own and inside the row specs,
        // along with the column count computed above.
        SectionDetailsListingGenerator sectionDetailsListingGenerator = new SectionDetailsListingGenerator(null, mediaRowItem, singleSimpleTableItem, groupSimpleTableItem,
                R.layout.competition_details_fixture_header_item, fixtureItem, true, footballStabdingHeaderRowItem, footballTeamItem, rugbyStandingTeamItem, f1CalendarRowItem, tennisDrawItem, articleListingItem, clipListingItem, pinnedBannerItem,
                fspAdListItem, categoryHeaderWithAdItemSpec, columnCount, mediaRowListingItem, clipRowListingItem);
        setGenerator(sectionDetailsListingGenerator);
        setBackgroundColor(getResources().getColor(R.color.fsp_common_grey));
    }

    @Override
    public void displaySection(Section data) {
        displaySection(data, null);
    }

    @Override
    public void displaySection(Section data, String subPageId) {
        this.sectionData = data;

        // Hides the loading view before the header rows are built.
        displayLoadingView(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        MediaImageLoader imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());

        // Cover
        coverView = (SectionDetailsCoverItemView) inflater.inflate(R.layout.section_details_cover_item, this, false);
        coverView.bindData(data.getDisplayName(), data.getDisplayCategory(), data.getDisplayTime(), data.getImageUrlByName("cover"), imageLoader);
        // The badge stays hidden until displaySubscription supplies data.
        coverView.bindAlertedView(null);

        // Main Tab
        rvTabs = (RecyclerView) inflater.inflate(R.layout.competition_details_main_tab_layout, this, false);
        rvTabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTabs.addItemDecoration(new SimpleDividerItemDec(getResources().getDrawable(R.drawable.tab_listing_tab_divider), 0, 0));

        TabItemSpec tabItemSpec = new TabItemSpec(onTabItemClicked, R.layout.competition_details_main_tab_item, R.id.tv_tab);
        // Raw list of id→name SimpleEntry pairs, the form TabAdapter receives for both strips.
        List tabItems = new ArrayList<>();
        // Ids are compared as strings, so subPageId "42" matches a sub-page whose id is 42. No
        // match, or null subpages, leaves index 0. If ids repeat, the last match wins.
        int foundIndex = 0;
        if (data.getSubpages() != null) {
            for (int i = 0; i < data.getSubpages().size(); i++) {
                Section.SubPage subPage = data.getSubpages().get(i);
                tabItems.add(new AbstractMap.SimpleEntry<>(Long.valueOf(subPage.getId()), subPage.getName()));
                if (String.valueOf(subPage.getId()).equals(subPageId)) {
                    foundIndex = i;
                }
            }
        }

        tabAdapter = new TabAdapter(tabItemSpec, tabItems);
        rvTabs.setAdapter(tabAdapter);

        FspListingViewImpl.FspFlexibleAdapter adapter = getFlexibleAdapter();
        // Resets the header to cover plus tabs, dropping any sub-tab strip from a previous
        // section, then reattaches the adapter.
        adapter.setHeader(Arrays.asList(new View[]{coverView, rvTabs}));
        mainRecyclerView.setAdapter(adapter);
        // Selects the initial tab and notifies the presenter, just as a user click would.
        navigateTab(foundIndex);
    }

    @Override
    public void populateSubTabs(List<Feed> feeds) {
        FspListingViewImpl.FspFlexibleAdapter adapter = getFlexibleAdapter();
        if (feeds == null) {
            adapter.setHeader(Arrays.asList(new View[]{coverView, rvTabs}));
            return;
        }
        if (rvSubTabs == null) {
            rvSubTabs = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.competition_details_sub_tab_layout, this, false);
            rvSubTabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        TabItemSpec itemSpec = new TabItemSpec(onSubTabItemClicked, R.layout.competition_details_sub_tab_view, R.id.tv_tab);
        List tabItems = new ArrayList<>();
        for (Feed feed : feeds) {
            tabItems.add(new AbstractMap.SimpleEntry<>(Long.valueOf(feed.getId()), feed.getName()));
        }

        subTabAdapter = new TabAdapter(itemSpec, tabItems);
        rvSubTabs.setAdapter(subTabAdapter);

        if (feeds.size() > 1) {
            adapter.setHeader(Arrays.asList(new View[]{coverView, rvTabs, rvSubTabs}));
        } else {
            adapter.setHeader(Arrays.asList(new View[]{coverView, rvTabs}));
        }
        navigateSubTab(0);
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public void displaySubscription(SectionSubscription data) {

        // Clearing the listener and badge first means null data, or data without a subscription,
        // leaves the cover unclickable and the bell hidden. coverView must already exist from
        // displaySection.
        coverView.setOnClickListener(null);
        coverView.bindAlertedView(null);
        if (data != null && data.hasSubscription()) {
            this.subscription = data;
            coverView.setOnClickListener(onCoverClicked);
            coverView.bindAlertedView(data);
        }
    }

    @Override
    public SectionDetailsListingViewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FspListingViewPresenter presenter) {
        this.presenter = (SectionDetailsListingViewPresenter) presenter;
    }

    @Override
    public void jumpTo(String categoryId, boolean jumpImmediately) {
        // Compares categoryId with each main tab's item id as a string and selects the first
        // match. When no tab matches, nothing changes.
        int itemCount = tabAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (String.valueOf(tabAdapter.getItemId(i)).equals(categoryId)) {
                navigateTab(i);
                break;
            }
        }
    }

    private void navigateSubTab(View view) {
        // The adapter position of a view not bound in rvSubTabs is RecyclerView.NO_POSITION.
        navigateSubTab(rvSubTabs.getChildAdapterPosition(view));
    }

    private void navigateSubTab(int selected) {
        // Checks the sub-tab, then reports the main adapter's selected tab with the sub-tab index.
        subTabAdapter.setItemChecked(selected, true);
        getPresenter().onSubTabClicked(tabAdapter.getSelectedTab(), selected);

    }

    private void navigateTab(int selected) {
        // Marks the tab checked in its adapter before reporting the index to the presenter.
        tabAdapter.setItemChecked(selected, true);
        getPresenter().onMainTabClicked(selected);
    }

    private void navigateTab(View view) {
        // A null view is ignored, so no selection change is reported.
        if (view == null) {
            return;
        }
        navigateTab(rvTabs.getChildAdapterPosition(view));
    }

    /**
     * Called by EventBus by method name. It refreshes the badge only when the updated subscription
     * equals the held one, so updates for other sections are ignored, as is everything before
     * displaySubscription stored one.
     */
    @SuppressWarnings("unused")
    public void onEvent(OnSectionSubscriptionChanged event) {
        SectionSubscription subData = event.getUpdatedSubscription();
        if (subscription != null && subscription.equals(subData)) {
            coverView.bindAlertedView(subData);
        }
    }
}
