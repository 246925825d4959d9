/*
 * Shows one section as a cover header above a tab strip and a swipeable pager of sub-pages, and
 * swaps in a progress bar while loading. The presenter passed to setPresenter drives it.
 * displaySection binds the cover, builds a new pager adapter from the section, the access token
 * and the supported country, links the tabs and may select a sub-page. displaySubscription makes
 * the cover clickable and shows its alert state; a click posts an OnSectionDetailCoverClicked
 * event on the default EventBus, and onEvent refreshes the cover when a matching subscription
 * changes. Jump and top-reached requests go to the adapter's primary listing view, and the
 * media-list callbacks do nothing here.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.SectionDetailsPagerAdapter;
import com.valroto.android.fsp.presentation.event.OnSectionDetailCoverClicked;
import com.valroto.android.fsp.presentation.event.OnSectionSubscriptionChanged;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsListingViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.SectionDetailsCoverItemView;
import com.valroto.android.fsp.presentation.view.SectionDetailsListingView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.valroto.android.fsp.presentation.view.listing.ListingLoadingListener;
import com.valroto.android.fsp.util.P;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class SectionDetailsListingViewImpl extends RelativeLayout implements SectionDetailsListingView{

    private ViewPager pagerMain;

    private SectionDetailsListingViewPresenter presenter;

    private SlidingTabLayout tabsSliding;

    /**
     * Null until the first displaySection call, which is why onDestroy and isTopReached check it
     * before use.
     */
    private SectionDetailsPagerAdapter pagerAdapter;

    private SectionDetailsCoverItemView coverView;

    private View layoutContainer;

    /**
     * Created the first time loading is shown, so it stays null if loading is never displayed.
     */
    private ProgressBar progressBar;

    private Section section;

    /**
     * Holds the last subscription given to displaySubscription that reported hasSubscription; the
     * cover click listener and onEvent both read it.
     */
    private SectionSubscription subscription;

    private View appBarLayout;

    /**
     * 点击cover
     */
    private View.OnClickListener onCoverClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is read at click time, so a subscription swapped in later by onEvent is
            // the one posted.
            EventBus.getDefault().post(new OnSectionDetailCoverClicked(subscription));
        }
    };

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionDetailsListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this after super, so the inflated layout must provide tabs_sliding,
     * pager_main, view_cover, layout_container and appbar. The offscreen limit of 5 keeps up to
     * five pages on each side of the current one alive rather than recreating them on each swipe.
     */
    protected void init() {
        View.inflate(getContext(), R.layout.competition_details_listing_view, this);

        tabsSliding = (SlidingTabLayout) findViewById(R.id.tabs_sliding);
        tabsSliding.setDistributeEvenly(true);

        pagerMain = (ViewPager) findViewById(R.id.pager_main);
        pagerMain.setOffscreenPageLimit(5);

        coverView = (SectionDetailsCoverItemView) findViewById(R.id.view_cover);

        layoutContainer = findViewById(R.id.layout_container);

        appBarLayout = findViewById(R.id.appbar);
    }

    @Override
    public FspListingViewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FspListingViewPresenter presenter) {
        // The cast throws ClassCastException for any other presenter type, so only a
        // SectionDetailsListingViewPresenter may be set.
        this.presenter = (SectionDetailsListingViewPresenter) presenter;
    }

    @Override
    public void displaySection(Section section) {
        // Passes null as the sub-page id, so the page shown depends on what findSubPageById
        // returns for null.
        displaySection(section, null);
    }

    @Override
    public void displaySection(Section section, String subPageId) {
        this.section = section;

        // The data has arrived, so the progress bar is hidden and the content container is shown
        // before binding.
        displayLoadingView(false);

        MediaImageLoader imageLoader = MediaImageLoaderFactory.getImageLoader(getContext());
        coverView.bindData(
                section.getDisplayName(),
                section.getDisplayCategory(),
                section.getDisplayTime(),
                section.getImageUrlByName("cover"),
                imageLoader);
        // The alert badge is cleared here because subscription state arrives separately through
        // displaySubscription.
        coverView.bindAlertedView(null);

        String accessToken = P.getAccessToken();
        CountryInfo countryInfo = PresentationUtils.getSupportedCountry();
        // Each call builds a fresh adapter, keyed to the current access token and country.
        pagerAdapter = new SectionDetailsPagerAdapter(section, accessToken, countryInfo);
        pagerMain.setAdapter(pagerAdapter);
        // setViewPager builds the tabs from the adapter set just above, so it must come after
        // setAdapter. The even distribution set in init is then replaced, so tablets do not get
        // evenly stretched tabs.
        tabsSliding.setViewPager(pagerMain);
        tabsSliding.setDistributeEvenly(!UiUtils.isTablet());

        // 是否需要跳转到特定子页面
        int pageIndex = pagerAdapter.findSubPageById(subPageId);
        // -1 means no sub-page matched the id, and the pager then keeps its current page.
        if (pageIndex != -1) {
            pagerMain.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void populateSubTabs(List<Feed> feeds) {
        // do nothing
    }

    @Override
    public void addLoadingListener(ListingLoadingListener listener) {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // displaySection may never have run, in which case there is no adapter to release.
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // do nothing
    }

    @Override
    public void displayMediaList(Map<Category, List<Media>> mediaList) {
        // do nothing
    }

    @Override
    public void appendMediaList(Map<Category, List<Media>> mediaList) {
        // do nothing
    }

    @Override
    public void deleteMediaList(Map<Category, List<Media>> mediaMap) {
        // do nothing
    }

    @Override
    public Map<Category, List<Media>> getAllMedia() {
        return null;
    }

    @Override
    public void displaySubscription(SectionSubscription subscription) {
        // The cover is reset first, so a null subscription or one without hasSubscription leaves
        // it unclickable and without an alert badge.
        coverView.setOnClickListener(null);
        coverView.bindAlertedView(null);

        if (subscription != null && subscription.hasSubscription()) {
            this.subscription = subscription;
            coverView.setOnClickListener(onCoverClicked);
            coverView.bindAlertedView(subscription);
        }
    }

    @Override
    public void jumpTo(Media media, boolean isAnimated) {
        // Delegates to whichever listing view the adapter reports as primary; if there is none,
        // the request is dropped.
        FspListingView listingView = pagerAdapter.getPrimaryListingView();
        if (listingView == null) return;
        listingView.jumpTo(media, isAnimated);
    }

    @Override
    public void jumpTo(String subTabId, boolean isAnimated) {
        // -1 means no sub-tab has that id, and the call then does nothing.
        int index = pagerAdapter.findSubPageById(subTabId);
        if (index == -1) return;
        pagerMain.setCurrentItem(index);
    }

    @Override
    public void displayError(Exception e) {
        // do nothing
    }

    @Override
    public void displayLoadingView(boolean isDisplay) {
        if (isDisplay) {
            // The bar is built once and reused. It is inserted at child index 0 so it is drawn
            // beneath the inflated children, and it is centred in this layout.
            if (progressBar == null) {
                progressBar = new FspProgressBar(getContext());
                RelativeLayout.LayoutParams progressBarLayoutData = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                progressBarLayoutData.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(progressBar, 0, progressBarLayoutData);
            }
            progressBar.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden content takes no space while the spinner
            // shows.
            layoutContainer.setVisibility(View.GONE);
        }
        else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            layoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isTopReached() {
        // The field is read once into a local, so the null check and the call use the same
        // adapter.
        SectionDetailsPagerAdapter pagerAdapter = this.pagerAdapter;
        FspListingView listingView = pagerAdapter == null ? null : pagerAdapter.getPrimaryListingView();

        // True only when the app bar's top is at 0 and the primary listing view is itself at its
        // top. A missing app bar, adapter or listing view gives false.
        return appBarLayout != null && appBarLayout.getTop() == 0 && listingView != null && listingView.isTopReached();
    }

    public SectionDetailsCoverItemView getCoverView() {
        return coverView;
    }

    /**
     * EventBus delivers this only while this object is registered with it. The update applies only
     * if it equals the stored subscription, so with nothing stored, or for another subscription,
     * the cover is left alone. On a match, both the badge and the stored reference take the new
     * object.
     */
    public void onEvent(OnSectionSubscriptionChanged event) {
        SectionSubscription updatedSubscription = event.getUpdatedSubscription();
        if (subscription != null && subscription.equals(updatedSubscription)) {
            coverView.bindAlertedView(updatedSubscription);
            subscription = updatedSubscription;
        }
    }
}
