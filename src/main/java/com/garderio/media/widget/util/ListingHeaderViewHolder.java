/*
 * Holder for header and footer rows, whose views arrive already built, so binding has nothing to
 * do.
 */
package com.garderio.media.widget.util;

import android.view.View;

public class ListingHeaderViewHolder extends ListingViewHolder<Void> {

    public ListingHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Void data, int position, boolean isItemSelected) {

    }
}
