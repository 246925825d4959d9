/*
 * Declares the view side of the player that MediaPlayerWidgetPresenter drives. The presenter hands
 * it video links to prepare or play, asks it to pause, resume, seek and release, and has it show
 * errors, loading state, media controls and a details view. It reports back the link it is
 * showing, the playback position and the duration, and whether it is playing.
 */
package com.garderio.media.widget.player;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.common.view.BaseLoadingView;
import com.garderio.media.widget.player.videoview.VideoSizeMode;

public interface IMediaPlayerWidget extends BaseLoadingView {
    void playUrl(VideoLink playUrl);

    void playUrl(VideoLink playUrl, int position);

    void prepareUrl(VideoLink url);

    void prepareUrl(VideoLink url, int lastPlayingPosition);

    void setPresenter(MediaPlayerWidgetPresenter mediaPlayerWidgetPresenter);

    void setPlayerSizeMode(VideoSizeMode mode);

    void stopAndRelease();

    void resumeCurrentVideo();

    void resumeCurrentVideoAtTime(int timeInMilliSeconds);

    void pauseCurrentVideo();

    void showError(Exception exception);

    /**
     * The presenter passes the playing status's main media together with the id of the item
     * actually playing, so these two can differ.
     */
    void openDetailsView(Media media, String currentPlayingMediaId, MediaImageLoader mediaImageLoader);

    void showMediaControls();

    void showMediaControls(int showTimeout, int pauseStateTimeout);

    void hideMediaControls();

    void forceUpdateControls();

    boolean isMediaControlsShowing();

    boolean onBackPressed(); // Return true if has consumed event.

    VideoLink getCurrentVideoLink();

    int getMediaDuration();

    int getCurrentPlayingPosition();

    void seekTo(int targetProgress);

    boolean isPlaying();
}
