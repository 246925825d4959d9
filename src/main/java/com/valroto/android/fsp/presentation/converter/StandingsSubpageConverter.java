/*
 * Flattens a standings section into one media list: for each table in the first feed, a header
 * item wrapping the table name, followed by one item per row. Each row becomes a StandingsItem
 * with a 1-based rank and the competition and season ids. Everything goes under a single category
 * built from the section, whose type is whatever setStandingType set.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandingsSubpageConverter extends ModelConverter<Section, Map<Category, List<Media>>> {

    /**
     * Null unless setStandingType is called before transform; it becomes the category type.
     */
    private String standingType;
    /**
     * Supplies the competition and season ids put on every standings row.
     */
    private Competition competition;

    public StandingsSubpageConverter(Competition competition) {
        this.competition = competition;
    }

    @Override
    protected Map<Category, List<Media>> doTransform(Section section) {
        Map<Category, List<Media>> procesedMap = new HashMap<>();
        if(section != null){
            List<Media> medias = new ArrayList<>();
            if(section.getFeeds() != null && !section.getFeeds().isEmpty()){
                Feed feed = section.getFeeds().get(0);
                if(feed != null && feed.getContents() != null && !feed.getContents().isEmpty()){
                    for(Feed.Content content : feed.getContents()){
                        // Tables without rows are skipped entirely, header included; each
                        // content's entry list is expected to be non-null.
                        if(content != null && !content.getEntries().isEmpty()){
                            FspMedia table = new FspMedia<>();
                            // The header item wraps just the table name string, which marks where
                            // each table starts in the flat list.
                            table.setWrappedData(content.getTableName());
                            medias.add(table);
                            int itemSize = content.getEntries().size();
                            for (int index=0; index < itemSize; index++){
                                FspMedia teamMedia = new FspMedia<>();
                                // Ranks restart at 1 for each table. Example: two tables with 4
                                // and 3 rows give header, ranks 1 to 4, header, ranks 1 to 3.
                                StandingsItem item = new StandingsItem(content.getEntries().get(index), index+1);
                                teamMedia.setWrappedData(item);
                                item.setCompetitionId(competition.getCompetitionId());
                                item.setSeasonId(competition.getSeasonId());
                                medias.add(teamMedia);
                            }
                        }
                    }
                }
            }
            // The category is added for any non-null section, even when no rows were found, so the
            // list can be empty.
            FspCategory category = new FspCategory(section.getId(), section.getName(), standingType);
            procesedMap.put(category, medias);
        }
        return procesedMap;
    }


    public void setStandingType(String standingType) {
        this.standingType = standingType;
    }
}
