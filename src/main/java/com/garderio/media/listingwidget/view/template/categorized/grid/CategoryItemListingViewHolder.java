/*
 * Binds a Category to a header row by showing its name in the tv_category_title text view and
 * reporting clicks on the whole row to the listener given at construction.
 */
package com.garderio.media.listingwidget.view.template.categorized.grid;

import android.view.View;
import android.widget.TextView;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.listingwidget.view.listeners.CategoryClickListener;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;

public class CategoryItemListingViewHolder extends ListingViewHolder<Category> {

    TextView tvCategoryTitle;
    CategoryClickListener clickListener;

    public CategoryItemListingViewHolder(View itemView, CategoryClickListener clickListener) {
        super(itemView);
        tvCategoryTitle = (TextView) itemView.findViewById(R.id.tv_category_title);
        this.clickListener = clickListener;
    }

    @Override
    public void bind(final Category data, int position, boolean isMultiSelected) {
        // The layout may lack that id, in which case only the click handling is set up.
        if (tvCategoryTitle != null) {
            tvCategoryTitle.setText(data.getName());
        }

        // A new listener is set on every bind, so a recycled row reports the category it was bound
        // to last. A null clickListener makes clicks do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(data);
                }
            }
        });
    }
}
