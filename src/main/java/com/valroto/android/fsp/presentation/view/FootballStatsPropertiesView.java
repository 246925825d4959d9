/*
 * Lists stat name and value pairs in a vertical RecyclerView. bind builds a new PropertiesAdapter
 * from the map each time, copying the entries in map order. When there are no entries the adapter
 * shows one empty-state row instead of property rows.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.itemspec.FootballStatsPropertyItemSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FootballStatsPropertiesView extends RecyclerView {

    private PropertiesAdapter adapter;

    public FootballStatsPropertiesView(Context context) {
        super(context);
        init();
    }

    public FootballStatsPropertiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FootballStatsPropertiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A LinearLayoutManager built from the context alone lays rows out vertically.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void bind(LinkedHashMap<String, String> properties) {
        // Each bind replaces the adapter, so rows from an earlier call are discarded rather than
        // merged.
        adapter = new PropertiesAdapter(properties, LayoutInflater.from(getContext()));
        setAdapter(adapter);
    }

    static class PropertiesAdapter extends RecyclerView.Adapter {

        private static final int TYPE_EMPTY = 1;
        private static final int TYPE_PROPERTY = 2;

        /**
         * Entries are copied in the LinkedHashMap's insertion order, so rows keep the order in
         * which the properties were put in the map.
         */
        private List<Map.Entry<String, String>> properties = new ArrayList<>();
        private LayoutInflater inflater;
        private final FootballStatsPropertyItemSpec statsItemSpec;

        public PropertiesAdapter(LinkedHashMap<String, String> properties, LayoutInflater inflater) {
            // A null map leaves the list empty, which gives the single empty-state row.
            if (properties != null)
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    this.properties.add(entry);
                }
            this.inflater = inflater;
            statsItemSpec = new FootballStatsPropertyItemSpec();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_PROPERTY) {
                View itemView = statsItemSpec.createItemView(inflater, parent);
                return statsItemSpec.createViewHolder(itemView);
            } else {
                // Any type other than TYPE_PROPERTY gets the empty-stats layout; that row needs no
                // binding, so onBindViewHolder skips it.
                return new EmptyViewHolder(inflater.inflate(R.layout.football_stats_empty_stats_view, parent, false));
            }
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            if (viewType == TYPE_PROPERTY) {
                // Positions index the list directly, as there is no header row before the
                // properties.
                Map.Entry<String, String> property = properties.get(position);
                FootballStatsPropertyItemSpec.PropertyItemViewHolder viewHolder = (FootballStatsPropertyItemSpec.PropertyItemViewHolder) holder;
                viewHolder.bind(property, position, false);
            }
        }

        @Override
        public int getItemCount() {
            // With three entries the count is 3; with none it is 1, the empty-state row.
            return properties.isEmpty() ? 1 : properties.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, decided only by whether the list is empty.
            return properties.isEmpty() ? TYPE_EMPTY : TYPE_PROPERTY;
        }
    }
}
