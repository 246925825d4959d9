/*
 * Builds the ordered category map for a home page: an optional featured carousel category first,
 * then one category per page section, with a tablet banner category inserted among the sections.
 * Section categories, pinned items and ad maps all come from a SectionConverter. A LinkedHashMap
 * keeps the order in which entries are put, which is the order in which they are shown.
 */
package com.valroto.android.fsp.presentation.converter;

import android.text.TextUtils;

import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.PageContent;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageContentConverter extends ModelConverter<PageContent, Map<Category, List<Media>>>{

    /**
     * Decides whether the featured category gets phone listing ads and whether the mid-page tablet
     * banner is added.
     */
    private boolean isTablet;

    private String featureSectionName;

    public PageContentConverter(boolean isTablet, String featureSectionName) {
        this.isTablet = isTablet;
        this.featureSectionName = featureSectionName;
    }

    @Override
    protected Map<Category, List<Media>> doTransform(PageContent rawData) {
        SectionConverter sectionConverter = new SectionConverter();
        Map<Category, List<Media>> procesedMap = new LinkedHashMap<>();
        //Get Featured content
        List<Feed> carouselItems = rawData.getCarouselItems();
        if (carouselItems != null && carouselItems.size() > 0) {
            // The featured category always comes first when there are carousel items; id -1 keeps
            // it apart from the ids taken from sections. It maps to null because its media is not
            // built here.
            FspCategory featuredCategory = new FspCategory(-1,
                    featureSectionName, "Home_Type");

            procesedMap.put(featuredCategory, null);
            if (!isTablet) {
                // On phones the featured ad tags are copied onto a throwaway Section, so that
                // transformSectionAd can build the ad map the same way it does for real sections.
                Section featuredSection = new Section();
                featuredSection.setAnchorAdTag(rawData.getFeaturedAnchorAdTag());
                featuredSection.setListingAdTag_1(rawData.getFeaturedListingAdTag1());
                featuredSection.setListingAdTag_2(rawData.getFeaturedListingAdTag2());
                featuredSection.setListingAdTag_3(rawData.getFeaturedListingAdTag3());
                sectionConverter.transformSectionAd(featuredCategory, featuredSection);
            }

            //add pinned items for carousels
            sectionConverter.transformPinnedItems(featuredCategory, rawData.getPinnedItems());

        }

        FspCategory tabletAdCategory = null;
        String adTag = rawData.getTabletMidBannerAdTag();
        if (isTablet && !TextUtils.isEmpty(adTag)) {
            // Built only on tablets with a non-empty ad tag; while it stays null, no banner is
            // inserted below.
            tabletAdCategory = new FspCategory("CAT_SECTION_AD_ID", null, null);
            tabletAdCategory.setTabletMidSectionAd(new Advertisement(adTag));
        }
        //Home category
        Map<Category, List<Media>> sectionMap = sectionConverter.transform(rawData.getSections());
        if (sectionMap == null) {
            return procesedMap;
        }
        int sectionListSize = sectionMap.size();
        int index = 0;
        for (Map.Entry<Category, List<Media>> entry : sectionMap.entrySet()) {
            procesedMap.put(entry.getKey(), entry.getValue());

            index++;
            // the tablet ad goes after the second section, or after the only one
            if (tabletAdCategory != null && (index == 2 || index == sectionListSize && sectionListSize == 1)) {
                procesedMap.put(tabletAdCategory, null);
            }
        }
        return procesedMap;
    }
}
