/*
 * Feeds RecyclerView from one data object: a wrapped generator turns the data plus header and
 * footer views into a flat list of PartDefinitions, headers first and footers last. Each setter
 * rebuilds that list and notifies the view, and view types, counts and binding all index into it
 * by adapter position.
 */
package com.garderio.media.widget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexibleRecyclerAdapter<T> extends RecyclerView.Adapter<ListingViewHolder> {

    protected WrappedHeaderFooterGenerator<T> generator;
    protected T data;
    protected List<PartDefinition> partDefinitions;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    public FlexibleRecyclerAdapter(DefinitionGenerator<T> generator) {
        // The wrapper places header and footer rows around whatever this generator produces.
        this.generator = new WrappedHeaderFooterGenerator<>(generator);
    }

    public void setGenerator(DefinitionGenerator<T> generator) {
        this.generator = new WrappedHeaderFooterGenerator<>(generator);

        updatePartDefinitions();
    }

    public DefinitionGenerator<T> getGenerator() {
        return generator.getWrappedGenerator();
    }

    public void setData(T data) {
        this.data = data;

        updatePartDefinitions();
    }

    protected void updatePartDefinitions() {
        if(generator != null) {
            // Rebuilt from scratch each time, so header and footer view types stay consistent with
            // the map the wrapper uses for holder creation.
            partDefinitions = generator.splitUpData(data, headerViews, footerViews);
            notifyDataSetChanged();
        }
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListingViewHolder viewHolder = generator.createViewHolder(parent, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ListingViewHolder holder, int position) {
        PartDefinition partDefinition = partDefinitions.get(position);
        // The base adapter keeps no selection, so every row binds as unselected.
        partDefinition.bindData(holder, position, false);
    }

    @Override
    public int getItemViewType(int position) {
        PartDefinition partDefinition = partDefinitions.get(position);
        return partDefinition.getViewType();
    }

    @Override
    public int getItemCount() {
        // The constructor builds no list, so the count stays 0 until a setter first triggers a
        // rebuild.
        return (partDefinitions != null ? partDefinitions.size() : 0);
    }

    public void setFooter(List<View> footerViews){
        this.footerViews = footerViews;

        updatePartDefinitions();
    }

    public void setHeader(List<View> headerViews){
        this.headerViews = headerViews;

        updatePartDefinitions();
    }
}
