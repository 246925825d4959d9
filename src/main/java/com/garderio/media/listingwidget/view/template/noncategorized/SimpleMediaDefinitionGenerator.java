/*
 * Produces one plain definition per media item and a single kind of view holder. splitUpData
 * flattens the first list in the category map into SingleMediaItemDefinition entries, in list
 * order. createViewHolder always inflates through the one ItemSpec given at construction, whatever
 * view type is passed in.
 */
package com.garderio.media.listingwidget.view.template.noncategorized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleMediaDefinitionGenerator<T extends Media> implements MediaDefinitionGenerator {

    private ItemSpec<T> itemSpec;

    public SimpleMediaDefinitionGenerator(ItemSpec<T> itemSpec) {
        this.itemSpec = itemSpec;
    }

    /**
     * Wraps one media item and sets no view type of its own.
     */
    public static class SingleMediaItemDefinition extends PartDefinition<Media> {

        public SingleMediaItemDefinition(Media media) {
            super(media);
        }
    }

    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> media) {
        List<PartDefinition> definitionList = new ArrayList<>();
        if (media == null || media.isEmpty()) {
            return definitionList;
        }
        // Only the first category's list is read, and an empty list yields an empty result.
        List<Media> listMedia = media.values().iterator().next();
        for (Media singleMedia : listMedia) {
            PartDefinition<Media> singleItemPartDefinition = new SingleMediaItemDefinition(singleMedia);
            definitionList.add(singleItemPartDefinition);
        }
        return definitionList;
    }

    /**
     * The viewType argument is ignored because this generator has only one item layout.
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater infalter = LayoutInflater.from(parent.getContext());

        View itemView;

        itemView = itemSpec.createItemView(infalter, parent);

        return itemSpec.createViewHolder(itemView);

    }
}
