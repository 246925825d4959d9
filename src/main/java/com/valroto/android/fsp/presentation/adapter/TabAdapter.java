/*
 * Single-choice tab strip over a list of id and label pairs. Labels are rendered through the
 * supplied ItemSpec, row ids come from the entry keys, and the checked state comes from the base
 * class. The base constructor gets null, and all counting and binding read the adapter's own tabs
 * list.
 */
package com.valroto.android.fsp.presentation.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.FlexibleRecyclerSingleChoiceAdapter;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.List;
import java.util.Map;

public class TabAdapter extends FlexibleRecyclerSingleChoiceAdapter<List<String>> {

    private ItemSpec tabItemSpec;

    private List<Map.Entry<Long, String>> tabs;

    public TabAdapter(ItemSpec tabItemSpec, List<Map.Entry<Long, String>> tabs) {
        super(null);
        this.tabItemSpec = tabItemSpec;
        this.tabs = tabs;
    }

    /**
     * Scans in order and returns the first checked position, or -1 when nothing is checked or the
     * list is empty.
     */
    public int getSelectedTab() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (isItemChecked(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return tabItemSpec.createViewHolder(tabItemSpec.createItemView(inflater, parent));
    }

    @Override
    public void onBindViewHolder(ListingViewHolder holder, int position) {
        // The checked flag is passed to bind so the spec can draw the selected tab differently.
        holder.bind(tabs.get(position).getValue(), position, isItemChecked(position));
    }

    @Override
    public long getItemId(int position) {
        // The entry key becomes the row id, e.g. an entry (7, "Live") reports id 7.
        return tabs.get(position).getKey();
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every tab uses the one view type that tabItemSpec creates.
        return 0;
    }
}
