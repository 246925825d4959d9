/*
 * Base holder for every row; subclasses fill their view from a part's data, adapter position and
 * selection flag.
 */
package com.garderio.media.widget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ListingViewHolder<T> extends RecyclerView.ViewHolder {


    public ListingViewHolder(View view) {
        super(view);
    }

    public abstract void bind(T data, int position, boolean isItemSelected);

}
