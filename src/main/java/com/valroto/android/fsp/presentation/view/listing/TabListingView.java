package com.valroto.android.fsp.presentation.view.listing;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public interface TabListingView extends FspListingView {

    void populateTabs(List<Map.Entry<Long, String>> tabData);

    /**
     * Marks the tab at the given position as selected.
     */
    void selectTab(int position);

    /**
     * This replaces the adapter of the main list, not the tab strip.
     */
    void setListingAdapter(RecyclerView.Adapter adapter);

}
