/*
 * Prepares playback without any network or parsing step. The content URL itself becomes the single
 * video link of a single MediaLinkInfoModel, and the listener is called directly on the caller's
 * thread.
 */
package com.garderio.media.domain.interactors.impl;

import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaLinkInfoModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.domain.models.VideoLinkModel;

public class SimplePrepareMediaStreamingUseCase implements PrepareMediaStreamingUseCase {
    @Override
    public void prepareMedia(MediaContentModel mediaContent, OnMediaPrepareListener listener) {
        // A null listener or null content skips everything, so nothing is reported in that case.
        if(listener != null && mediaContent != null) {
            MediaPlayingInfoModel model = new MediaPlayingInfoModel();
            MediaLinkInfoModel linkModel = new MediaLinkInfoModel();
            linkModel.addVideoLink(new VideoLinkModel(mediaContent.getUrl()));
            // No link type is set on this entry, unlike the entries built from a SMIL playlist.
            model.addMediaLinkInfoModel(linkModel);

            listener.onMediaPrepareCompleted(model, null);
        }
    }
}
