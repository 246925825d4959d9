/*
 * Checked exception that records the MediaContent being prepared, alongside the usual message and
 * cause forms. Every constructor takes the content as its last argument, so no instance is built
 * without one, though the value itself may be null.
 */
package com.garderio.media.widget.player.exception;

import com.garderio.media.common.presentation.model.MediaContent;

public class VideoPreparationException extends Exception {

    private MediaContent mediaContent;

    public VideoPreparationException(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    public VideoPreparationException(String detailMessage, MediaContent mediaContent) {
        super(detailMessage);
        this.mediaContent = mediaContent;
    }

    public VideoPreparationException(String detailMessage, Throwable throwable, MediaContent mediaContent) {
        super(detailMessage, throwable);
        this.mediaContent = mediaContent;
    }

    public VideoPreparationException(Throwable throwable, MediaContent mediaContent) {
        super(throwable);
        this.mediaContent = mediaContent;
    }

}
