/*
 * Identifies a video by its GUID and flags whether it is the headline video; the constructor sets
 * both values and setters can replace them later.
 */
package com.valroto.android.fsp.presentation.model;

public class ArticleNativeVideo {

    private String videoGuid;
    private boolean isHeadlineVideo;

    public ArticleNativeVideo(String videoGuid, boolean isHeadlineVideo) {
        this.videoGuid = videoGuid;
        this.isHeadlineVideo = isHeadlineVideo;
    }

    public String getVideoGuid() {
        return videoGuid;
    }

    public void setVideoGuid(String videoGuid) {
        this.videoGuid = videoGuid;
    }

    public boolean isHeadlineVideo() {
        return isHeadlineVideo;
    }

    public void setHeadlineVideo(boolean headlineVideo) {
        isHeadlineVideo = headlineVideo;
    }
}
