/*
 * Holder for the show-more row of a vertical listing. Clicking it advances the bound category and
 * then posts an OnGridSectionShowMoreClicked event.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;

import com.valroto.android.fsp.presentation.event.OnGridSectionShowMoreClicked;
import com.valroto.android.fsp.presentation.model.VerticalListingCategory;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

/**
 * "Show more" item of a vertical listing; loads the next page of the category when clicked.
 */

public class ShowMoreItemViewHolder extends ListingViewHolder<VerticalListingCategory> {

    public ShowMoreItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final VerticalListingCategory category, int position, boolean playing) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next() runs before the event is posted, so receivers of the event, which carries
                // no data, find the category already advanced.
                category.next();
                EventBus.getDefault().post(new OnGridSectionShowMoreClicked());
            }
        });
    }
}
