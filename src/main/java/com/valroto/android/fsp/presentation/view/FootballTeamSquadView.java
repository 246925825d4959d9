/*
 * Shows a team's squad as a list of selectable player rows, or as one empty-state row when there
 * are no players. bind wraps each player entity in an FspMedia, puts them under one null category
 * and hands that map to the inherited listing. It then installs a Generator that turns the map
 * back into one PartDefinition per row. Each PlayerViewHolder fills its row and reports a tap two
 * ways: to the squad view, which is the MediaSelectedListener, and as an OnOptaPlayerItemClicked
 * event on the default EventBus with the player, the team's player video string and the row
 * position.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.event.OnOptaPlayerItemClicked;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.listing.CheckedListingView;
import com.valroto.android.fsp.presentation.view.listing.MediaSelectedListener;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootballTeamSquadView extends CheckedListingView {

    public FootballTeamSquadView(Context context) {
        super(context);
    }

    public FootballTeamSquadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null team, or a team with no player list, still yields a map holding one empty list, so
     * the generator emits the empty-state row rather than nothing.
     */
    public void bind(OptaTeamEntity team) {
        Map<Category, List<Media>> mediaMap = new HashMap<>();

        List<Media> players = new ArrayList<>();
        // There is a single entry under a null key because Generator.splitUpData reads only the
        // first value of the map.
        mediaMap.put(null, players);

        if (team != null && team.getPlayers() != null) {

            for (OptaTeamEntity.OptaPlayerEntity playerData : team.getPlayers()) {
                FspMedia player = new FspMedia();
                player.setWrappedData(playerData);

                players.add(player);
            }
        }

        displayMediaList(mediaMap);

        // The generator gets this view as its click listener and the team's player video string,
        // which each row passes on in its click event; with no team that string is null.
        setGenerator(new Generator(this, team != null ? team.getOptaPlayerVideos() : null));
    }

    static class Generator implements MediaDefinitionGenerator {

        private static final int TYPE_PLAYER = 1;
        private static final int TYPE_EMPTY = 2;

        private MediaSelectedListener onItemClicked;
        private String videoFeedTemplate;

        Generator(MediaSelectedListener onItemClicked, String videoFeedTemplate) {
            this.onItemClicked = onItemClicked;
            this.videoFeedTemplate = videoFeedTemplate;
        }

        @Override
        public List<PartDefinition> splitUpData(Map<Category, List<Media>> data) {
            List<PartDefinition> definitionList = new ArrayList<>();

            if (data == null || data.isEmpty()) {
                return definitionList;
            }

            // Only the first value is read, which holds the whole squad given the single entry
            // bind creates. Each Media must be an FspMedia wrapping a player entity, or the casts
            // below throw ClassCastException.
            List<Media> players = data.values().iterator().next();
            if (players == null || players.isEmpty()) {
                // An empty list gives one row with null data and TYPE_EMPTY, so the list shows a
                // message instead of staying blank.
                PartDefinition def = new PartDefinition(null);
                def.setViewType(TYPE_EMPTY);
                definitionList.add(def);
            } else {
                for (Media media : players) {
                    FspMedia player = (FspMedia) media;
                    OptaTeamEntity.OptaPlayerEntity playerData = (OptaTeamEntity.OptaPlayerEntity) player.getWrappedData();

                    PartDefinition def = new PartDefinition(playerData);
                    def.setViewType(TYPE_PLAYER);

                    definitionList.add(def);
                }
            }

            return definitionList;
        }

        @Override
        public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Any type other than TYPE_PLAYER gets the empty-state layout. Both kinds of row use
            // PlayerViewHolder, which tells them apart by whether tv_empty_view exists.
            if (viewType == TYPE_PLAYER) {
                itemView = inflater.inflate(R.layout.football_stats_player_list_item, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.football_stats_empty_view, parent, false);
            }

            return new PlayerViewHolder(onItemClicked, itemView, videoFeedTemplate);
        }
    }

    static class PlayerViewHolder extends ListingViewHolder<OptaTeamEntity.OptaPlayerEntity> {

        private TextView tvNumber;
        private TextView tvName;
        private TextView tvPosition;
        private TextView tvEmptyView;
        private final MediaSelectedListener onItemClicked;
        private String videoFeedTemplate;

        public PlayerViewHolder(MediaSelectedListener onItemClicked, View itemView, String videoFeedTemplate) {
            super(itemView);
            this.onItemClicked = onItemClicked;
            this.videoFeedTemplate = videoFeedTemplate;

            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            // findViewById gives null for an id the inflated layout lacks, and bind uses whether
            // tvEmptyView is null to pick the row kind.
            tvEmptyView = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }

        @Override
        public void bind(final OptaTeamEntity.OptaPlayerEntity player, final int position, boolean isSelected) {
            // For a player row, the selected state comes from the adapter's flag, and a new
            // listener is set on every bind so the captured player and position match the row's
            // current data.
            if(tvEmptyView==null){

                itemView.setSelected(isSelected);

                itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        if (onItemClicked!=null){
                            // The media argument is null, so only the position tells the listener
                            // which row was tapped.
                            onItemClicked.onMediaSelected(null,position);

                        }

                        EventBus.getDefault().post(new OnOptaPlayerItemClicked(player,videoFeedTemplate,position));

                    }
                });

                // Concatenation hands setText a String, so the TextView overload that treats an
                // int as a string resource id is never used.
                tvNumber.setText(""+player.getJerseyNum());
                tvName.setText(player.getName());
                tvPosition.setText(player.getPosition());
            } else {

                // no players to show
                tvEmptyView.setText(this.tvEmptyView.getResources().getString(R.string.football_stats_player_list_empty));

            }

        }
    }
}
