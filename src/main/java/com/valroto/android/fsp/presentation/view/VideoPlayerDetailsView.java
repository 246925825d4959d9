/*
 * Adds to VideoPlayerView and ChildView callbacks for related media, pausing and resuming
 * playback, the end of initial loading, and setting up markers from interactive data.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.view.player.interactive.InteractiveDataManager;
import com.garderio.media.common.presentation.model.Media;

import java.util.List;

public interface VideoPlayerDetailsView extends ChildView, VideoPlayerView {
    void onRelatedMediasLoaded(List<Media> relatedMedias);

    void pauseVideos();

    void resumeVideos();

    void onInitLoadingDone();

    void setupMarkers(InteractiveDataManager interactiveDataManager);
}
