/*
 * Renders one team row of a football standings table from a StandingsItem. The constructor looks
 * up each counter section (overall, home, away) once and stores its views in SparseArrays keyed by
 * the section's layout id. bind then fills every section through bindCountersTextView using that
 * same id, and sets rank, name, points and logo. Tapping the row posts OnStandingsTeamItemClicked
 * on the default EventBus. A section absent from a given layout is skipped both when looking up
 * views and when binding.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.util.DataUtils;
import com.valroto.android.fsp.presentation.event.OnStandingsTeamItemClicked;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

public class FootballStandingTeamItemSpec implements ItemSpec<StandingsItem> {
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_football_standing_team_item, parent, false);
    }

    @Override
    public StandingTeamItemViewHolder createViewHolder(View itemView) {
        return new StandingTeamItemViewHolder(itemView);
    }

    private static class StandingTeamItemViewHolder extends ListingViewHolder<StandingsItem> {
        /**
         * Each map is keyed by the section layout id; for example, mapW.get(R.id.layout_home) is
         * the won counter inside the home section. A section is present in all seven maps or in
         * none.
         */
        private SparseArray<View>mapCountersParent = new SparseArray<>();
        private SparseArray<TextView>mapP = new SparseArray<>();
        private SparseArray<TextView>mapW = new SparseArray<>();
        private SparseArray<TextView>mapD = new SparseArray<>();
        private SparseArray<TextView>mapL = new SparseArray<>();
        private SparseArray<TextView>mapF = new SparseArray<>();
        private SparseArray<TextView>mapA = new SparseArray<>();

        private TextView tvRank, tvName, tvPTS;
        private ImageView ivLogo;
        private final MediaImageLoader imageLoader;

        public StandingTeamItemViewHolder(View view) {
            super(view);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_team_logo);

            findCountersTextView(R.id.layout_overall);
            findCountersTextView(R.id.layout_home);
            findCountersTextView(R.id.layout_away);

            tvPTS = (TextView) itemView.findViewById(R.id.tv_pts);
            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
        }

        /**
         * Registers the counter views of one section, so the same holder can serve layouts that
         * contain only some of the sections.
         */
        private void findCountersTextView(int resourceId) {
            View parent = itemView.findViewById(resourceId);

            if (parent == null) {
                //Bypass if layoutId is not existed in this ViewHolder.
                return;
            }

            mapCountersParent.put(resourceId, parent);

            TextView p = (TextView) parent.findViewById(R.id.tv_p);
            mapP.put(resourceId, p);

            TextView w = (TextView) parent.findViewById(R.id.tv_w);
            mapW.put(resourceId, w);

            TextView d = (TextView) parent.findViewById(R.id.tv_d);
            mapD.put(resourceId, d);

            TextView l = (TextView) parent.findViewById(R.id.tv_l);
            mapL.put(resourceId, l);

            TextView f = (TextView) parent.findViewById(R.id.tv_f);
            mapF.put(resourceId, f);

            TextView a = (TextView) parent.findViewById(R.id.tv_a);
            mapA.put(resourceId, a);

            // Home and away sections show no played count, so their tv_p is hidden here, and bind
            // passes null for it.
            if (resourceId == R.id.layout_home || resourceId == R.id.layout_away) {
                p.setVisibility(View.GONE);
            }
        }

        private void bindCountersTextView(int resourceId, String p, String w, String d, String l, String f, String a) {
            View parent = mapCountersParent.get(resourceId);

            // Checking the parent map is enough because findCountersTextView fills all maps for a
            // section together. The counter views are not null-checked, so every section present
            // must contain all six counter ids.
            if (parent == null) {
                //Bypass if layoutId is not existed in this ViewHolder.
                return;
            }

            mapP.get(resourceId).setText(p);
            mapW.get(resourceId).setText(w);
            mapD.get(resourceId).setText(d);
            mapL.get(resourceId).setText(l);
            mapF.get(resourceId).setText(f);
            mapA.get(resourceId).setText(a);
        }

        @Override
        public void bind(final StandingsItem standingsItem, int position, boolean selected) {
            // The rank is concatenated into a string so that setText receives text; an int
            // argument would be read as a string resource id.
            tvRank.setText("" + standingsItem.getRank());
            tvName.setText(standingsItem.getTeamName());
            bindCountersTextView(R.id.layout_overall, standingsItem.getPlayed(), standingsItem.getWon(), standingsItem.getDrawn(), standingsItem.getLost(), standingsItem.getForward(), standingsItem.getAgainst());
            bindCountersTextView(R.id.layout_home, null, standingsItem.getHomeWon(), standingsItem.getHomeDrawn(), standingsItem.getHomeLost(), standingsItem.getHomeForward(), standingsItem.getHomeAgainst());
            bindCountersTextView(R.id.layout_away, null, standingsItem.getAwayWon(), standingsItem.getAwayDrawn(), standingsItem.getAwayLost(), standingsItem.getAwayForward(), standingsItem.getAwayAgainst());
            tvPTS.setText(standingsItem.getPoints());
            imageLoader.displayImage(DataUtils.getTeamLogoUrl(standingsItem.getTeamId()), ivLogo);
            // The listener is replaced on each bind, so a recycled row always posts the item
            // currently bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OnStandingsTeamItemClicked(standingsItem));
                }
            });
        }
    }
}
