/*
 * Grid variant of the section listing. It gives every item a fixed width and a height derived from
 * that width, and leaves binding to SectionListingViewHolder.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.ListingViewHolder;

public class SectionListingGridItemSpec extends SectionListingItemSpec {
    private final int itemViewWidth;

    public SectionListingGridItemSpec(String imageType, int resLayout, int itemViewWidth) {
        super(imageType, resLayout);
        this.itemViewWidth = itemViewWidth;
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new SectionListingGridItemViewHolder(itemView, imageType, itemViewWidth);
    }

    public static class SectionListingGridItemViewHolder extends SectionListingViewHolder {

        public SectionListingGridItemViewHolder(View itemView, String imageType, int itemViewWidth) {
            super(itemView, imageType);

            // Layout params are present because createItemView inflates against the parent. The
            // height is the width times 1.54, cut to an int, so a width of 300 px gives 462 px.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemViewWidth;
            params.height = (int) (itemViewWidth * 1.54F);

            // requestLayout makes the new size take effect.
            itemView.requestLayout();
        }
    }
}
