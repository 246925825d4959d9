/*
 * Shows one category's media as a horizontal scrolling list nested inside a row of the outer
 * listing. The constructor checks that the inflated layout has a RecyclerView with id rv_medias
 * and gives it a horizontal LinearLayoutManager. bind then feeds the row's media list to a nested
 * adapter that builds and binds each item through the shared ItemSpec.
 */
package com.garderio.media.listingwidget.view.template.categorized.horzlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.List;

public class HorzListListingViewHolder extends ListingViewHolder<List<Media>> {

    protected RecyclerView rvMedias;
    private ItemSpec<Media> itemSpec;


    public HorzListListingViewHolder(View itemView, ItemSpec<Media> itemSpec) {
        super(itemView);
        this.itemSpec = itemSpec;
        // make sure the layout containing the RecyclerView
        View mediasView = itemView.findViewById(R.id.rv_medias);
        // Checking here means a wrong layout is reported when the holder is built, rather than as
        // a cast error later.
        if (mediasView == null || !(mediasView instanceof RecyclerView) ) {
            throw new IllegalArgumentException("must be provide the layout that contains a RecyclerView");
        }
        rvMedias = (RecyclerView) mediasView;

        // init the RecyclerView
        if (rvMedias != null) {
            rvMedias.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

    }

    @Override
    public void bind(List<Media> data, int position, boolean isMultiSelected) {
        if (rvMedias != null) {
            RecyclerView.Adapter adapter = rvMedias.getAdapter();
            // On a recycled row the existing adapter is reused: resetMedias swaps in the new list
            // and refreshes it. A new adapter is built only on the first bind or when an adapter
            // of another type was set.
            if (adapter == null || !(adapter instanceof HorzListMediaAdapter)) {
                rvMedias.setAdapter(new HorzListMediaAdapter(data, itemSpec));
            } else {
                ((HorzListMediaAdapter) adapter).resetMedias(data);
            }
        }
    }



    /**
     * Item views and holders come entirely from itemSpec; the adapter only tracks the current
     * media list.
     */
    static class HorzListMediaAdapter extends RecyclerView.Adapter<ListingViewHolder<Media>> {

        private List<Media> medias;
        private final ItemSpec<Media> itemSpec;


        public HorzListMediaAdapter(List<Media> medias, ItemSpec<Media> itemSpec) {
            this.medias = medias;
            this.itemSpec = itemSpec;
        }

        public void resetMedias(List<Media> dataSet) {
            this.medias = dataSet;
            notifyDataSetChanged();
        }

        @Override
        public ListingViewHolder<Media> onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = itemSpec.createItemView(inflater, parent);
            return itemSpec.createViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(ListingViewHolder<Media> holder, int position) {
            // Items in the nested list are always bound with isMultiSelected set to false.
            holder.bind(medias.get(position), position, false);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so binding null shows nothing instead of throwing.
            return medias == null ? 0 : medias.size();
        }
    }
}
