/*
 * Checked exception that pairs a player error code with the VideoLink that was playing, both fixed
 * at construction and read back through getters. The shorter constructor leaves the message null,
 * and neither constructor sets a cause.
 */
package com.garderio.media.widget.player.exception;

import com.garderio.media.common.presentation.model.VideoLink;

public class VideoPlayingError extends Exception {
    private int playerErrorCode;
    private VideoLink currentPlayingVideoLink;

    public VideoPlayingError(int playerErrorCode, VideoLink currentPlayingVideoLink) {
        this.playerErrorCode = playerErrorCode;
        this.currentPlayingVideoLink = currentPlayingVideoLink;
    }

    public VideoPlayingError(String detailMessage, int playerErrorCode, VideoLink currentPlayingVideoLink) {
        super(detailMessage);
        this.playerErrorCode = playerErrorCode;
        this.currentPlayingVideoLink = currentPlayingVideoLink;
    }

    public int getPlayerErrorCode() {
        return playerErrorCode;
    }

    public VideoLink getCurrentPlayingVideoLink() {
        return currentPlayingVideoLink;
    }
}
