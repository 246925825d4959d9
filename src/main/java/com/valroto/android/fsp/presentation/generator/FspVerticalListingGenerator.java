/*
 * Flattens one media list into one part per media item, or into a single loading part while the
 * list is still null. createViewHolder inflates the loading layout given to the constructor for
 * that part and leaves media rows to the superclass.
 */
package com.valroto.android.fsp.presentation.generator;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FspVerticalListingGenerator extends SimpleMediaDefinitionGenerator<Media> {
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_MEDIA = 2;

    private int loadingViewResId;

    public FspVerticalListingGenerator(ItemSpec<Media> itemSpec, int loadingViewResId) {
        super(itemSpec);
        this.loadingViewResId = loadingViewResId;
    }

    /**
     * Only the first value in the map's iteration order is used, and every other entry is ignored.
     * A null or empty map gives an empty list.
     */
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> data) {

        ArrayList<PartDefinition> partDefinitions = new ArrayList<>();
        if (null == data || data.isEmpty())
            return partDefinitions;

        List<Media> medias = data.values().iterator().next();
        // A null list means the data is still loading, so a single placeholder part with no item
        // is emitted.
        if (null == medias) {
            PartDefinition loadingPart = new PartDefinition(null);
            loadingPart.setViewType(TYPE_LOADING);
            partDefinitions.add(loadingPart);
        } else {
            for (Media media : medias) {
                PartDefinition mileStone = new PartDefinition(media);
                mileStone.setViewType(TYPE_MEDIA);
                partDefinitions.add(mileStone);
            }
        }

        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup container, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Only the two types emitted by splitUpData are handled, and any other type gives null.
        switch (viewType) {
            case TYPE_LOADING:
                return new EmptyViewHolder(inflater.inflate(loadingViewResId, container, false));
            case TYPE_MEDIA:
                return super.createViewHolder(container, viewType);
            default:
                return null;
        }
    }
}
