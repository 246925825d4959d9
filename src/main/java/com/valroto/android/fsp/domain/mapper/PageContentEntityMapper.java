/*
 * Builds a page content model from its entity. Ad tags are copied directly, sections and carousel
 * items are delegated to SectionEntityMapper and FeedEntityMapper, and pinned items are mapped one
 * at a time with PinnedItemEntityMapper. A private helper can remove sections whose type matches
 * any of a set of filter strings.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.PageContentEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.domain.model.PageContentModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.garderio.media.domain.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageContentEntityMapper extends EntityMapper<PageContentEntity, PageContentModel> {

    @Override
    public PageContentModel transform(PageContentEntity entity) {
        PageContentModel model = new PageContentModel();

        model.setTabletAndroidMidBannerAdTag(entity.getTabletAndroidMidBannerAdTag());
        model.setMobileAndroidInterstitialSportAdTag(entity.getMobileAndroidInterstitialSportAdTag());
        model.setTabletAndroidInterstitialSportAdTag(entity.getTabletAndroidInterstitialSportAdTag());
        // The entity's carousel ads are stored as the model's featured page ads.
        model.setFeaturedPageAds(entity.getCarouselAds());

        model.setSections(new SectionEntityMapper().transform(entity.getSections()));
        model.setCarouselItems(new FeedEntityMapper().transform(entity.getCarouselItems()));

        List<SectionEntity.PinnedItemEntity> pinnedItemEntities = entity.getPinnedItems();
        // When there are no pinned items (null), setPinnedItems is skipped and the model keeps its
        // default value. An empty list becomes an empty model list.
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


    /**
     * Edits the given list in place. Null filter entries are skipped. For example, filters
     * {"promo", null} remove each section whose type equals "promo", and a section with a null
     * type is never removed.
     */
    private void hideSections(List<SectionEntity> entities, String[] filterSectionTypes) {
        if (entities == null || filterSectionTypes == null) {
            return;
        }

        // Matches are gathered in a set first because removing from the list while iterating over
        // it would throw ConcurrentModificationException.
        Set<SectionEntity> removeSections = new HashSet<>();

        for (SectionEntity sectionEntity : entities) {
            for (String type : filterSectionTypes) {
                if (type != null && type.equals(sectionEntity.getType())) {
                    removeSections.add(sectionEntity);
                    break;
                }
            }
        }

        for (SectionEntity removeSection : removeSections) {
            // List.remove drops only the first equal element, so a section that appears twice in
            // the list loses only one copy.
            entities.remove(removeSection);
        }
    }
}
