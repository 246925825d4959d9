/*
 * Wraps a DefinitionGenerator to put header and footer rows around its parts and to build holders
 * for them. Each header or footer view gets a view type of -2 or below, remembered per view so it
 * keeps that type across rebuilds. splitUpData records which view each type stands for, and
 * createViewHolder reads that record, so a split must run before holders are made. Types above -2
 * are left to the wrapped generator.
 */
package com.garderio.media.widget.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WrappedHeaderFooterGenerator<T> {

    /**
     * Highest type reserved for headers and footers; any type at or below it is one.
     */
    private static final int TYPE_HEADER_OR_FOOTER = -2;

    private DefinitionGenerator<T> generator;

    /**
     * Replaced on each split; maps a type to its view for the latest split only.
     */
    protected Map<Integer, View> headerFooterMap;

    /**
     * Weak keys let entries for views no longer referenced elsewhere be dropped; the counter only
     * decreases, so a dropped view's type is not handed out again.
     */
    private final Map<View, Integer> headerFooterTypes = new WeakHashMap<>();

    private int nextHeaderFooterType = TYPE_HEADER_OR_FOOTER;

    private int headerFooterTypeFor(View view) {
        Integer type = headerFooterTypes.get(view);
        if (type == null) {
            // Post-decrement: the first new view gets -2, the next -3, and so on.
            type = nextHeaderFooterType--;
            headerFooterTypes.put(view, type);
        }
        return type;
    }

    public WrappedHeaderFooterGenerator(DefinitionGenerator<T> generator) {
        this.generator = generator;
    }

    public DefinitionGenerator<T> getWrappedGenerator() {
        return generator;
    }

    public List<PartDefinition> splitUpData(T data, List<View> headerViews, List<View> footerViews) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        headerFooterMap = new HashMap<>();
        int count = 0;

        if(headerViews != null) {
            for (count = 0; count < headerViews.size(); count++) {
                PartDefinition partDefinition = new PartDefinition(null);
                // Each header view keeps the type it was first given, -2 or below.
                partDefinition.setViewType(headerFooterTypeFor(headerViews.get(count)));
                // The list holds exactly count entries here, so inserting at count appends.
                partDefinitions.add(count, partDefinition);

                headerFooterMap.put(partDefinition.getViewType(), headerViews.get(count));
            }
        }

        if(generator != null){
            // A missing generator or a null result simply adds no data rows.
            List<PartDefinition> definitions = generator.splitUpData(data);

            if(definitions != null) {
                partDefinitions.addAll(definitions);
            }
        }

        if(footerViews != null) {
            for (int i = 0; i < footerViews.size(); i++) {
                PartDefinition partDefinition = new PartDefinition(null);
                // Each footer view keeps the type it was first given, distinct from every
                // header's type.
                partDefinition.setViewType(headerFooterTypeFor(footerViews.get(i)));
                // Footers follow every data row.
                partDefinitions.add(partDefinition);

                headerFooterMap.put(partDefinition.getViewType(), footerViews.get(i));
            }
        }

        return partDefinitions;
    }

    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ListingViewHolder viewHolder = null;

        // E.g. type -3 is looked up in the map from the last split rather than sent to the wrapped
        // generator.
        if(viewType <= TYPE_HEADER_OR_FOOTER) {
            View headerFooterView = headerFooterMap.get(viewType);

            // The RecyclerView attaches the holder's view itself; a detached view without layout
            // params fills the width and wraps its height.
            if(headerFooterView.getParent() == null) {
                ViewGroup.LayoutParams viewParams = headerFooterView.getLayoutParams();
                if (viewParams == null) {
                    headerFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            viewHolder = new ListingHeaderViewHolder(headerFooterView);
        } else {
            // Types above -2, including -1, are built by the wrapped generator.
            viewHolder = generator.createViewHolder(parent, viewType);
        }

        return viewHolder;
    }
}
