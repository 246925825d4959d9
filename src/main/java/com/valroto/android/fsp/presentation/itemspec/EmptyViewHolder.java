/*
 * Raw ListingViewHolder whose bind ignores data, position and selection, leaving the view
 * unchanged.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;

import com.garderio.media.widget.util.ListingViewHolder;

public class EmptyViewHolder extends ListingViewHolder{
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data, int position, boolean isSelected) {

    }
}
