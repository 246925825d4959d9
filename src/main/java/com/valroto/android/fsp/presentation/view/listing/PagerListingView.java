/*
 * Shows media grouped by category as swipeable pages in a ViewPager with a SlidingTabLayout,
 * backed by a PagerListingPagerAdapter that can be wrapped in an InfinitePagerAdapter. setAdapter
 * must be called before any data method, and the presenter must be set before displayMediaList or
 * notifyDataSetChanged, since both run updateGenerators, which asks the presenter for per-category
 * generators. updateGenerators then marks every category dirty, stores the generators and picks
 * the plain or wrapping adapter for the pager. The showOptions bit flags drive tab spacing, tab
 * visibility and that adapter choice, and a centred spinner can temporarily replace pager and
 * tabs.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.PagerListingPagerAdapter;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.FspPagerListingViewPresenter;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;

import java.util.List;
import java.util.Map;

/**
 * An aggregate listing view for displaying multiple {@link FspListingViewImpl} in a
 * {@link ViewPager} with a tab indicator.
 *
 */
public class PagerListingView extends RelativeLayout implements FspListingView {
    /**
     * Bit flags combined into showOptions by addShowOptions; each uses its own bit, so they can be
     * OR-ed, e.g. OPT_SHOW_TABS_EVENLY | OPT_FINITE_TABS gives 5.
     */
    public static final int OPT_SHOW_TABS_EVENLY = 0x00000001;
    public static final int OPT_HIDE_TABS = 0x00000002;
    public static final int OPT_FINITE_TABS = 0x00000004;

    /**
     * Child index at which the maintenance image is inserted, so it draws above children 0 and 1
     * and below those that follow it.
     */
    private static final int INDEX_OVERLAY_VIEW = 2;

    private ViewPager pager;

    private SlidingTabLayout slidingTab;

    private PagerListingPagerAdapter adapter;

    /**
     * Wraps the same adapter; updateGenerators chooses which of the two the pager uses.
     */
    private InfinitePagerAdapter infiniteAdapter;

    private FspPagerListingViewPresenter presenter;

    /**
     * Bitmask of the OPT_ flags; starts at zero, with every option off.
     */
    private int showOptions;

    private String pageName;

    public PagerListingView(Context context) {
        super(context);
        init();
    }

    public PagerListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Run by both constructors: inflates the layout into this view, then looks up the pager and
     * tab strip, which every later method uses.
     */
    private void init() {
        setClickable(true);
        inflate(getContext(), R.layout.fsp_pager_listing_view, this);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on swipe.
        pager.setOffscreenPageLimit(5);
        slidingTab = (SlidingTabLayout) findViewById(R.id.tabs_sliding);
        // No option is on yet, so the tabs start visible and not evenly distributed.
        updateSlidingTabs();
    }

    /**
     * Installs the wrapping adapter first; the next updateGenerators may swap the pager to the
     * plain one.
     */
    public void setAdapter(PagerListingPagerAdapter adapter) {
        this.adapter = adapter;
        infiniteAdapter = new InfinitePagerAdapter(adapter);
        pager.setAdapter(infiniteAdapter);
    }


    @Override
    public void displayMediaList(Map<Category, List<Media>> medias) {
        // Replaces the adapter's data, then rebuilds generators and rebinds pager and tabs.
        adapter.setData(medias);
        updateGenerators();
    }

    @Override
    public void appendMediaList(Map<Category, List<Media>> medias) {
        // Only hands the data to the adapter: generators are not rebuilt and the pager keeps its
        // current adapter.
        adapter.appendData(medias);
    }

    @Override
    public void deleteMediaList(Map<Category, List<Media>> medias) {
        // Deletion reaches only the page currently shown, and only when it is an
        // FspListingViewImpl; other pages are left as they are.
        FspListingView currentView = adapter.getPrimaryItemView();
        if (currentView != null && currentView instanceof FspListingViewImpl) {
            ((FspListingViewImpl) currentView).getFlexibleAdapter().deleteData(medias);
        }
    }

