/*
 * Turns a map of categories to media into a flat list of typed rows for a team stats screen, then
 * builds the matching view holder for each row type. splitUpData tags each PartDefinition with a
 * view type, and createViewHolder later receives that same number back. Stats categories become a
 * header plus one row per entry, or a placeholder row when they have no entries. Video categories
 * become a header plus rows of up to three videos each, and empty video categories are left out.
 */
package com.valroto.android.fsp.presentation.generator;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.itemspec.SimpleHeaderItemViewHolder;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootballTeamStatsListingGenerator implements MediaDefinitionGenerator {

    /**
     * These strings are compared with FspCategory.getType to pick how a category is laid out.
     * Categories of any other type produce no rows at all.
     */
    public static final String TYPE_CAT_SEASON_STATS = "1";
    public static final String TYPE_CAT_VIDEOS = "2";
    private ItemSpec statsItemSpec;
    private ItemSpec videoItemSpec;
    /**
     * These ids are stored on each PartDefinition and must match the cases in createViewHolder, or
     * that row gets a null holder.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_STATS = 2;
    private static final int TYPE_VIDEOS = 3;
    private static final int TYPE_EMPTY_STATS = 4;
    /**
     * Sets how many videos are grouped per row, and is also passed to the row holder so its slots
     * match the group size.
     */
    private static final int VIDEOS_COL_COUNT = 3;





    public FootballTeamStatsListingGenerator(ItemSpec statsItemSpec,ItemSpec videoItemSpec){
        this.statsItemSpec = statsItemSpec;
        this.videoItemSpec = videoItemSpec;

    }
    @Override
    public List<PartDefinition> splitUpData(Map<Category, List<Media>> data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();
        // A null or empty map gives an empty list, not null.
        if(data==null||data.isEmpty())return partDefinitions;

        // Sections appear in the map's key iteration order, so the caller's map type decides the
        // order on screen.
        for (Category category:data.keySet()){



            List<Media> medias = data.get(category);

            int mediaSize = medias.size();

            // Every key is cast to FspCategory, so a key of another Category type throws
            // ClassCastException.
            if(TYPE_CAT_SEASON_STATS.equals(((FspCategory)category).getType())){

                //header
                PartDefinition<String> header = new PartDefinition<>(category.getName());
                header.setViewType(TYPE_HEADER);
                partDefinitions.add(header);

                // An empty stats category still shows its header, followed by a single placeholder
                // row with null data.
                if(medias.isEmpty()){
                    PartDefinition<String> emptyStats = new PartDefinition<String>(null);
                    emptyStats.setViewType(TYPE_EMPTY_STATS);
                    partDefinitions.add(emptyStats);
                    continue;
                }

                //content
                //map.entry<string,string>
                for (Media media:medias){
                    // Each stats media must be an FspMedia whose wrapped data is a Map.Entry. The
                    // cast is unchecked, so a wrong entry type only shows up where the row is
                    // bound.
                    Map.Entry myEntryObject = (Map.Entry<String, String>) ((FspMedia)media).getWrappedData();
                    PartDefinition<Map.Entry> statsPart = new PartDefinition<>(myEntryObject);
                    statsPart.setViewType(TYPE_STATS);
                    partDefinitions.add(statsPart);
                }

            }else if (TYPE_CAT_VIDEOS.equals(((FspCategory)category).getType())){

                // Unlike stats, an empty video category is skipped entirely, header included.
                if(medias.isEmpty())continue;

                //header
                PartDefinition<String> header = new PartDefinition<>(category.getName());
                header.setViewType(TYPE_HEADER);
                partDefinitions.add(header);

                //content
                List<Media> columnVideos = new ArrayList<>();
                for (int i = 0;i<mediaSize;i++){
                    columnVideos.add(medias.get(i));
                    // A row closes at every third video or at the last one. For example, with 7
                    // videos rows close at i=2, 5 and 6, giving rows of 3, 3 and 1.
                    if ((i + 1) % VIDEOS_COL_COUNT == 0 || i == (mediaSize -1)) {
                        PartDefinition<List<Media>> videoColumn = new PartDefinition<>(columnVideos);
                        videoColumn.setViewType(TYPE_VIDEOS);
                        partDefinitions.add(videoColumn);
                        // A new list is started so the row just added is not changed by later
                        // videos.
                        columnVideos = new ArrayList<>();
                    }
                }



            }
        }
        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Unlike the base generator, a fresh inflater is obtained on every call.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType){
            case TYPE_HEADER:
                return new SimpleHeaderItemViewHolder(inflater.inflate(R.layout.football_team_stats_section_header, parent, false));
            case TYPE_STATS:
                return statsItemSpec.createViewHolder(statsItemSpec.createItemView(inflater, parent));
            case TYPE_VIDEOS:
                return new SimpleMultipleMediaDefinitionGenerator.MultipleMediaViewHolder((ViewGroup) inflater.inflate(R.layout.football_stats_video_listing_row, parent, false), inflater, VIDEOS_COL_COUNT, videoItemSpec);
            case TYPE_EMPTY_STATS:
                return new EmptyViewHolder(inflater.inflate(R.layout.football_stats_empty_stats_view,parent,false));
            default:
                // Any view type not listed above returns null.
                return null;
        }
    }
}
