/*
 * Maps a link-info entity to a model by copying its link type and passing the subtitle and video
 * lists to the injected mappers' list overloads.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.MediaLinkInfoEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.MediaLinkInfoModel;

/**
 * MediaLinkInfoEntityMapper Class
 *
 */
public class MediaLinkInfoEntityMapper extends EntityMapper<MediaLinkInfoEntity, MediaLinkInfoModel> {

    private SubtitleLinkEntityMapper subtitleMapper;
    private VideoLinkEntityMapper videoLinkMapper;

    /**
     * Both mappers must be non-null, because transform dereferences them for every non-null entity
     * without checking.
     */
    public MediaLinkInfoEntityMapper(SubtitleLinkEntityMapper subtitleMapper, VideoLinkEntityMapper videoLinkMapper) {
        this.subtitleMapper = subtitleMapper;
        this.videoLinkMapper = videoLinkMapper;
    }

    @Override
    public MediaLinkInfoModel transform(MediaLinkInfoEntity entity) {
        MediaLinkInfoModel model =null;
        if (entity != null) {
            model = new MediaLinkInfoModel();
            model.setLinkType(entity.getLinkType());
            // A null subtitle or URL list maps to null, not to an empty list.
            model.setSubtitleLinks(subtitleMapper.transform(entity.getSubLinks()));
            model.setVideoLinks(videoLinkMapper.transform(entity.getUrls()));
        }
        return model;
    }
}
