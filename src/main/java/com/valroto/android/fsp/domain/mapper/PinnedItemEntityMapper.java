/*
 * Maps a pinned item entity to its section model. The guid and feed type are always copied, and
 * the display fields and images are copied only when the nested item data exists.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class PinnedItemEntityMapper extends EntityMapper<SectionEntity.PinnedItemEntity, SectionModel.PinnedItemModel> {
    @Override
    public SectionModel.PinnedItemModel transform(SectionEntity.PinnedItemEntity entity) {
        SectionModel.PinnedItemModel model = new SectionModel.PinnedItemModel();
        model.setGuid(entity.getGuid());
        model.setFeedType(entity.getFeedType());
        SectionEntity.ItemEntity itemEntity = entity.getItemData();
        // Without item data, the title, links, availability window and images stay at the model's
        // defaults.
        if (itemEntity != null) {
            model.setTitle(itemEntity.getTitle());
            model.setSubtitle(itemEntity.getSubtitle());
            model.setWebLink(itemEntity.getWebLink());
            model.setDeepLink(itemEntity.getDeepLink());
            model.setAppOnly(itemEntity.getAppOnly());
            model.setAvailableAt(itemEntity.getAvailableAt());
            model.setExpiredAt(itemEntity.getExpiredAt());
            if (entity.getItemData() != null) {
                // Images are converted with SectionImageEntityMapper through its inherited list
                // overload.
                model.setImages(new SectionImageEntityMapper().transform(itemEntity.getImages()));
            }
        }
        return model;
    }
}
