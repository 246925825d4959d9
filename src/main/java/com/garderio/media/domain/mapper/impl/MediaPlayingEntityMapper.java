/*
 * Maps a playing entity to a model whose only filled field is the list of content links, converted
 * by the injected link-info mapper.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.MediaPlayingEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.MediaPlayingInfoModel;

/**
 * MediaPlayingEntityMapper Class
 *
 */
public class MediaPlayingEntityMapper extends EntityMapper<MediaPlayingEntity, MediaPlayingInfoModel> {

    private MediaLinkInfoEntityMapper mediaLinkInfoMapper;

    public MediaPlayingEntityMapper(MediaLinkInfoEntityMapper mediaLinkInfoMapper) {
        this.mediaLinkInfoMapper = mediaLinkInfoMapper;
    }


    @Override
    public MediaPlayingInfoModel transform(MediaPlayingEntity entity) {
        MediaPlayingInfoModel model = null;
        if (entity != null) {
            model = new MediaPlayingInfoModel();
            // Each element goes through the link-info mapper; a null list stays null, and null
            // elements become null entries.
            model.setMediaContentLinks(mediaLinkInfoMapper.transform(entity.getMediaLinkInfoEntityList()));
        }

        return model;
    }
}
