/*
 * Flattens a map of subtitle categories and their option items into one list of row definitions,
 * and builds the matching view holders for a recycler adapter. splitUpData emits one category row
 * per map entry, in the map's iteration order, followed by that category's item rows, and tags
 * each row with a view type. createViewHolder later inflates a layout for that view type. Item
 * holders share the listener passed to the constructor, so item clicks reach it, while category
 * rows get no click handling.
 */
package com.garderio.media.widget.overlayview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.media.widget.listeners.SubtitleOptionsListener;
import com.garderio.media.widget.models.SubtitleOptionsCategory;
import com.garderio.media.widget.models.SubtitleOptionsItem;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubtitleOptionsDefinitionGenerator implements DefinitionGenerator<Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>>> {

    /**
     * View type tags stored on each definition and switched on in createViewHolder; the two values
     * must stay distinct.
     */
    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Handed to each item holder; it may be null, in which case item clicks are ignored.
     */
    private SubtitleOptionsListener mSubtitleOptionsListener;

    public SubtitleOptionsDefinitionGenerator(SubtitleOptionsListener mSubtitleOptionsListener) {
        this.mSubtitleOptionsListener = mSubtitleOptionsListener;
    }

    @Override
    public List<PartDefinition> splitUpData(Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>> categoryListMap) {
        List<PartDefinition> partDefinitions = new ArrayList<PartDefinition>();
        // A null or empty map yields an empty list rather than null, so the caller always gets a
        // list.
        if (categoryListMap == null || categoryListMap.isEmpty()) return partDefinitions;
        for (Map.Entry<SubtitleOptionsCategory, List<SubtitleOptionsItem>> item : categoryListMap.entrySet()) {
            // Example: {Language: [English, French], Size: [Large]} becomes Language, English,
            // French, Size, Large, which is five definitions with view types 0, 1, 1, 0, 1. The
            // order of the categories follows the map's iteration order.
            partDefinitions.add(new SubtitleOptionsDefinitionGenerator.CategoryDefinition(item.getKey()));
            // Each item list is iterated directly, so it must be non-null; an empty list gives a
            // category row with no items under it.
            for (final SubtitleOptionsItem option : item.getValue()) {
                partDefinitions.add(new SubtitleOptionsDefinitionGenerator.ItemDefinition(option));
            }
        }
        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Only the two view types set by splitUpData are handled; for any other value the holder
        // stays null.
        ListingViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_CATEGORY: {
                // Inflated with attachToRoot false because the recycler attaches the row itself.
                View view = layoutInflater.inflate(R.layout.list_item_option_category, parent, false);
                viewHolder = new SubtitleOptionsDefinitionGenerator.CategoryHoler(view);
                break;
            }
            case VIEW_TYPE_ITEM: {
                View view = layoutInflater.inflate(R.layout.list_item_option_item, parent, false);
                viewHolder = new SubtitleOptionsDefinitionGenerator.ItemHolder(view, mSubtitleOptionsListener);
                break;
            }
        }
        return viewHolder;
    }

    static class ItemDefinition extends PartDefinition<SubtitleOptionsItem> {
        public ItemDefinition(SubtitleOptionsItem data) {
            super(data);
            setViewType(VIEW_TYPE_ITEM);
        }
    }

    static class ItemHolder extends ListingViewHolder<SubtitleOptionsItem> {
        private SubtitleOptionsListener mSubtitleOptionsListener;

        public ItemHolder(View itemView, SubtitleOptionsListener subtitleOptionsListener) {
            super(itemView);
            mSubtitleOptionsListener = subtitleOptionsListener;
        }

        @Override
        public void bind(final SubtitleOptionsItem data, int position, boolean isSelected) {
            // The item layout's root view must be a TextView for this cast to succeed.
            TextView textView = (TextView) itemView;
            textView.setText(data.getTitle());

            // A new click listener is set on every bind, so a recycled holder reports the item it
            // currently shows and not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubtitleOptionsListener != null) mSubtitleOptionsListener.onSubtitleOptionsItemClicked(data);
                }
            });
        }
    }

    static class CategoryDefinition extends PartDefinition<SubtitleOptionsCategory> {
        public CategoryDefinition(SubtitleOptionsCategory data) {
            super(data);
            setViewType(VIEW_TYPE_CATEGORY);
        }
    }

    static class CategoryHoler extends ListingViewHolder<SubtitleOptionsCategory> {
        public CategoryHoler(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(SubtitleOptionsCategory data, int position, boolean isSelected) {
            // As with items, the category layout's root view must be a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(data.getTitle());
        }
    }
}
