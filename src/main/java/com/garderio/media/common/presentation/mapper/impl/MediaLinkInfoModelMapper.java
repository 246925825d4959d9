/*
 * Builds a MediaLinkInfo from its domain model. The subtitle link list and the video link list are
 * delegated to the two mappers passed to the constructor, and the link type is copied as is.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.domain.models.MediaLinkInfoModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaLinkInfoModelMapper extends ModelMapper<MediaLinkInfoModel, MediaLinkInfo> {
    // Both mappers come from the constructor and must be non-null, because doTransform calls them
    // for every item.
    private VideoLinkModelMapper videoLinkMapper;
    private SubtitleLinkModelMapper subtitleLinkModelMapper;

    public MediaLinkInfoModelMapper(VideoLinkModelMapper videoLinkMapper,
                                    SubtitleLinkModelMapper subtitleLinkModelMapper) {
        this.videoLinkMapper = videoLinkMapper;
        this.subtitleLinkModelMapper = subtitleLinkModelMapper;
    }

    @Override
    protected MediaLinkInfo doTransform(MediaLinkInfoModel mediaLinkInfoModel) {
        MediaLinkInfo mediaLinkInfo = new MediaLinkInfo();
        // Uses the base list transform, so a null link list stays null and a null entry becomes a
        // null element.
        mediaLinkInfo.setSubLinks(subtitleLinkModelMapper.transform(mediaLinkInfoModel.getSubtitleLinks()));
        mediaLinkInfo.setUrls(videoLinkMapper.transform(mediaLinkInfoModel.getVideoLinks()));
        mediaLinkInfo.setLinkType(mediaLinkInfoModel.getLinkType());
        return mediaLinkInfo;
    }

}
