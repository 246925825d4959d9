/*
 * Shows one competition group table as a titled row holding a horizontal RecyclerView, where each
 * entry map supplies a name and a country. The item spec inflates the row layout and creates the
 * holder; binding sets the table name and installs a fresh adapter over the content's entry list.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.Feed;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Item Spec for simple table for competition details group.
 *
 */
public class GroupSimpleTableItemSpec implements ItemSpec {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_group_table_view, parent, false);
    }

    @Override
    public ListingViewHolder createViewHolder(View view) {
        return new GroupSimpleTableViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its spec.
     */
    private class GroupSimpleTableViewHolder extends ListingViewHolder<Feed.Content> {

        private TextView tvTableName;
        private RecyclerView rvEntries;

        public GroupSimpleTableViewHolder(View view) {
            super(view);
            tvTableName = (TextView)view.findViewById(R.id.tv_table_name);
            rvEntries = (RecyclerView)view.findViewById(R.id.rv_entries);
            // The horizontal layout manager is set once per holder here, and bind only swaps
            // adapters.
            rvEntries.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bind(Feed.Content obj, int position, boolean groupdItem) {
            tvTableName.setText(obj.getTableName());
            // A new adapter is created on every bind, so a recycled row never shows the previous
            // table's entries.
            rvEntries.setAdapter(new GroupSimpleTableAdapter(obj.getEntries()));
        }
    }

    private static class GroupSimpleTableAdapter extends RecyclerView.Adapter<GroupSimpleTableAdapter.ViewHolder> {

        private List<LinkedHashMap<String, String>> listEntries;

        private GroupSimpleTableAdapter(List<LinkedHashMap<String, String>> listEntries) {
            // Keeps the caller's list reference as given; a null list is allowed and counts as
            // empty.
            this.listEntries = listEntries;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.competition_details_group_table_item_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each entry is read by the keys "name" and "country"; a missing key gives null from
            // get.
            LinkedHashMap<String, String> entry = listEntries.get(position);
            holder.tvName.setText(entry.get("name"));
            holder.tvCountry.setText(entry.get("country"));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so the table row shows no entries instead of
            // throwing.
            return listEntries != null ? listEntries.size() : 0;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvName;
            TextView tvCountry;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView)itemView.findViewById(R.id.tv_name);
                tvCountry = (TextView)itemView.findViewById(R.id.tv_country);
            }
        }
    }
}
