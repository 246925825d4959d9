package com.garderio.media.widget.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrappedHeaderFooterGenerator<T> {

    /**
     * Header and footer rows take view types of -2 and below, so generated rows must use types
     * above -2 to be built by the wrapped generator.
     */
    private static final int TYPE_HEADER_OR_FOOTER = -2;

    private DefinitionGenerator<T> generator;

    protected Map<Integer, View> headerFooterMap;

    public WrappedHeaderFooterGenerator(DefinitionGenerator<T> generator) {
        this.generator = generator;
    }

    public DefinitionGenerator<T> getWrappedGenerator() {
        return generator;
    }

    public List<PartDefinition> splitUpData(T data, List<View> headerViews, List<View> footerViews) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        // Rebuilt on every split, so each view type maps to the view that holds that slot now.
        headerFooterMap = new HashMap<>();
        int count = 0;

        if(headerViews != null) {
            for (count = 0; count < headerViews.size(); count++) {
                PartDefinition partDefinition = new PartDefinition(null);
                // Header i gets type -2 - i; two headers get -2 and -3.
                partDefinition.setViewType(TYPE_HEADER_OR_FOOTER - count);
                partDefinitions.add(count, partDefinition);

                headerFooterMap.put(partDefinition.getViewType(), headerViews.get(count));
            }
        }

        if(generator != null){
            List<PartDefinition> definitions = generator.splitUpData(data);

            if(definitions != null) {
                partDefinitions.addAll(definitions);
            }
        }

        if(footerViews != null) {
            for (int i = 0; i < footerViews.size(); i++) {
                PartDefinition partDefinition = new PartDefinition(null);
                // count equals the header count after the loop (0 if there are none), so footer
                // types carry on below: with two headers, footers start at -4.
                partDefinition.setViewType(TYPE_HEADER_OR_FOOTER - i - count);
                partDefinitions.add(partDefinition);

                headerFooterMap.put(partDefinition.getViewType(), footerViews.get(i));
            }
        }

        return partDefinitions;
    }

    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ListingViewHolder viewHolder = null;

        if(viewType <= TYPE_HEADER_OR_FOOTER) {
            View headerFooterView = headerFooterMap.get(viewType);

            // The recycler view attaches the holder's view itself (it refuses one already
            // attached); without layout params it fills the width and wraps its height.
            if(headerFooterView.getParent() == null) {
                ViewGroup.LayoutParams viewParams = headerFooterView.getLayoutParams();

                if (viewParams == null) {
                    headerFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            viewHolder = new ListingHeaderViewHolder(headerFooterView);
        } else {
            viewHolder = generator.createViewHolder(parent, viewType);
        }

        return viewHolder;
    }
}
