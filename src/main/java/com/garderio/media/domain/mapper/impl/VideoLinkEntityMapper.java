/*
 * Maps a video link entity to a model, passing the URL through the constructor and setting
 * bitrate, width and height afterwards; null input gives null.
 */
package com.garderio.media.domain.mapper.impl;

import com.garderio.media.data.models.VideoLinkEntity;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.models.VideoLinkModel;

public class VideoLinkEntityMapper extends EntityMapper<VideoLinkEntity, VideoLinkModel> {

    @Override
    public VideoLinkModel transform(VideoLinkEntity entity) {
        VideoLinkModel model = null;
        if (entity != null) {
            model = new VideoLinkModel(entity.getVideoUrl());
            model.setBitrate(entity.getBitRate());
            model.setWidth(entity.getWidth());
            model.setHeght(entity.getHeight());
        }

        return model;
    }
}
