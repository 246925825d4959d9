/*
 * Adds a chain of related videos and end-of-video logging to the preset-position player presenter
 * for the video details screen. Each playback completion logs the end of the session and looks up
 * the next related video by a running index. If one exists, a coming-next countdown is shown.
 * Finishing or selecting the countdown advances the index and plays on, while cancelling just
 * hides it. An optional listener is told when the coming-next view is shown, hidden, cancelled or
 * used. Each started media also shows or hides the logo.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.media.AudioManager;

import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.analytics.VideoPlayerTimeLogger;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;
import com.valroto.android.fsp.presentation.view.player.ComingNextMediaView;
import com.valroto.android.fsp.presentation.view.player.VideoPlayerDetailsWidget;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.widget.player.SimplePlayerFlowControl;

import java.util.List;

public class VideoPlayerDetailsPlayerPresenter<V extends VideoPlayerDetailsWidget> extends PresetPositionSupportPlayerPresenter<V> {

    private ComingNextVideoEventListener comingNextVideoEventListener;

    public interface ComingNextVideoEventListener {
        void onShowComingNextVideoView();
        void onHideComingNextVideoView();
        void onCancelComingNextVideoView();
        void onPlayNextVideo();
    }

    private boolean isTablet = UiUtils.isTablet();

    private List<Media> relatedVideos;
    private int currentPlayingRelatedVideosIndex;

    private VideoPlayerTimeLogger videoPlayerTimeLogger;

    public VideoPlayerDetailsPlayerPresenter(PrepareMediaStreamingUseCase prepareMediaStreamingUseCase,
                                             SimplePlayerFlowControl playerFlowControl, MediaImageLoader imageLoader,
                                             AudioManager audioManager, MediaPlayingInfoMapper playingInfoMapper,
                                             DrmRegisterUseCase drmRegisterUseCase, MediaPlayerLogger mediaPlayerLogger,
                                             VideoPlayerView videoPlayerView, VideoPlayerTimeLogger videoPlayerTimeLogger) {

        super(prepareMediaStreamingUseCase, playerFlowControl, imageLoader, audioManager, playingInfoMapper, drmRegisterUseCase, mediaPlayerLogger, videoPlayerView);

        this.videoPlayerTimeLogger = videoPlayerTimeLogger;
    }

    public void setRelatedVideos(List<Media> relatedVideos) {
        this.relatedVideos = relatedVideos;
        // -1 means nothing from the list has been played yet, so the first completion offers the
        // item at index 0. The list is also handed to the inherited addMedias.
        this.currentPlayingRelatedVideosIndex = -1;
        addMedias(relatedVideos);
    }

    @Override
    protected void startPlayMediaWithLink(Media current, MediaLinkInfo mediaLinkInfo, int startPositionTs) {
        super.startPlayMediaWithLink(current, mediaLinkInfo, startPositionTs);

        // Runs after the parent starts playback, so the logo matches each newly started media. A
        // media that is not an FspMedia leaves the logo as it was.
        handleLogoView(current);
    }

    private void handleLogoView(Media media) {
        if (!(media instanceof FspMedia)) {
            return;
        }

        FspMedia fspMedia = (FspMedia) media;
        if (fspMedia.isLogoOff()) {
            ((VideoPlayerDetailsWidget) (view)).hideLogoImageView();
        } else {
            ((VideoPlayerDetailsWidget) (view)).showLogoImageView();
        }
    }

    @Override
    public void onMediaPlayingCompleted() {
        logEventsOnVideoEnd();

        // Example: with three related videos and the index at 1, index 2 is offered next. At index
        // 2, the next index 3 is out of range, so the view is hidden and nothing plays. A null
        // list also ends there.
        int nextMediaIndex = currentPlayingRelatedVideosIndex + 1;
        Media nextMediaToPlay = null;

        if (relatedVideos != null && nextMediaIndex >= 0 && nextMediaIndex < relatedVideos.size()) {
            nextMediaToPlay = relatedVideos.get(nextMediaIndex);
        }
        // Check next media available to play
        if (nextMediaToPlay == null) {
            ((VideoPlayerDetailsWidget) (view)).hideComingNextMediaView();
            // The view was hidden directly above, not through hideComingNextMediaView, so the
            // listener's onHideComingNextVideoView is not called on this path.
            return;
        }

        ((VideoPlayerDetailsWidget) (view)).showComingNextMediaView(nextMediaToPlay, countdownEventListener);
        ((VideoPlayerDetailsWidget) (view)).showMediaControls(-1, -1);


        if (comingNextVideoEventListener != null) {
            comingNextVideoEventListener.onShowComingNextVideoView();

        }
    }

    private void logEventsOnVideoEnd() {
        mediaPlayerLogger.stopSession();
        // Orientation tracking is logged only on phones, using the tablet flag read when the
        // presenter was created.
        if(!isTablet) {
            mediaPlayerLogger.logOrientationTracking();
        }
        videoPlayerTimeLogger.stopSession();
        videoPlayerTimeLogger.logVideoEnd();
    }

    public void setComingNextVideoEventListener(ComingNextVideoEventListener comingNextVideoEventListener) {
        this.comingNextVideoEventListener = comingNextVideoEventListener;
    }

    private void onPlayComingNextVideo() {
        // The index advances before playNextVideo, so the next completion offers the item after
        // the one now starting.
        currentPlayingRelatedVideosIndex += 1;
        hideComingNextMediaView();
        playNextVideo();
        if (comingNextVideoEventListener != null) {
            comingNextVideoEventListener.onPlayNextVideo();
        }
    }

    /**
     * The countdown running out and the user picking the item both play the next video; cancelling
     * only hides the view.
     */
    private ComingNextMediaView.CountdownEventListener countdownEventListener = new ComingNextMediaView.CountdownEventListener() {
        @Override
        public void onFinish() {
            onPlayComingNextVideo();
        }

        @Override
        public void onCancel() {
            if (comingNextVideoEventListener != null) {
                // Cancel is reported before hide, so a listener sees onCancelComingNextVideoView
                // and then onHideComingNextVideoView.
                comingNextVideoEventListener.onCancelComingNextVideoView();
            }
            hideComingNextMediaView();
        }

        @Override
        public void onSelect() {
            onPlayComingNextVideo();
        }
    };

    private void hideComingNextMediaView() {
        ((VideoPlayerDetailsWidget) (view)).hideComingNextMediaView();
        if (comingNextVideoEventListener != null) {
            comingNextVideoEventListener.onHideComingNextVideoView();
        }
    }
}
