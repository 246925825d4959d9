/*
 * RecyclerView that owns the header and footer view lists and pushes them into its adapter, which
 * must be a FlexibleRecyclerAdapter. Each add, remove and setAdapter ends in updateAdapter, so the
 * adapter rebuilds its rows with headers before the data and footers after it.
 */
package com.garderio.media.widget.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterRecyclerView extends RecyclerView {

    private List<View> headerViewInfos = new ArrayList<>();
    private List<View> footerViewInfos = new ArrayList<>();

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View headerView) {
        // Views added before any adapter is set are kept; updateAdapter skips until setAdapter
        // hands the lists over.
        headerViewInfos.add(headerView);

        updateAdapter();
    }

    public void removeHeaderView(View headerView) {
        // Removes the first equal entry; an unknown view changes nothing but still refreshes.
        headerViewInfos.remove(headerView);

        updateAdapter();
    }

    public void addFooterView(View footerView) {
        footerViewInfos.add(footerView);

        updateAdapter();
    }

    public void removeFooterView(View footerView) {
        footerViewInfos.remove(footerView);

        updateAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter fails this check as well, so it is rejected.
        if(!(adapter instanceof FlexibleRecyclerAdapter)) {
            throw new IllegalArgumentException("Must provide an instance of FlexibleRecylerAdapter");
        }

        super.setAdapter(adapter);

        // Runs after super.setAdapter so getAdapter returns the new adapter.
        updateAdapter();
    }

    public int getHeaderViewCount(){
        return headerViewInfos != null ? headerViewInfos.size() : 0;
    }

    public int getFooterViewCount(){
        return footerViewInfos != null ? footerViewInfos.size() : 0;
    }

    private void updateAdapter(){
        Adapter tempAdapter = getAdapter();

        if (tempAdapter != null) {
            FlexibleRecyclerAdapter adapter = (FlexibleRecyclerAdapter) tempAdapter;

            // The adapter keeps these same list objects, and each setter rebuilds and notifies on
            // its own, so one update rebuilds twice.
            adapter.setHeader(headerViewInfos);
            adapter.setFooter(footerViewInfos);

            adapter.notifyDataSetChanged();
        }
    }
}
