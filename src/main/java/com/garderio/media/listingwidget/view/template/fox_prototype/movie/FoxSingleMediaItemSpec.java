/*
 * A single-media item spec that by default inflates the Fox movie single-item layout. All
 * inflating and binding comes from DefaultSingleMediaItemSpec. The second constructor lets a
 * caller pass a different layout.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.movie;

import android.support.annotation.LayoutRes;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.widget.listing.R;

/**
 * <p/>
 * The template class for Fox prototype.
 */
public class FoxSingleMediaItemSpec extends DefaultSingleMediaItemSpec {

    /**
     * Uses the Fox movie single-item layout in place of a caller-supplied one.
     */
    public FoxSingleMediaItemSpec(MediaClickListener mediaClickListener, MediaImageLoader imageLoader) {
        super(R.layout.fox_movie_listing_item_single_media, mediaClickListener, imageLoader);
    }

    public FoxSingleMediaItemSpec(@LayoutRes int layoutResourceId, MediaClickListener mediaClickListener, MediaImageLoader imageLoader) {
        super(layoutResourceId, mediaClickListener, imageLoader);
    }
}
