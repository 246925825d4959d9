/*
 * Turns page sections into categories for the presentation layer and provides helpers that other
 * converters reuse: splitting pinned items into banners and media guids, wrapping shows and
 * competitions as media, and building a category's listing and anchor ads. doTransform keeps the
 * input order in a LinkedHashMap. Only competition and show sections are given media here; any
 * other section maps to null. The listing-ad positions depend on whether the device is a tablet.
 */
package com.valroto.android.fsp.presentation.converter;

import com.valroto.android.fsp.presentation.model.Advertisement;
import com.valroto.android.fsp.presentation.model.Competition;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.FspThumbnail;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.SectionImage;
import com.valroto.android.fsp.presentation.model.Show;
import com.valroto.android.fsp.presentation.model.VerticalListingCategory;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Thumbnail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionConverter extends ModelConverter<List<Section>, Map<Category, List<Media>>>{

    @Override
    protected Map<Category, List<Media>> doTransform(List<Section> rawData) {
        Map<Category, List<Media>> procesedMap = new LinkedHashMap<>();
        if (rawData == null) {
            return procesedMap;
        }
        int sectionListSize = rawData.size();
        for (int index = 0; index < sectionListSize; index++) {
            FspCategory category = null;
            Section section = rawData.get(index);
            // A section with id 0 is given its list position as its id, and this changes the input
            // Section itself. Example: an id-0 section at position 3 now has id 3.
            if (section.getId() == 0) {
                section.setId(index);
            }

            // A "Vertical" display format selects the VerticalListingCategory type; any other
            // format, including null, gives a plain FspCategory.
            if ("Vertical".equals(section.getDisplayFormat())) {
                category = new VerticalListingCategory(section.getId(), section.getName(), section.getType());
            } else {
                category = new FspCategory(section.getId(), section.getName(), section.getType());
            }
            category.setDisplayFormat(section.getDisplayFormat());
            // Only these two section types are filled with media here; the rest are filled with
            // null for later loading.
            if ("Competitions".equals(section.getType())) {
                procesedMap.put(category, transformCompetitions(section.getCompetitions()));
            } else if ("Shows".equals(section.getType())) {
                procesedMap.put(category, transformShowListing(section.getShows()));
            } else {
                procesedMap.put(category, null);
            }

            transformPinnedItems(category, section.getPinnedItems());

            transformSectionAd(category, section);
        }
        return procesedMap;
    }


    /**
     * Does nothing for a null list. Otherwise it splits the items: banner items are kept whole,
     * and every other item contributes only its guid. Both lists replace whatever the category
     * already held, even when they are empty.
     */
    public void transformPinnedItems(FspCategory category, List<Section.PinnedItem> pinnedItems){

        if (pinnedItems == null) {
            return;
        }
        List<String> pinnedMpxGuids = new ArrayList<>();
        List<Section.PinnedItem> pinnedBanners = new ArrayList<>();

        for(Section.PinnedItem pinItem : pinnedItems){
            if(pinItem.isBannerType()){
                pinnedBanners.add(pinItem);
                continue;
            }
            pinnedMpxGuids.add(pinItem.getGuid());
        }

        category.setPinnedBanners(pinnedBanners);
        category.setPinnedMpxGuids(pinnedMpxGuids);
    }


    /**
     * Wraps each show in a media item, in order; a null or empty list gives an empty list.
     */
    public List<Media> transformShowListing(List<Show> shows){
        List<Media> procesedList = new ArrayList<>();
        if (shows != null && shows.size() > 0) {
            for (Show show : shows) {
                FspMedia media = new FspMedia<>();
                media.setWrappedData(show);
                procesedList.add(media);
            }
        }
        return procesedList;
    }


    /**
     * Each competition becomes one media item whose thumbnails are its images, with the image name
     * used as the thumbnail type. The images list of each competition is iterated without a null
     * check.
     */
    public List<Media> transformCompetitions(List<Competition> competitions){

        List<Media> list = new ArrayList<>();

        if (competitions != null && competitions.size() > 0) {
            for (Competition competition : competitions){
                FspMedia media = new FspMedia<>();
                media.setWrappedData(competition);

                List<Thumbnail> sectionImages = new ArrayList<>();
                for (SectionImage sectionImage : competition.getImages()) {
                    FspThumbnail image = new FspThumbnail();
                    image.setUrl(sectionImage.getUrl());
                    image.setType(sectionImage.getName());
                    sectionImages.add(image);
                }

                media.setThumbnails(sectionImages);
                list.add(media);
            }
        }
        return list;
    }

    public void transformSectionAd(FspCategory category, Section section){
        // The listing ads and the anchor ad are set on every call; an Advertisement is created
        // even when the section's tag for it is null.
        category.setListingAdTagMap(createAdTagMap(section));
        category.setSectionAnchorAd(new Advertisement(section.getAnchorAdTag()));

    }
    /**
     * The row of AD_LISTING_INDICES is chosen by device type (1 for tablet, 0 otherwise), and its
     * first three entries become the list positions of the three listing ads. If two of those
     * positions are equal, the later ad replaces the earlier one in the map.
     */
    public Map<Integer, Advertisement> createAdTagMap(Section section) {
        boolean isTablet = UiUtils.isTablet();
        Map<Integer, Advertisement> tmpMap = new HashMap<>();
        tmpMap.put(PresentationUtils.AD_LISTING_INDICES[isTablet? 1 : 0][0], new Advertisement(section.getListingAdTag_1()));
        tmpMap.put(PresentationUtils.AD_LISTING_INDICES[isTablet? 1 : 0][1], new Advertisement(section.getListingAdTag_2()));
        tmpMap.put(PresentationUtils.AD_LISTING_INDICES[isTablet? 1 : 0][2], new Advertisement(section.getListingAdTag_3()));
        return tmpMap;
    }
}
