/*
 * Groups the video and subtitle links of one media content with a numeric link type taken from
 * VIDEO_TYPE, PREROLL_TYPE or AD_TYPE. Both link lists start null and are created on the first add
 * call, so the getters return null until something is added or set.
 */
package com.garderio.media.domain.models;

import java.util.ArrayList;
import java.util.List;

public class MediaLinkInfoModel {
    @LinkTypeModel
    private int linkType;

    private List<VideoLinkModel> videoLinks;
    private List<SubtitleLinkModel> subtitleLinks;

    public List<VideoLinkModel> getVideoLinks() {
        return videoLinks;
    }

    public void setVideoLinks(List<VideoLinkModel> videoLinks) {
        this.videoLinks = videoLinks;
    }

    public List<SubtitleLinkModel> getSubtitleLinks() {
        return subtitleLinks;
    }

    public void setSubtitleLinks(List<SubtitleLinkModel> subtitleLinks) {
        this.subtitleLinks = subtitleLinks;
    }

    /**
     * Creating the list here lets a caller add links without calling the setter first; once a list
     * has been set, new links are appended to that same list.
     */
    public void addVideoLink(VideoLinkModel videoLinkModel) {
        if (videoLinks == null) videoLinks = new ArrayList<>();

        videoLinks.add(videoLinkModel);
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(@LinkTypeModel int linkType) {
        this.linkType = linkType;
    }

    public void addSubtitleLink(SubtitleLinkModel subtitleLinkModel) {
        if (subtitleLinks == null) subtitleLinks = new ArrayList<>();

        subtitleLinks.add(subtitleLinkModel);
    }

    // marks values that are one of VIDEO_TYPE, PREROLL_TYPE or AD_TYPE
    public @interface LinkTypeModel {}

    public static final int VIDEO_TYPE = 0;
    public static final int PREROLL_TYPE = 1;
    public static final int AD_TYPE = 2;

}
