/*
 * Maps a section entity to its model. It copies identity and display fields, then ad tags, which
 * are split between inline setters and the transformAdTags helper. Competitions, feeds, shows,
 * images and pinned items are each converted by their own mapper, created fresh on each call.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.garderio.media.domain.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.List;

public class SectionEntityMapper extends EntityMapper<SectionEntity, SectionModel> {

    @Override
    public SectionModel transform(SectionEntity entity) {
        SectionModel model = new SectionModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        model.setDisplayFormat(entity.getDisplayFormat());
        model.setType(entity.getType());
        model.setSubType(entity.getSubType());

        model.setTabletAndroidAnchorAdTag(entity.getTabletAndroidAnchorAdTag());
        model.setMobileAndroidInterstitialSportAdTag(entity.getMobileAndroidInterstitialSportAdTag());
        model.setTabletAndroidInterstitialSportAdTag(entity.getTabletAndroidInterstitialSportAdTag());
        // The tablet anchor tag and both interstitial tags are set above, while the helper sets
        // the mobile anchor tag and the six listing tags. A new tag field has to be added in one
        // of the two places.
        transformAdTags(model, entity);

        model.setCompetitions(new CompetitionEntityMapper().transform(entity.getCompetitions()));

        // Feeds and shows use the list overloads inherited from EntityMapper on their mappers.
        model.setFeeds(new FeedEntityMapper().transform(entity.getFeeds()));

        model.setShows(new ShowEntityMapper().transform(entity.getShows()));

        model.setImages(new SectionImageEntityMapper().transform(entity.getImages()));

        List<SectionEntity.PinnedItemEntity> pinnedItemEntities = entity.getPinnedItems();
        // Null pinned items leave the model's default in place, and an empty list becomes an empty
        // model list. This follows the same loop used in PageContentEntityMapper.
        if (pinnedItemEntities != null) {
            List<SectionModel.PinnedItemModel> models = new ArrayList<>();
            PinnedItemEntityMapper mapper = new PinnedItemEntityMapper();
            for (SectionEntity.PinnedItemEntity pinnedItemEntity : pinnedItemEntities) {
                models.add(mapper.transform(pinnedItemEntity));
            }
            model.setPinnedItems(models);
        }

        return model;

    }

    private void transformAdTags(SectionModel model, SectionEntity entity) {
        model.setMobileAndroidAnchorAdTag(entity.getMobileAndroidAnchorAdTag());
        model.setMobileAndroidListingAdTag_1(entity.getMobileAndroidListingAdTag_1());
        model.setMobileAndroidListingAdTag_2(entity.getMobileAndroidListingAdTag_2());
        model.setMobileAndroidListingAdTag_3(entity.getMobileAndroidListingAdTag_3());
        model.setTabletAndroidListingAdTag_1(entity.getTabletAndroidListingAdTag_1());
        model.setTabletAndroidListingAdTag_2(entity.getTabletAndroidListingAdTag_2());
        model.setTabletAndroidListingAdTag_3(entity.getTabletAndroidListingAdTag_3());
    }

}
