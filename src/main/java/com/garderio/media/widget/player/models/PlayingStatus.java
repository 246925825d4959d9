package com.garderio.media.widget.player.models;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;

/**
 * Stores the playing state of the main media and the currently playing media
 */
public class PlayingStatus {

    private Media mainMedia;
    private Media currentPlayingMedia;
    // Current playing order
    private int currentPlayingLinkIndex = -1;
    private int prepareRetryTimes = 0;
    private Exception lastError;
    private MediaPlayingInfo mediaPlayingInfo;


    public PlayingStatus(Media media, Media currentPlayingMedia) {
        this.mainMedia = media;
        this.currentPlayingMedia = currentPlayingMedia;
    }

    /**
     * Increase prepare retry count
     */
    public void increasePrepareTimes() {
        this.prepareRetryTimes++;
    }

    public Exception getLastError() {
        return lastError;
    }

    public int getPrepareRetryTimes() {
        return prepareRetryTimes;
    }

    public Media getMainMedia() {
        return mainMedia;
    }

    public void setMainMedia(Media mainMedia) {
        this.mainMedia = mainMedia;
    }

    public Media getCurrentPlayingMedia() {
        return currentPlayingMedia;
    }

    public void setCurrentPlayingMedia(Media currentPlayingMedia) {
        this.currentPlayingMedia = currentPlayingMedia;
    }

    /**
     * Reset link order, last error and retry count of the playing status
     */
    public void resetState() {
        this.currentPlayingLinkIndex = -1;
        this.lastError = null;
        this.prepareRetryTimes = 0;
    }

    /**
     * Reset order of MediaLink
     */
    public void resetLinkOrder() {
        // Unlike resetState, keeps the retry count and last error.
        this.currentPlayingLinkIndex = -1;
    }

    /**
     * Add related media playing info
     * @param relatedMedia to specify the media to match with current media
     */
    public void addMediaPlayingInfo(Media relatedMedia, MediaPlayingInfo mediaPlayingInfo) {
        // Needs currentPlayingMedia non-null and equal to relatedMedia. Replaces earlier info
        // without resetting the link index.
        if(!currentPlayingMedia.equals(relatedMedia)) {
            throw new IllegalArgumentException("This media playing info doesn't match the media.");
        }
        this.mediaPlayingInfo = mediaPlayingInfo;
    }

    /**
     * Get next media playing link
     * @return next media link
     */
    public MediaLinkInfo getNextLinkToPlay() {
        if(null == mediaPlayingInfo) {
            throw new RuntimeException("Playing info of media is not set");
        }
        // Advances before reading, e.g. with 2 links the calls read indexes 0, 1, then 2.
        currentPlayingLinkIndex++;
        return mediaPlayingInfo.getMediaLinkInfoWithIndex(currentPlayingLinkIndex);
    }

    /**
     * To check if the media links is end of the list
     */
    public boolean isEndOfMediaLinks() {
        // Needs mediaPlayingInfo set. True only once the index is one past the last link, e.g. 2
        // for a 2-link list.
        return (currentPlayingLinkIndex == mediaPlayingInfo.getMediaContentLinks().size());
    }

    /**
     * Get current playing media link
     */
    public MediaLinkInfo getCurrentPlayingLink() {
        if(null == mediaPlayingInfo) {
            throw new RuntimeException("Playing info of media is not set");
        }

        // Before any getNextLinkToPlay call this passes -1.
        return mediaPlayingInfo.getMediaLinkInfoWithIndex(currentPlayingLinkIndex);
    }

    /**
     * Get media playing information of current playing media
     */
    public MediaPlayingInfo getMediaPlayingInfo() {
        return mediaPlayingInfo;
    }

    public void setLastError(Exception lastError) {
        this.lastError = lastError;
    }

}
