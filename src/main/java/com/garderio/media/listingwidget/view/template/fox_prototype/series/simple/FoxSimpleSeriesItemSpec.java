/*
 * Builds the item views and view holders for a Series listing row. createItemView inflates the
 * configured layout, and createViewHolder wraps that view in a SimpleFoxSeriesListItemViewHolder.
 * The click listener and image loader given to the constructor are passed on to every holder it
 * creates.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.series.simple;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;

/**
 * <p/>
 * For listing view
 */
public class FoxSimpleSeriesItemSpec implements ItemSpec<Series> {

    private int layoutResourceId;
    private MediaClickListener mediaClickListener;
    private MediaImageLoader imageLoader;


    public FoxSimpleSeriesItemSpec(MediaClickListener mediaClickListener, MediaImageLoader imageLoader) {
        // Uses the Fox simple series layout as the default.
        this(R.layout.fox_series_simple_listing_item, mediaClickListener, imageLoader);

    }

    public FoxSimpleSeriesItemSpec(@LayoutRes int layoutResourceId, MediaClickListener mediaClickListener, MediaImageLoader imageLoader) {
        this.mediaClickListener = mediaClickListener;
        this.imageLoader = imageLoader;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attachToRoot keeps the view detached, so the caller or the list can
        // attach it later.
        return inflater.inflate(layoutResourceId, container, false);
    }

    @Override
    public ListingViewHolder<Series> createViewHolder(View itemView) {
        // Every call builds a new holder, and all of them share this spec's listener and image
        // loader.
        return new SimpleFoxSeriesListItemViewHolder(itemView, mediaClickListener, imageLoader);
    }



}
