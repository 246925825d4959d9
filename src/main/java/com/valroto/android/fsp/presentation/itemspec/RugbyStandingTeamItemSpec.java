/*
 * Draws one team row of a rugby standings table. createItemView inflates the standings row layout.
 * The holder looks up every column view and the image loader once in its constructor, so bind only
 * copies values. bind writes the basic columns on every row, writes the extended columns only when
 * the layout has them, and loads the team logo from a URL built from the team id.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.util.DataUtils;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

public class RugbyStandingTeamItemSpec implements ItemSpec<StandingsItem> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_rugby_standing_team_item, parent, false);
    }

    @Override
    public ListingViewHolder<StandingsItem> createViewHolder(View itemView) {
        return new StandingTeamItemViewHolder(itemView);
    }

    private static class StandingTeamItemViewHolder extends ListingViewHolder<StandingsItem> {

        /**
         * Column views resolved once in the constructor; the four extended ones may be null when
         * the layout lacks them.
         */
        private TextView tvPosition;
        private TextView tvName;
        private ImageView ivLogo;
        private TextView tvPlays;
        private TextView tvWins;
        private TextView tvDraws;
        private TextView tvLosses;
        private TextView tvFor;
        private TextView tvAgainst;
        private TextView tvPoinstDiff;
        private TextView tvTriesFor;
        private TextView tvTriesAgainst;
        private TextView tvBonus;
        private TextView tvPTS;

        /**
         * Loader for the team logo, taken from the factory for this view's context.
         */
        private final MediaImageLoader imageLoader;

        public StandingTeamItemViewHolder(View itemView) {
            super(itemView);
            // The basic column ids must exist in the layout, because bind writes those views
            // without null checks.
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_team_logo);
            tvPlays = (TextView) itemView.findViewById(R.id.tv_plays);
            tvWins = (TextView) itemView.findViewById(R.id.tv_wins);
            tvDraws = (TextView) itemView.findViewById(R.id.tv_draws);
            tvLosses = (TextView) itemView.findViewById(R.id.tv_losses);
            tvFor = (TextView) itemView.findViewById(R.id.tv_for);
            tvAgainst = (TextView) itemView.findViewById(R.id.tv_against);
            tvPoinstDiff = (TextView) itemView.findViewById(R.id.tv_pointdiff);
            tvTriesFor = (TextView) itemView.findViewById(R.id.tv_triesfor);
            tvTriesAgainst = (TextView) itemView.findViewById(R.id.tv_triesagainst);
            tvBonus = (TextView) itemView.findViewById(R.id.tv_bonus);
            tvPTS = (TextView) itemView.findViewById(R.id.tv_points);

            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
        }

        @Override
        public void bind(StandingsItem item, int position, boolean playing) {
            tvPosition.setText(item.getPosition());
            tvName.setText(item.getTeamName());
            tvPlays.setText(item.getPlayed());
            tvWins.setText(item.getWon());
            tvDraws.setText(item.getDrawn());
            tvLosses.setText(item.getLost());
            tvFor.setText(item.getForward());
            tvAgainst.setText(item.getAgainst());
            tvPTS.setText(item.getPoints());

            // the extended columns are only present in some layouts
            if (tvPoinstDiff != null) {
                // Only tvPoinstDiff is checked, so any layout that has the points-difference view
                // must also have the tries-for, tries-against and bonus views.
                tvPoinstDiff.setText(item.getPointsDiff());
                tvTriesFor.setText(item.getTriesFor());
                tvTriesAgainst.setText(item.getTriesAgainst());
                tvBonus.setText(item.getBonus());
            }

            // The logo URL comes from DataUtils.getTeamLogoUrl with the team id and is loaded
            // without display options, unlike the image loads in the other item specs here.
            imageLoader.displayImage(DataUtils.getTeamLogoUrl(item.getTeamId()), ivLogo);
        }
    }
}
