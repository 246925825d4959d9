/*
 * Abstract base for view holders that show Media rows in the basic details template; it only
 * passes the item view up.
 */
package com.garderio.media.detailswidget.view.template.basic;

import android.view.View;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.ListingViewHolder;

public abstract class BasicDetailsViewHolder extends ListingViewHolder<Media>
{

    public BasicDetailsViewHolder(View itemView)
    {
        super(itemView);
    }
    
}
