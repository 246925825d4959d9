/*
 * Supplies the static header row of a football standings table: the view holder adjusts the
 * inflated layout once, and bind does nothing because the header shows no per-item data.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

public class FootballStandingHeaderItemSpec implements ItemSpec {
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_football_standing_header, parent, false);
    }

    @Override
    public ListingViewHolder createViewHolder(View itemView) {
        return new StandingHeaderItemViewHolder(itemView);
    }

    private static class StandingHeaderItemViewHolder extends ListingViewHolder {

        public StandingHeaderItemViewHolder(View view) {
            super(view);

            // The played column is hidden in the home and away sections, matching the team rows,
            // which show played only in the overall section. A section missing from the layout is
            // skipped.
            View layoutHomeStats = itemView.findViewById(R.id.layout_home);
            if (layoutHomeStats != null) {
                layoutHomeStats.findViewById(R.id.tv_p).setVisibility(View.GONE);
            }

            View layoutAwayStats = itemView.findViewById(R.id.layout_away);
            if (layoutAwayStats != null) {
                layoutAwayStats.findViewById(R.id.tv_p).setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(Object standingsItem, int position, boolean selected) {
        }
    }
}
