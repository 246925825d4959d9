/*
 * Turns a map from category to media into a flat list of row definitions for a grid. Each category
 * yields one header row followed by rows that each hold at most mediaSpanCount media.
 * createViewHolder later maps the view type stamped on each definition back to a holder: either a
 * category header or a multi-item row built from the shared ItemSpec. Rows follow the map's
 * iteration order, and the span count given to the constructor both cuts the chunks and is handed
 * to every row holder.
 */
package com.garderio.media.listingwidget.view.template.categorized.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.listeners.CategoryClickListener;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.noncategorized.MultipleMediaItemViewHolder;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Split up data for Grid with categories
 */
public class CategorizedGridDefinitionGenerator implements MediaDefinitionGenerator {

    /**
     * These view type values are stamped on the definitions and matched again in createViewHolder,
     * so the two must stay distinct.
     */
    public static final int TYPE_CAT    = 1;
    public static final int TYPE_MEDIA  = 2;

    private int mediaSpanCount;
    private ItemSpec<Media> itemSpec;
    private CategoryClickListener onCategoryClick;

    public CategorizedGridDefinitionGenerator(int mediaSpanCount, CategoryClickListener categoryClickListener, ItemSpec<Media> itemSpec) {
        this.mediaSpanCount = mediaSpanCount;
        this.onCategoryClick = categoryClickListener;
        this.itemSpec = itemSpec;
        // A span of zero would make the modulo in splitUpData throw ArithmeticException, so the
        // check reports the problem when the generator is built instead.
        if (mediaSpanCount <= 0) {
            throw new IllegalArgumentException("Media span count should > 0");
        }
    }


    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> mediasMap) {
        List<PartDefinition> rowDefinitions = new ArrayList<>();
        // A null or empty map gives an empty list rather than an exception.
        if (mediasMap != null && !mediasMap.isEmpty()) {
            for(Map.Entry<Category, List<Media>> entry : mediasMap.entrySet()) {
                final Category cat = entry.getKey();
                final CategoryItemDefinition catHeader = new CategoryItemDefinition(cat);
                rowDefinitions.add(catHeader);

                final List<Media> mediasOfCat = entry.getValue();
                List<Media> chunk = null;
                // With a span of 3 and 7 media, indices 0, 3 and 6 each start a new chunk, giving
                // rows of 3, 3 and 1 items under the header. Because index 0 always starts a
                // chunk, chunk is never null when add runs. A category with no media yields only
                // its header.
                for (int i = 0; i < mediasOfCat.size(); i++) {
                    if (i % mediaSpanCount == 0) {
                        chunk = new ArrayList<>();
                        // The row definition is created and added while its chunk is still empty,
                        // and the following iterations put items into that same chunk list.
                        MediaRowDefinition mediaRowDef = new MediaRowDefinition(chunk);
                        rowDefinitions.add(mediaRowDef);
                    }
                    chunk.add(mediasOfCat.get(i));
                }

            }
        }

        return rowDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than the two constants gives null.
        switch (viewType) {
            case TYPE_CAT:
                return getCategoryViewHolder(parent, inflater, onCategoryClick);

            case TYPE_MEDIA:
                return getMultipleViewHolder(parent, inflater, mediaSpanCount, itemSpec);

            default:
                return null;
        }
    }


    protected ListingViewHolder getCategoryViewHolder(ViewGroup parent, LayoutInflater layoutInflater, CategoryClickListener listener) {
        View itemView = layoutInflater.inflate(R.layout.listing_categorized_item_category, parent, false);
        return new CategoryItemListingViewHolder(itemView, listener);
    }


    protected ListingViewHolder getMultipleViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int mediaSpanCount, ItemSpec<Media> itemSpec) {
        // The inflated row is cast to ViewGroup, so the layout's root must be a ViewGroup. The
        // holder receives the same span count that was used for chunking.
        View rowView = layoutInflater.inflate(R.layout.listing_row_horizontal_multiple_items, parent, false);
        return new MultipleMediaItemViewHolder((ViewGroup) rowView, layoutInflater, mediaSpanCount, itemSpec);
    }

    public static class CategoryItemDefinition extends PartDefinition<Category> {

        public CategoryItemDefinition(Category data) {
            super(data);
            setViewType(TYPE_CAT);
        }
    }

    public static class MediaRowDefinition extends PartDefinition<List<Media>> {

        public MediaRowDefinition(List<Media> data) {
            super(data);
            setViewType(TYPE_MEDIA);
        }
    }

}