    @Override
    public FspListingViewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FspListingViewPresenter presenter) {
        // The cast throws ClassCastException for any presenter that is not an
        // FspPagerListingViewPresenter.
        this.presenter = (FspPagerListingViewPresenter) presenter;
    }

    @Override
    public Map<Category, List<Media>> getAllMedia() {
        return adapter.getData();
    }

    @Override
    public void displayLoadingView(boolean isLoading) {
        showLoadingView(isLoading);
    }

    @Override
    public boolean isTopReached() {
        // False while no page is primary, otherwise the shown page's own answer.
        return adapter.getPrimaryItemView() != null && adapter.getPrimaryItemView().isTopReached();
    }

    @Override
    public void jumpTo(String sectionUri, boolean smoothScroll) {
        int pos = adapter.findCategoryPosition(sectionUri);
        // -1 means no category matches sectionUri, so the pager stays on its current page.
        if (pos == -1) {
            return;
        }
        pager.setCurrentItem(pos, smoothScroll);
    }

    @Override
    public void jumpTo(Media media, boolean smoothScroll) {

    }

    @Override
    public void displayError(Exception exception) {

    }

    @Override
    public void addLoadingListener(ListingLoadingListener l) {

    }

    @Override
    public void notifyDataSetChanged(){
        updateGenerators();
    }

    /**
     * Example: with two categories and no options, both categories are marked dirty, the
     * presenter's generators are stored and the pager gets the wrapping adapter; with one
     * category, or with OPT_HIDE_TABS or OPT_FINITE_TABS on, it gets the plain adapter instead.
     */
    private void updateGenerators(){
        Map<Category, List<Media>> allMedia = adapter.getData();
        Map<Category, MediaDefinitionGenerator> generators = presenter
                .updateListingGenerators(allMedia);
        // mark all as dirty
        for (Category category : allMedia.keySet()) {
            adapter.addDirtyCategory(category);
        }
        adapter.setGeneratorMap(generators);
        adapter.notifyDataSetChanged();
        if (isShowOptionOn(OPT_HIDE_TABS) || allMedia.keySet().size() == 1 ||
                isShowOptionOn(OPT_FINITE_TABS)){
            pager.setAdapter(adapter);
        }
        else {
            pager.setAdapter(infiniteAdapter);
        }

        // Rebinds the tab strip after the adapter swap so the tabs follow the adapter now in use.
        slidingTab.setViewPager(pager);
    }

    /**
     * Unlike updateGenerators, takes the map as given, marks no category dirty and keeps the
     * pager's current adapter.
     */
    public void setGenerators(Map<Category, MediaDefinitionGenerator> generatorMap) {
        adapter.setGeneratorMap(generatorMap);
        adapter.notifyDataSetChanged();
        slidingTab.setViewPager(pager);
    }

    public FspListingView getCurrentPagerItemView() {
        return adapter.getPrimaryItemView();
    }

    public ViewPager getMainPager() {
        return pager;
    }

    /**
     * Flags are only added here, never cleared. Tab spacing and visibility update at once, while
     * OPT_HIDE_TABS and OPT_FINITE_TABS change the adapter choice only on the next
     * updateGenerators.
     */
    public void addShowOptions(int option) {
        showOptions |= option;
        updateSlidingTabs();
    }

    private void updateSlidingTabs() {
        slidingTab.setDistributeEvenly(isShowOptionOn(OPT_SHOW_TABS_EVENLY));
        slidingTab.setVisibility(isShowOptionOn(OPT_HIDE_TABS) ? View.GONE : View.VISIBLE);
    }

    private boolean isShowOptionOn(int option) {
        // E.g. showOptions 5 tested with OPT_HIDE_TABS (2): 5 & 2 is 0, so the option is off.
        return (showOptions & option) != 0;
    }

    /**
     * The spinner is found by id, so it is created only if absent and removed only if present;
     * repeating a call with the same flag changes nothing. Hiding it shows the tabs again only
     * when OPT_HIDE_TABS is off.
     */
    private void showLoadingView(boolean show) {
        View loadingView = findViewById(R.id.fsp_loading_progress_bar);

        if (show && loadingView == null) {
            FspProgressBar spinner = new FspProgressBar(getContext());
            spinner.setId(R.id.fsp_loading_progress_bar);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addView(spinner, lp);
            pager.setVisibility(View.GONE);
            slidingTab.setVisibility(View.GONE);
        } else if (!show && loadingView != null) {
            removeView(loadingView);
            pager.setVisibility(View.VISIBLE);
            slidingTab.setVisibility(isShowOptionOn(OPT_HIDE_TABS) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same id-based toggle as the loading spinner, but the image fills the whole view at
     * INDEX_OVERLAY_VIEW and pager and tabs keep their visibility.
     */
    private void showMaintenanceView(boolean show) {
        View mainenanceView = findViewById(R.id.fsp_maintenance_view);
        if (show && mainenanceView == null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setId(R.id.fsp_maintenance_view);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(R.drawable.maintenance_mode_bg);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.maintenance_mode));
            addView(imageView, INDEX_OVERLAY_VIEW, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (!show && mainenanceView != null) {
            removeView(mainenanceView);
        }
    }

    /**
     * Returns null when the pager's position is outside the adapter's count or no entry exists
     * there; otherwise that entry's category key.
     */
    public Category getSelectedCategory() {
        int pos = pager.getCurrentItem();
        if (pos >= 0 && pos < adapter.getCount()) {
            Map.Entry<Category, List<Media>> entry = adapter.getDataEntryAt(pos);
            return entry != null ? entry.getKey() : null;
        }
        return null;
    }

}
