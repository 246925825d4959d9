/*
 * Wraps every content block of a feed as a table media item under a single category. The
 * category's type depends on whether there is one table or several, and its name comes from the
 * first table. The subtype set through setSubType is written onto each content before it is
 * wrapped.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleTableSubpageConverter extends ModelConverter<Feed, Map<Category, List<Media>>> {

    /**
     * Stays null unless setSubType is called before transform; it is written onto every content,
     * replacing that content's value.
     */
    private String subType;

    @Override
    protected Map<Category, List<Media>> doTransform(Feed rawData) {
        Map<Category, List<Media>> procesedMap = new HashMap<>();
        if(rawData != null && rawData.getContents() != null){

            FspCategory fspCategory = null;
            // One content gives a single-table category and more than one gives a group-table
            // category; either way the name is the first table's name. An empty content list
            // leaves the category null, so the empty media list is stored under a null key.
            if(rawData.getContents().size() == 1) {
                fspCategory = new FspCategory(0, rawData.getContents().get(0).getTableName(), "FEED_TYPE_SUBPAGE_SINGLE_TABLE");
            }else if(rawData.getContents().size() > 1){
                fspCategory = new FspCategory(0, rawData.getContents().get(0).getTableName(), "FEED_TYPE_SUBPAGE_GROUP_TABLE");
            }
            List<Media> medias = new ArrayList<>();
            for (Feed.Content content : rawData.getContents()) {
                FspMedia media = new FspMedia();
                // This changes the input Content itself, not a copy.
                content.setSubType(subType);
                media.setWrappedData(content);
                medias.add(media);
            }
            procesedMap.put(fspCategory, medias);
        }
        return procesedMap;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
