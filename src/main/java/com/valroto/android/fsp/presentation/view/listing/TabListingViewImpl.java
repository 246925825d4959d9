/*
 * Pairs a horizontal tab RecyclerView with a vertical listing RecyclerView inside a
 * RelativeLayout. Both are looked up in onFinishInflate, so the view must be inflated from a
 * layout holding rv_tabs and recycler_view. The TabListingViewPresenter must be set through the
 * typed setter before populateTabs, which builds the tab adapter and selects tab 0. A tap on a tab
 * resolves its adapter position and goes through navigateTab, which tells the presenter and then
 * checks the tab.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.TabAdapter;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.presenter.TabListingViewPresenter;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;

import java.util.List;
import java.util.Map;

public class TabListingViewImpl extends RelativeLayout implements TabListingView {

    private RecyclerView rvTabs;
    private TabAdapter tabAdapter;
    private FspListingViewImpl.FspFlexibleAdapter mainAdapter;
    private RecyclerView mainRecyclerView;
    private TabListingViewPresenter presenter;

    /**
     * Handed to presenter.createTabItemSpec so tab item views call it; the tapped view's adapter
     * position becomes the selected tab.
     */
    private View.OnClickListener onTabClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = rvTabs.getChildAdapterPosition(v);
            navigateTab(position);
        }
    };

    public TabListingViewImpl(Context context) {
        super(context);
    }

    public TabListingViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Child views exist only once inflation finishes, so they are looked up here rather than in
     * the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews(){
        rvTabs = (RecyclerView) findViewById(R.id.rv_tabs);
        rvTabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mainRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Built with null and shown at once; setGenerator and displayMediaList feed it later.
        // setListingAdapter can put another adapter on the RecyclerView, but this field keeps
        // pointing at this one.
        mainAdapter = new FspListingViewImpl.FspFlexibleAdapter(null);
        mainRecyclerView.setAdapter(mainAdapter);
    }

    public void setGenerator(MediaDefinitionGenerator generator){
        mainAdapter.setGenerator(generator);
    }

    public void setPresenter(TabListingViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addLoadingListener(ListingLoadingListener l) {

    }

    @Override
    public void displayError(Exception exception) {

    }

    @Override
    public void displayLoadingView(boolean isLoading) {

    }

    /**
     * The strip shows only for two or more tabs: one tab hides it yet still builds the adapter and
     * selects tab 0, and null hides it, builds no adapter and selects nothing. A non-null empty
     * list also navigates to position 0.
     */
    @Override
    public void populateTabs(List<Map.Entry<Long, String>> tabData) {
        // Null when the view was not inflated from a layout, since initViews runs only from
        // onFinishInflate.
        if (rvTabs == null) {
            return;
        }
        if (tabData != null && tabData.size() > 1){
            rvTabs.setVisibility(VISIBLE);
        } else {
            rvTabs.setVisibility(GONE);
        }

        int position= 0;
        if (tabData!=null) {
            // Each call builds a new TabAdapter, replacing the one from any earlier call.
            tabAdapter = new TabAdapter(presenter.createTabItemSpec(onTabClicked), tabData);
            rvTabs.setAdapter(tabAdapter);
            navigateTab(position);
        }
    }

    /**
     * Both the initial selection and tab taps pass through here, so the presenter hears of a tab
     * before it is marked checked.
     */
    private void navigateTab(int position) {
        presenter.onTabSelected(position);
        selectTab(position);
    }


    /**
     * Needs tabAdapter from a populateTabs call with non-null data; before that it is null and
     * this throws NullPointerException.
     */
    @Override
    public void selectTab(int position) {
        tabAdapter.setItemChecked(position, true);
    }

    @Override
    public void setListingAdapter(RecyclerView.Adapter adapter) {
        mainRecyclerView.setAdapter(adapter);
    }

    @Override
    public void appendMediaList(Map<Category, List<Media>> medias) {

    }

    @Override
    public void deleteMediaList(Map<Category, List<Media>> medias) {

    }

    /**
     * Writes only to mainAdapter, the adapter built in initViews.
     */
    @Override
    public void displayMediaList(Map<Category, List<Media>> medias) {
        mainAdapter.setData(medias);
    }

    @Override
    public FspListingViewPresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(FspListingViewPresenter presenter) {

    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public boolean isTopReached() {
        return false;
    }

    @Override
    public void jumpTo(String titles, boolean smooth) {

    }

    @Override
    public void jumpTo(Media media, boolean smoothScroll) {

    }

    @Override
    public Map<Category, List<Media>> getAllMedia() {
        return null;
    }
}
