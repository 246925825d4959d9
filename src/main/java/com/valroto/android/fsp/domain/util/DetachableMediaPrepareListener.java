/*
 * Wraps a prepare listener so its completion callback can be cut off. After detach() clears the
 * delegate, later calls to onMediaPrepareCompleted are dropped silently.
 */
package com.valroto.android.fsp.domain.util;

import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaPlayingInfoModel;

public class DetachableMediaPrepareListener implements PrepareMediaStreamingUseCase.OnMediaPrepareListener, Detachable {

    private PrepareMediaStreamingUseCase.OnMediaPrepareListener listener;

    public DetachableMediaPrepareListener(PrepareMediaStreamingUseCase.OnMediaPrepareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMediaPrepareCompleted(MediaPlayingInfoModel mediaModel, Exception e) {
        // The local copy makes the null check and the call use the same reference, even if
        // detach() clears the field in between.
        PrepareMediaStreamingUseCase.OnMediaPrepareListener listener = this.listener;
        if (listener == null) return;
        listener.onMediaPrepareCompleted(mediaModel, e);
    }

    @Override
    public void detach() {
        listener = null;
    }
}
