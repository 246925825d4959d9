/*
 * Generator that DetailsViewImpl installs when it is asked to display details with no generator
 * set; it overrides createViewHolder and splitUpData for Media.
 */
package com.garderio.media.detailswidget.view.template.basic;

import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.List;

public class BasicDefinitionGenerator implements DefinitionGenerator<Media>
{

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    public List<PartDefinition> splitUpData(Media data)
    {
        return null;
    }

}
