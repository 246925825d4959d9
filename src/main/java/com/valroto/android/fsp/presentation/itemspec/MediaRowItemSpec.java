/*
 * Shows a list of media as one horizontal row of fixed-width cells inside a LinearLayout. Each
 * cell is delegated to the item spec registered for the item's class, FspMedia or Article. Each
 * child view carries two tags, the spec that built it and the holder that spec created. Later
 * binds reuse a child when the same spec applies at that index and rebuild it otherwise.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaRowItemSpec implements ItemSpec<List<Media>> {

    private ItemSpec mediaItemSpec;
    private ItemSpec articleItemSpec;
    /**
     * These are the width given to every cell and the margin placed between cells; both are
     * applied to a child only when it is created.
     */
    private int itemWidth;
    private int itemPadding;

    public MediaRowItemSpec(ItemSpec mediaItemSpec, ItemSpec articleItemSpec, int itemWidth, int itemPadding){
        this.mediaItemSpec = mediaItemSpec;
        this.articleItemSpec = articleItemSpec;
        this.itemWidth = itemWidth;
        this.itemPadding = itemPadding;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fsp_grid_listing_media_row, parent, false);
    }

    @Override
    public ListingViewHolder<List<Media>> createViewHolder(View itemView) {
        // The registry is filled per holder right after construction, before any bind looks specs
        // up in it.
        MediaRowItemViewHolder mediaRowItemViewHolder = new MediaRowItemViewHolder(itemView, itemWidth, itemPadding);
        mediaRowItemViewHolder.itemSpecRegistry.put(FspMedia.class, mediaItemSpec);
        mediaRowItemViewHolder.itemSpecRegistry.put(Article.class, articleItemSpec);
        return mediaRowItemViewHolder;
    }

    private class MediaRowItemViewHolder extends ListingViewHolder<List<Media>> {

        /**
         * This map is keyed by exact runtime class, since bind looks up media.getClass(), so only
         * items whose class is exactly FspMedia or Article find a spec.
         */
        private Map<Class, ItemSpec> itemSpecRegistry = new HashMap<>();

        private LinearLayout llMediaRow;
        private final int itemWidth;
        private final int itemPadding;
        private LayoutInflater inflater;

        public MediaRowItemViewHolder(View itemView, int itemWidth, int itemPadding) {
            super(itemView);
            llMediaRow = (LinearLayout) itemView.findViewById(R.id.ll_media_row);
            this.itemWidth = itemWidth;
            this.itemPadding = itemPadding;
            // The inflater comes from the row's context and is reused for every child this holder
            // creates.
            inflater = LayoutInflater.from(llMediaRow.getContext());
        }

        @Override
        public void bind(List<Media> mediaList, int position, boolean isCurrentlySelected) {


            int updatedLength = mediaList.size();
            int originalLength = llMediaRow.getChildCount();

            // Extra children at the end are dropped first: with 5 existing children and a 3-item
            // list, views 3 and 4 are removed.
            if (updatedLength < originalLength) {
                llMediaRow.removeViews(updatedLength, originalLength - updatedLength);
            }

            for (int i = 0; i < updatedLength; i++) {
                Media media = mediaList.get(i);
                View v = llMediaRow.getChildAt(i);
                ItemSpec itemSpec = itemSpecRegistry.get(media.getClass());
                // Reuse the existing child only if it was created by the same item spec
                if (v == null || v.getTag(R.id.fsp_grid_listing_media_row_itemspec) != itemSpec) {
                    // A mismatched child is removed and its replacement is inserted at the same
                    // index, so the children after it keep their positions.
                    if (v != null) {
                        llMediaRow.removeViewAt(i);
                    }
                    v = itemSpec.createItemView(inflater, llMediaRow);
                    v.setTag(R.id.fsp_grid_listing_media_row_itemspec, itemSpec);
                    v.setTag(R.id.fsp_grid_listing_media_row_item_viewholder, itemSpec.createViewHolder(v));
                    LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    mlp.width = itemWidth;
                    // The first cell gets the margin on both sides and the others only on the
                    // right, so with a padding of 8, three cells lay out as 8, cell, 8, cell, 8,
                    // cell, 8.
                    if (i == 0) {
                       mlp.rightMargin = mlp.leftMargin = itemPadding;
                    } else {
                        mlp.rightMargin = itemPadding;
                    }
                    llMediaRow.addView(v, i);
                }

                // The holder is read back from the child's tag, so a reused child is rebound
                // without creating a new holder; selection is passed as false.
                ListingViewHolder itemViewHolder = (ListingViewHolder) v.getTag(R.id.fsp_grid_listing_media_row_item_viewholder);
                itemViewHolder.bind(media, i, false);
            }
        }
    }
}
