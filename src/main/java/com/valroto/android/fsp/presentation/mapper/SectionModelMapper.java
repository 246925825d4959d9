/*
 * Converts a SectionModel into a Section for either tablet or phone: scalar fields are copied,
 * transformAdTags picks the device's ad tags, and competitions, feeds, shows, images and pinned
 * items are handed to their own mappers. The isTablet flag and Resources given at construction are
 * passed on to CompetitionModelMapper and ShowModelMapper, so one instance serves one device type.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.content.res.Resources;

import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.ArrayList;
import java.util.List;

public class SectionModelMapper extends ModelMapper<SectionModel, Section> {

    private boolean isTablet;
    private Resources resources;

    public SectionModelMapper(boolean isTablet, Resources resources) {
        this.isTablet = isTablet;
        this.resources = resources;
    }

    @Override
    public Section doTransform(SectionModel sectionModel) {
        Section section = new Section();
        section.setId(sectionModel.getId());
        section.setName(sectionModel.getName());
        section.setDisplayFormat(sectionModel.getDisplayFormat());
        section.setType(sectionModel.getType());
        section.setSubType(sectionModel.getSubType());

        // Ad tags are read only from the section model, so they do not depend on the nested
        // mappers that run afterwards.
        transformAdTags(section, sectionModel);

        CompetitionModelMapper competitionModelMapper = new CompetitionModelMapper(isTablet, resources);
        section.setCompetitions(competitionModelMapper.transform(sectionModel.getCompetitions()));

        FeedModelMapper feedModelMapper = new FeedModelMapper();
        section.setFeeds(feedModelMapper.transform(sectionModel.getFeeds()));

        ShowModelMapper showModelMapper = new ShowModelMapper(isTablet, resources);
        section.setShows(showModelMapper.transform(sectionModel.getShows()));

        SectionImageModelMapper sectionImageModelMapper = new SectionImageModelMapper();
        section.setImages(sectionImageModelMapper.transform(sectionModel.getImages()));

        List<SectionModel.PinnedItemModel> pinnedItemModels = sectionModel.getPinnedItems();
        // As in PageContentModelMapper, pinned items are mapped one at a time, and a null list
        // leaves the field unset rather than empty.
        if (pinnedItemModels != null) {
            List<Section.PinnedItem> pinnedItems = new ArrayList<>();
            PinnedItemModelMapper pinnedItemModelMapper = new PinnedItemModelMapper();
            for (SectionModel.PinnedItemModel pinnedItemModel : pinnedItemModels) {
                pinnedItems.add(pinnedItemModelMapper.transform(pinnedItemModel));
            }
            section.setPinnedItems(pinnedItems);
        }

        return section;
    }

    /**
     * Each of the five tags reads the tablet getter when isTablet is true and the mobile getter
     * otherwise; for example, on a phone the anchor tag comes from getMobileAndroidAnchorAdTag. A
     * new tag needs both getters wired in here.
     */
    private void transformAdTags(Section pSection, SectionModel pSectionModel) {

        //Tablet or Mobile Ad tags
        pSection.setAnchorAdTag(isTablet ?
                pSectionModel.getTabletAndroidAnchorAdTag() :
                pSectionModel.getMobileAndroidAnchorAdTag());

        pSection.setListingAdTag_1(isTablet ?
                pSectionModel.getTabletAndroidListingAdTag_1() :
                pSectionModel.getMobileAndroidListingAdTag_1());

        pSection.setListingAdTag_2(isTablet ?
                pSectionModel.getTabletAndroidListingAdTag_2() :
                pSectionModel.getMobileAndroidListingAdTag_2());

        pSection.setListingAdTag_3(isTablet ?
                pSectionModel.getTabletAndroidListingAdTag_3() :
                pSectionModel.getMobileAndroidListingAdTag_3());

        pSection.setInterstitialSportAdTag(isTablet ?
                pSectionModel.getTabletAndroidInterstitialSportAdTag() :
                pSectionModel.getMobileAndroidInterstitialSportAdTag());

    }

}
