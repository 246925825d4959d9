/*
 * Shows several media items in one row by filling its parent group with a fixed number of child
 * item views, each with its own holder. The constructor builds and attaches every child once, and
 * bind then hands each list entry to the child at the same index.
 */
package com.garderio.media.listingwidget.view.template.noncategorized;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultipleMediaItemViewHolder extends ListingViewHolder<List<Media>> {

    private List<ListingViewHolder<Media>> mChildViewHolderList = new ArrayList<>();

    public MultipleMediaItemViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int childCount, ItemSpec<Media> mediaItemSpec) {
        super(parent);

        // The child count is fixed here, so a later bind can show at most childCount items.
        for (int i = 0; i < childCount; i++) {
            View child = mediaItemSpec.createItemView(layoutInflater, parent);
            parent.addView(child);
            ListingViewHolder<Media> mediaViewHolder = mediaItemSpec.createViewHolder(child);
            mChildViewHolderList.add(mediaViewHolder);
        }
    }

    @Override
    public void bind(List<Media> mediaList, int position, boolean isViewAvailable) {
        for (int i = 0; i < mChildViewHolderList.size(); i++) {
            ListingViewHolder holder = mChildViewHolderList.get(i);
            holder.itemView.setBackgroundColor(Color.argb(1, i, i, i));
            // Children past the end of the list become INVISIBLE rather than GONE, so they keep
            // their space in the layout. For example, with two items and four children, slots 2
            // and 3 are hidden.
            if (i < mediaList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.bind(mediaList.get(i), position, false);
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

    }
}
