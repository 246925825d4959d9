/*
 * Supplies the two steps an ItemSpec needs for one media item: it inflates the configured layout
 * resource, then wraps the inflated view in a SingleMediaViewHolder that receives the stored click
 * listener and image loader. A caller such as an adapter calls createItemView first and passes its
 * result to createViewHolder.
 */
package com.garderio.media.listingwidget.view.template;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.listingwidget.view.template.noncategorized.SingleMediaViewHolder;
import com.garderio.media.widget.util.ListingViewHolder;

public class DefaultSingleMediaItemSpec implements ItemSpec<Media> {


    protected int itemResourceId;
    protected MediaClickListener mediaClickListener;
    protected MediaImageLoader imageLoader;


    public DefaultSingleMediaItemSpec(@LayoutRes int itemResourceId,
                                      MediaClickListener mediaClickListener,
                                      MediaImageLoader imageLoader) {
        this.itemResourceId = itemResourceId;
        this.mediaClickListener = mediaClickListener;
        this.imageLoader = imageLoader;
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater, ViewGroup itemParent) {
        // The view gets layout params from itemParent but is returned unattached, so the caller
        // decides when to add it to a parent.
        return layoutInflater.inflate(itemResourceId, itemParent, false);
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new SingleMediaViewHolder(itemView, mediaClickListener, imageLoader);
    }
}
