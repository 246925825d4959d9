/*
 * Copies a video link's URL and bitrate into a new VideoLink.
 */
package com.garderio.media.common.presentation.mapper.impl;

import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.domain.models.VideoLinkModel;

/**
 * Mapper class which will map entity to model
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class VideoLinkModelMapper extends ModelMapper<VideoLinkModel, VideoLink> {
    @Override
    protected VideoLink doTransform(VideoLinkModel videoLinkModel) {
        VideoLink videoLink = new VideoLink();
        videoLink.setVideoUrl(videoLinkModel.getUrl());
        // Maps getUrl to setVideoUrl and getBitrate to setBitRate.
        videoLink.setBitRate(videoLinkModel.getBitrate());
        return videoLink;
    }

}
