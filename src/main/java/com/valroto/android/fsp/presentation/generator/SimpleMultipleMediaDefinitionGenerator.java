/*
 * Packs a media list into rows of up to spanCount items, each shown by one container view that
 * holds spanCount child item views. splitUpData cuts the first list in the map into consecutive
 * slices. MultipleMediaViewHolder binds each slice to its children and hides the children that
 * have no data in a short final row. Every row shares one layout, whatever its view type.
 */
package com.valroto.android.fsp.presentation.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.listingwidget.view.template.fox_prototype.movie.FoxMovieDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link MediaDefinitionGenerator} designed for displaying multiple data at a time.
 */
public class SimpleMultipleMediaDefinitionGenerator<T extends Media> implements MediaDefinitionGenerator {

    private int containerViewResId;
    /**
     * Used to create and hold every child view inside each row.
     */
    private ItemSpec<Media> itemSpec;
    /**
     * Number of items per row and of children per container; it must be at least 1, because with 0
     * the end index equals the start and the slicing loop never advances.
     */
    private int spanCount;

    /**
     * @param containerViewResId - the xml resource id of the container layout. support layout should provide a ViewGroup
     *                           capable of container subviews. like LinearLayout, GridLayout, etc
     * @param itemSpec           - an implementation of ItemSpec. Which will be used for creating item view for each
     *                           data from the data list.
     * @param spanCount          - number of data to be shown at a time.
     */
    public SimpleMultipleMediaDefinitionGenerator(int containerViewResId,
                                                  ItemSpec<Media> itemSpec, int spanCount) {
        this.spanCount = spanCount;
        this.itemSpec = itemSpec;
        this.containerViewResId = containerViewResId;
    }

    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> categorizedData) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        // Only the first list in the map is used, and an empty map makes next() throw.
        List<Media> data = categorizedData.values().iterator().next();

        int s = 0;
        while (s < data.size()) {
            // Each slice ends at s + spanCount, capped at the list size, so 7 items with spanCount
            // 3 give the ranges 0-3, 3-6 and 6-7.
            int e = s + spanCount;
            if (e > data.size()) {
                e = data.size();
            }
            L.get("generator").d("s=%d e=%d", s, e);
            // subList returns a view backed by data, so a later change to the list's size
            // invalidates these slices.
            List<Media> childData = data.subList(s, e);
            partDefinitions.add(new FoxMovieDefinitionGenerator.MultipleMediaItemDefinition(childData));
            s = e;
        }

        return partDefinitions;
    }

    /**
     * viewType is ignored, and every row gets a fresh container inflated from containerViewResId.
     */
    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewGroup container = (ViewGroup) layoutInflater.inflate(containerViewResId, parent, false);
        MultipleMediaViewHolder viewHolder = new MultipleMediaViewHolder(container, layoutInflater,
                spanCount, itemSpec);
        return viewHolder;
    }

    public static class MultipleMediaViewHolder extends ListingViewHolder<List<Media>> {

        private List<ListingViewHolder<Media>> mChildViewHolderList = new ArrayList<>();

        public MultipleMediaViewHolder(ViewGroup container, LayoutInflater layoutInflater, int spanCount,
                                       ItemSpec<Media> itemSpec) {
            super(container);
            // Children are created once per holder, so a recycled holder always has exactly
            // spanCount of them, whatever slice it binds later.
            for (int i = 0; i < spanCount; i++) {
                View itemView = itemSpec.createItemView(layoutInflater, container);
                container.addView(itemView);
                ListingViewHolder<Media> viewHolder = itemSpec.createViewHolder(itemView);
                mChildViewHolderList.add(viewHolder);
            }
        }

        @Override
        public void bind(List<Media> data, int position, boolean isSelected) {
            // Each child is bound with the row's position and false for selection, regardless of
            // isSelected.
            for (int i = 0; i < mChildViewHolderList.size(); i++) {
                ListingViewHolder<Media> childViewHolder = mChildViewHolderList.get(i);
                if (i < data.size()) {
                    // A recycled holder may have hidden this child for a shorter row.
                    childViewHolder.itemView.setVisibility(View.VISIBLE);
                    childViewHolder.bind(data.get(i), position, false);
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space, so items in a short last
                    // row stay in the same columns as items in full rows.
                    childViewHolder.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
