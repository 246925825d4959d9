/*
 * Used in two steps: createItemView inflates the row view, then createViewHolder wraps that view
 * so it can bind values of type D.
 */
package com.garderio.media.listingwidget.view.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.widget.util.ListingViewHolder;

/**
 * Builds one item view and the holder that binds data of type D to it.
 */
public interface ItemSpec<D> {

    View createItemView(LayoutInflater inflater, ViewGroup parent);

    ListingViewHolder<D> createViewHolder(View itemView);
}
