/*
 * Inflates the category layout id it was built with and hands the view to the library's
 * CategoryItemListingViewHolder, passing null as that holder's second argument. It adds no binding
 * logic of its own.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.categorized.grid.CategoryItemListingViewHolder;
import com.garderio.media.widget.util.ListingViewHolder;

public class DefaultCategoryItemSpec implements ItemSpec<Category> {
    /**
     * Layout resource inflated for every category row.
     */
    private int categoryResId;

    public DefaultCategoryItemSpec(int categoryResId) {
        this.categoryResId = categoryResId;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(this.categoryResId, parent, false);
    }

    @Override
    public ListingViewHolder<Category> createViewHolder(View itemView) {
        return new CategoryItemListingViewHolder(itemView, null);
    }
}
