/*
 * Copies a pinned item's guid, feed type, texts, links, app-only flag and availability window one
 * to one into a Section.PinnedItem, and maps its images with SectionImageModelMapper.
 * PageContentModelMapper and SectionModelMapper call it once per pinned item.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.SectionModel;
import com.valroto.android.fsp.presentation.model.Section;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class PinnedItemModelMapper extends ModelMapper<SectionModel.PinnedItemModel, Section.PinnedItem> {

    @Override
    protected Section.PinnedItem doTransform(SectionModel.PinnedItemModel pinnedItemModel) {
        Section.PinnedItem pinnedItem = new Section.PinnedItem();

        pinnedItem.setGuid(pinnedItemModel.getGuid());
        pinnedItem.setFeedType(pinnedItemModel.getFeedType());
        pinnedItem.setTitle(pinnedItemModel.getTitle());
        pinnedItem.setSubtitle(pinnedItemModel.getSubtitle());
        pinnedItem.setWebLink(pinnedItemModel.getWebLink());
        pinnedItem.setDeepLink(pinnedItemModel.getDeepLink());
        pinnedItem.setAppOnly(pinnedItemModel.getAppOnly());
        pinnedItem.setAvailableAt(pinnedItemModel.getAvailableAt());
        pinnedItem.setExpiredAt(pinnedItemModel.getExpiredAt());


        // Images are the only nested collection of a pinned item, and their null handling is left
        // to the inherited list transform.
        SectionImageModelMapper sectionImageModelMapper = new SectionImageModelMapper();
        pinnedItem.setImages(sectionImageModelMapper.transform(pinnedItemModel.getImages()));

        return pinnedItem;
    }
}
