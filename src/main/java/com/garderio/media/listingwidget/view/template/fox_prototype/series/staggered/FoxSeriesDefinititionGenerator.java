/*
 * Turns the first media list of a category map into a staggered run of series rows that alternate
 * between left- and right-aligned definitions, and builds a view holder for each side. splitUpData
 * stamps each definition with one of the two view type constants. createViewHolder later receives
 * that same constant and picks the matching ItemSpec to inflate the row and wrap it in a holder.
 */
package com.garderio.media.listingwidget.view.template.fox_prototype.series.staggered;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoxSeriesDefinititionGenerator implements MediaDefinitionGenerator {


    /**
     * These view type tags are shared by splitUpData and createViewHolder, so their values must
     * stay distinct.
     */
    public static final int LEFT_ALIGN_MEDIA = 0;
    public static final int RIGHT_ALIGN_MEDIA = 1;

    /**
     * The left spec serves even-indexed items and the right spec serves odd-indexed ones.
     */
    private ItemSpec<Series> leftAlignItemSpec, rightAlignItemSpec;

    public FoxSeriesDefinititionGenerator(ItemSpec<Series> leftAlignItemSpecProvider, ItemSpec<Series> rightAlignItemSpecProvider) {
        leftAlignItemSpec = leftAlignItemSpecProvider;
        rightAlignItemSpec = rightAlignItemSpecProvider;
    }


    /**
     * Definition for an even-indexed series; it differs from the right-aligned variant only in its
     * view type.
     */
    public static class AlignLeftMediaItemDefinition extends PartDefinition<Series> {

        public AlignLeftMediaItemDefinition(Series series) {
            super(series);
            setViewType(LEFT_ALIGN_MEDIA);
        }

    }

    public static class AlignRightMediaItemDefinition extends PartDefinition<Series> {

        public AlignRightMediaItemDefinition(Series series) {
            super(series);
            setViewType(RIGHT_ALIGN_MEDIA);

        }
    }


    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> media) {
        List<PartDefinition> definitionList = new ArrayList<>();
        if (media == null || media.isEmpty()) {
            return definitionList;
        }
        // Only the first value the map's iterator yields is used, and any other categories are
        // ignored.
        List<Media> listMedia = media.values().iterator().next();
        if (listMedia == null || listMedia.isEmpty()) {
            return definitionList;
        }
        int listSize = listMedia.size();
        // Items alternate between left and right alignment
        for (int i = 0; i < listSize; i++) {
            PartDefinition<Series> definition;
            // For a list of three, indices 0 and 2 become left-aligned and index 1 becomes
            // right-aligned. The cast requires every entry to be a Series.
            if (i % 2 == 0) {
                definition = new AlignLeftMediaItemDefinition((Series) listMedia.get(i));
            } else {
                definition = new AlignRightMediaItemDefinition((Series) listMedia.get(i));
            }
            definitionList.add(definition);
        }
        return definitionList;

    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater infalter = LayoutInflater.from(parent.getContext());

        View itemView;

        switch (viewType) {
            case LEFT_ALIGN_MEDIA:
                itemView = leftAlignItemSpec.createItemView(infalter, parent);
                return leftAlignItemSpec.createViewHolder(itemView);
            case RIGHT_ALIGN_MEDIA:
                itemView = rightAlignItemSpec.createItemView(infalter, parent);
                return rightAlignItemSpec.createViewHolder(itemView);
            default:
                break;
        }
        // Any view type other than the two constants yields null.
        return null;
    }
}
