/*
 * Builds a flat list for a categorized layout in which each category becomes exactly two rows: a
 * header definition holding the Category and a horizontal-list definition holding that category's
 * media list. createViewHolder inflates the configured header or list layout for the matching view
 * type. It wraps the header in a CategoryItemListingViewHolder and the list in a
 * HorzListListingViewHolder, which receives the shared ItemSpec to build each media item inside
 * the horizontal list. Layout resource ids and listeners are fixed at construction.
 */
package com.garderio.media.listingwidget.view.template.categorized.horzlist;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.listeners.CategoryClickListener;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.categorized.grid.CategoryItemListingViewHolder;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Categorized media, with each category, the view layout consists of:
 * -- category header view at top
 * -- corresponding media items within the category displayed as horizontal list next
 *
 */
public class CategorizedHorzListDefinitionGenerator implements MediaDefinitionGenerator {

    /**
     * These view types are stamped on the two definition classes and matched again in
     * createViewHolder.
     */
    public static final int TYPE_HEADER   = 0;
    public static final int TYPE_CONTENT  = 1;

    protected int horizontalListLayoutResId;
    protected int categoryLayoutResId;
    protected CategoryClickListener categoryClickListener;
    protected ItemSpec<Media> itemSpec;


    /**
     * Uses the library's default category header and horizontal list layouts.
     */
    public CategorizedHorzListDefinitionGenerator(CategoryClickListener listener, ItemSpec<Media> itemSpec) {
        this(R.layout.listing_categorized_item_category, R.layout.listing_categorized_horz_item_horz_list,
                listener, itemSpec);
    }

    /**
     *
     * @param categoryLayoutResId - Cannot be 0. set non-zero resId, even when there's no
     *                             intended to have category header
     */
    public CategorizedHorzListDefinitionGenerator(@LayoutRes int categoryLayoutResId,
                                                  @LayoutRes int horizontalListLayoutResrId,
                                                  CategoryClickListener categoryClickListener,
                                                  ItemSpec<Media> itemSpec) {
        // The horizontal list layout must contain a RecyclerView with id rv_medias, or
        // HorzListListingViewHolder throws when a content row is created.
        this.categoryLayoutResId = categoryLayoutResId;
        this.horizontalListLayoutResId = horizontalListLayoutResrId;
        this.categoryClickListener = categoryClickListener;
        this.itemSpec = itemSpec;

    }

    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> data) {
        List<PartDefinition> rowDefinitions  = new ArrayList<>();
        // Null or empty input gives an empty list. Otherwise rows come in the map's iteration
        // order, so two categories give header, list, header, list.
        if (data != null && !data.isEmpty()) {
            for (Category category : data.keySet()) {
                final CategoryHeaderDefinition headerDefinition = new CategoryHeaderDefinition(category);
                rowDefinitions.add(headerDefinition);

                // The list is looked up by key for each category. A category mapped to an empty
                // list still gets a header and a list row, which shows no items.
                final List<Media> medias = data.get(category);
                final HorzListDefinition horzListDefinition = new HorzListDefinition(medias);
                rowDefinitions.add(horzListDefinition);
            }
        }
        return rowDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Unknown view types give null. The header layout is expected to hold tv_category_title;
        // without it the header shows no text but stays clickable.
        switch (viewType) {
            case TYPE_HEADER:
                View catView = inflater.inflate(categoryLayoutResId, parent, false);
                return new CategoryItemListingViewHolder(catView, categoryClickListener);

            case TYPE_CONTENT:
                View hrozListView = inflater.inflate(horizontalListLayoutResId, parent, false);
                return new HorzListListingViewHolder(hrozListView, itemSpec);

            default:
                return null;
        }

    }

    public static class CategoryHeaderDefinition extends PartDefinition<Category> {
        public CategoryHeaderDefinition(Category data) {
            super(data);
            setViewType(TYPE_HEADER);
        }
    }

    public static class HorzListDefinition extends PartDefinition<List<Media>> {
        public HorzListDefinition(List<Media> data) {
            super(data);
            setViewType(TYPE_CONTENT);
        }
    }

}
