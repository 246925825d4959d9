/*
 * The result comes back through OnMediaPrepareListener instead of a return value, so an
 * implementation can do the work asynchronously and report later.
 */
package com.garderio.media.domain.interactors;

import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;

/**
 * Resolves a content item into the links a player can play.
 */
public interface PrepareMediaStreamingUseCase {

    void prepareMedia(MediaContentModel mediaContent, OnMediaPrepareListener listener);

    /**
     * Receives either the playing info or the error, never both.
     */
    interface OnMediaPrepareListener {
        void onMediaPrepareCompleted(MediaPlayingInfoModel mediaModel, Exception e);
    }
}
