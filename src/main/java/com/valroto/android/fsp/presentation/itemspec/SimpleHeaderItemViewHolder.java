/*
 * Shows a group header string in a row whose root view is itself the TextView.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;
import android.widget.TextView;

import com.garderio.media.widget.util.ListingViewHolder;

/**
 * Base {@link ListingViewHolder} for rendering simple group header.
 *
 */
public class SimpleHeaderItemViewHolder extends ListingViewHolder<String> {

    private TextView tvHeader;

    public SimpleHeaderItemViewHolder(View itemView) {
        super(itemView);
        // The item view is cast directly, so the header layout's root must be a TextView.
        tvHeader = (TextView) itemView;
    }

    @Override
    public void bind(String group, int position, boolean playing) {
        tvHeader.setText(group);
    }
}
