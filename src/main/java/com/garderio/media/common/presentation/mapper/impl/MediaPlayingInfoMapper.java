/*
 * Builds a MediaPlayingInfo by mapping each content link of the domain model through the
 * MediaLinkInfoModelMapper passed to the constructor. Each mapped link is added one at a time.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaPlayingInfoMapper extends ModelMapper<MediaPlayingInfoModel, MediaPlayingInfo> {
    // Must be non-null whenever the model has a content link list.
    private MediaLinkInfoModelMapper mediaLinkInfoModelMapper;

    public MediaPlayingInfoMapper(MediaLinkInfoModelMapper mediaLinkInfoModelMapper) {
        this.mediaLinkInfoModelMapper = mediaLinkInfoModelMapper;
    }

    @Override
    protected MediaPlayingInfo doTransform(MediaPlayingInfoModel mediaPlayingInfoModel) {
        MediaPlayingInfo mediaPlayingInfo = new MediaPlayingInfo();
        // A null list gives an empty MediaPlayingInfo. A null entry is mapped to null, and that
        // null is still passed to addMediaContentLink.
        if(mediaPlayingInfoModel.getMediaContentLinks() != null) {
            for(MediaLinkInfoModel mediaLinkInfoModel: mediaPlayingInfoModel.getMediaContentLinks()) {
                mediaPlayingInfo.addMediaContentLink(mediaLinkInfoModelMapper.transform(mediaLinkInfoModel));
            }
        }
        return mediaPlayingInfo;
    }

}
