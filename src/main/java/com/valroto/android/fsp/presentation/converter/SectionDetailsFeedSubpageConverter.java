/*
 * Turns a section-details sub-page into one empty category per sub-page section, in order, each
 * given the section's ads and pinned items through SectionConverter. Media is not built here; each
 * category maps to null and is filled in later. A screen name is set from the parent section's
 * name and the category name.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.VerticalListingCategory;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionDetailsFeedSubpageConverter extends ModelConverter<Section.SubPage, Map<Category, List<Media>>>{

    /**
     * The parent section; only its name is used, as the prefix of each screen name.
     */
    private Section sectionData;

    public SectionDetailsFeedSubpageConverter(Section sectionData) {
        this.sectionData = sectionData;
    }

    @Override
    protected Map<Category, List<Media>> doTransform(Section.SubPage rawData) {

        List<Section> subpageSections = rawData.getSections();
        SectionConverter sectionConverter   = new SectionConverter();
        Map<Category, List<Media>> procesedMap  = new LinkedHashMap<>();

        if(subpageSections==null || subpageSections.isEmpty()){
            return procesedMap;
        }

        for (Section section : subpageSections){
            FspCategory category = null;
            // With a single section the category takes the sub-page's name; with several, each
            // takes its own section name.
            String categoryName = subpageSections.size() == 1? rawData.getName(): section.getName();
            // "Clips Feed" sections get the clips type; every other type, including null, gets the
            // media type.
            String type = "Clips Feed".equals(section.getType())? "FEED_TYPE_SUBPAGE_CLIPS":"FEED_TYPE_SUBPAGE_MEDIAS";
            if("Vertical".equals(section.getDisplayFormat())){
                category = new VerticalListingCategory(section.getId(), categoryName, type);
            }
            else {
                category = new FspCategory(section.getId(), categoryName, type);
            }
            // Example: parent "Football" and category "Highlights" give "Football - Highlights".
            category.setScreenName(sectionData.getName()+" - "+categoryName);

            procesedMap.put(category, null);

            sectionConverter.transformSectionAd(category, section);
            sectionConverter.transformPinnedItems(category, section.getPinnedItems());
        }

        return procesedMap;
    }
}
