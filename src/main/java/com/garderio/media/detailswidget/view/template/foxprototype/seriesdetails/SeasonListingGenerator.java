/*
 * Turns a season list into list parts, one part per season, and builds view holders that show each
 * season's title. A holder marks its season as selected through the activated state and forwards
 * clicks, together with the position, to the listener. The listener is copied into each holder
 * when that holder is created, so it must be set before holders are made.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.detailswidget.view.listeners.SeasonClickListener;
import com.garderio.media.widget.details.R;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;

public class SeasonListingGenerator implements DefinitionGenerator<List<Season>>{

    private SeasonClickListener onSeasonClickListener;

    public void setSeasonClickListener(SeasonClickListener clickListener){
        this.onSeasonClickListener = clickListener;
    }

    @Override
    public List<PartDefinition> splitUpData(List<Season> seasonsData) {

        List<PartDefinition> definitions = new ArrayList<>();

        // A null or empty list gives an empty, non-null definitions list.
        if (seasonsData != null && !seasonsData.isEmpty()) {
            for (Season season : seasonsData) {
                // Each season becomes one part, in input order; duplicate seasons are kept as
                // separate rows.
                definitions.add(new PartDefinition<>(season));
            }
        } else {
            return definitions;
        }

        return definitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false keeps the root's layout params without
        // attaching the view; RecyclerView attaches it later.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_season, parent, false);
        // The current listener is captured here. Changing it later affects only holders created
        // after the change.
        return new SeasonViewHolder(inflatedView, onSeasonClickListener);
    }

    private static class SeasonViewHolder extends ListingViewHolder<Season> {

        private TextView tvSeasonTitle;

        private SeasonClickListener onSeasonClickListener;

        public SeasonViewHolder(View itemView, SeasonClickListener onSeasonClickListener) {
            super(itemView);

            tvSeasonTitle = (TextView) itemView.findViewById(R.id.tv_season_item_title);

            this.onSeasonClickListener = onSeasonClickListener;
        }

        @Override
        public void bind(final Season data, final int position, final boolean isSelected) {
            tvSeasonTitle.setText(data.getTitle());
            // The activated state lets the item's drawables or colours mark the selected season.
            tvSeasonTitle.setActivated(isSelected);

            // Each bind replaces the previous click listener, so the captured season and position
            // always match the latest binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSeasonClickListener != null) {
                        onSeasonClickListener.onSeasonClicked(data, position);
                    }
                }
            });
        }

    }
}
