/*
 * Turns a sub-page holding a motor-sport calendar into one category mapped to one media item per
 * round, each wrapping an F1Round built from a raw entry. The calendar is read from the first
 * content of the first feed of the first section.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MotoSportsCalendarConverter extends ModelConverter<Section.SubPage, Map<Category, List<Media>>> {

    /**
     * Only its name is used, to look up the calendar category in the sub-page.
     */
    private Section section;

    public MotoSportsCalendarConverter(Section section) {
        this.section = section;
    }

    @Override
    protected Map<Category, List<Media>> doTransform(Section.SubPage rawData) {
        Map<Category, List<Media>> map = new LinkedHashMap<>();
        List<Media> list = new ArrayList<>();
        // The category is put into the map before the entries are read. If a null turns up while
        // reading the entries, the NullPointerException is caught and the category still maps to
        // the empty or partial list. A null before that point gives an empty map.
        try {
            Section calendarSection = rawData.getSections().get(0);
            FspCategory calendarCategory = rawData.extractMpxReferenceFeedCategory(section.getName());
            // Marks the category so that it is shown as a calendar.
            calendarCategory.setType("FEED_TYPE_F1_CALENDAR");
            map.put(calendarCategory, list);
            List<LinkedHashMap<String, String>> calendarRoundsList = calendarSection.getFeeds().get(0).getContents().get(0).getEntries();
            for (LinkedHashMap<String, String> entry : calendarRoundsList) {
                FspMedia media = new FspMedia<>();
                media.setWrappedData(new F1Round(entry));
                list.add(media);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return map;
    }
}
