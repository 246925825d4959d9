/*
 * Plays media in a full-screen player, getting DRM rights first for Widevine links and falling
 * back to the next link of the same media when playback fails. startPlayMediaWithLink plays the
 * first link, and handleMediaPlaybackError moves on through the rest of the list in order. Both
 * paths end in doPlayVideoLink, which either hands the URL straight to the view or waits for
 * DrmRegisterUseCase to call back through OnDrmInfoListener. Rendering and buffering-end callbacks
 * are posted to the default EventBus with the current media. The prepare use case is detached on
 * pause and on release, before the base class runs.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.media.AudioManager;
import android.text.TextUtils;

import com.valroto.android.fsp.analytics.MediaPlayerLogger;
import com.valroto.android.fsp.domain.interactor.DetachablePrepareUsecase;
import com.valroto.android.fsp.presentation.event.MediaBufferingEndedEvent;
import com.valroto.android.fsp.presentation.event.MediaRenderingStartedEvent;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.VideoPlayerView;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.common.util.StringUtils;
import com.garderio.media.domain.interactors.DrmRegisterUseCase;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.widget.player.IMediaPlayerWidget;
import com.garderio.media.widget.player.MediaPlayerWidgetPresenter;
import com.garderio.media.widget.player.PlayerFlowControl;
import com.garderio.media.widget.player.SimplePlayerFlowControl;
import com.garderio.media.widget.player.exception.DrmInfoRequestFailedException;
import com.garderio.media.widget.player.exception.NoVideoSourceFoundException;
import com.garderio.media.widget.player.exception.VideoPlayingError;
import com.garderio.media.widget.player.models.PlayingStatus;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FspMediaPlayerWidgetPresenter<V extends IMediaPlayerWidget> extends MediaPlayerWidgetPresenter<PlayerFlowControl, V> {

    /**
     * Key for the content's additional value that is sent as the Widevine asset id when rights are
     * requested.
     */
    public static final String MEDIA_CONTENT_PROTECTION_KEY = "protection_key";

    /**
     * Set only when the prepare use case given to the constructor supports detaching; otherwise it
     * stays null, and pause and stopAndRelease skip the detach.
     */
    private DetachablePrepareUsecase fspPrepareMediaUsecase;
    private DrmRegisterUseCase drmRegisterUseCase;

    protected MediaPlayerLogger mediaPlayerLogger;

    private VideoPlayerView videoPlayerView;

    /**
     * The base class keeps the playback flow control, so later status lookups go through
     * playerFlowControl.
     */
    public FspMediaPlayerWidgetPresenter(PrepareMediaStreamingUseCase prepareMediaUsecase,
                                         SimplePlayerFlowControl playerFlowControl,
                                         MediaImageLoader mediaImageLoader,
                                         AudioManager audioManager,
                                         MediaPlayingInfoMapper mediaPlayingInfoMapper,
                                         DrmRegisterUseCase drmRegisterUseCase,
                                         MediaPlayerLogger mediaPlayerLogger,
                                         VideoPlayerView videoPlayerView) {
        super(prepareMediaUsecase, playerFlowControl, mediaImageLoader, audioManager, mediaPlayingInfoMapper);
        if (prepareMediaUsecase instanceof DetachablePrepareUsecase) {
            this.fspPrepareMediaUsecase = (DetachablePrepareUsecase) prepareMediaUsecase;
        }
        this.drmRegisterUseCase = drmRegisterUseCase;

        this.mediaPlayerLogger = mediaPlayerLogger;

        this.videoPlayerView = videoPlayerView;
    }

    @Override
    protected void startPlayMediaWithLink(Media media, MediaLinkInfo mediaLinkInfo, int offset) {
        List<VideoLink> videoUrls = mediaLinkInfo.getUrls();
        if (videoUrls != null && !videoUrls.isEmpty()) {
            MediaContent mediaContent = chooseMediaContentToPlay(media);
            doPlayVideoLink(mediaContent, videoUrls.get(0), offset);
        } else {
            Exception error = new NoVideoSourceFoundException("No video link has been found for " + media.getTitle());
            passErrorToView(error);
        }
    }

    @Override
    protected void handleMediaPlaybackError(Exception error, PlayingStatus currentPlayingStatus) {
        if (error instanceof VideoPlayingError) {
            VideoPlayingError videoError = (VideoPlayingError) error;
            doPlayNextLinkIfMediaPlaybackError(currentPlayingStatus.getCurrentPlayingMedia(), videoError.getCurrentPlayingVideoLink());
        }
    }

    // this function will check if we should start playing next media url, because the current url
    // have been marked as error.
    private void doPlayNextLinkIfMediaPlaybackError(Media media, VideoLink videoLinkUnderErroring) {
        // The status is read fresh from flow control because the user may have moved to other
        // media since the failing link started.
        PlayingStatus currentPlayingStatus = playerFlowControl.getCurrentPlayingStatus();
        if (currentPlayingStatus != null) {
            // this means we are still in the same "currentPlayingStatus"
            if (currentPlayingStatus.getCurrentPlayingMedia().equals(media)) {
                List<VideoLink> allLinksInCurrentMediaPlayingLink = currentPlayingStatus.getCurrentPlayingLink().getUrls();
                // indexOf returns -1 when the failing link is not in the current list, and then
                // nothing is retried.
                int currentLinkIndex = allLinksInCurrentMediaPlayingLink.indexOf(videoLinkUnderErroring);

                // try to play next link, if there are more than one link here.
                if (currentLinkIndex > -1) {
                    // Example: with three links and index 1 failing, index 2 plays from offset 0.
                    // If index 2 then fails, 3 is not below the size, so playback stops there.
                    int nextVideoLinkIndex = currentLinkIndex + 1;
                    if (nextVideoLinkIndex < allLinksInCurrentMediaPlayingLink.size()) {
                        MediaContent mediaContent = chooseMediaContentToPlay(media);
                        VideoLink videoLink = allLinksInCurrentMediaPlayingLink.get(nextVideoLinkIndex);
                        doPlayVideoLink(mediaContent, videoLink, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onVideoSeekComplete(final VideoLink videoLink, final int duration) {
    }

    private void doPlayVideoLink(MediaContent mediaContent, VideoLink videoLink, int offset) {
        String link = videoLink.getVideoUrl();
        // Only URLs with the widevine scheme go through rights acquisition; empty or other URLs
        // are passed to the view unchanged.
        if (StringUtils.isNotEmpty(link) && link.startsWith("widevine://")) {
            // The DRM data is built from the chosen content's URL and extras, so without content
            // the request cannot be made and the view gets an error instead.
            if (mediaContent == null) {
                passErrorToView(new DrmInfoRequestFailedException("Cannot register DRM info for " + link));
                return;
            }
            Map<String, String> drmOptionalData = new HashMap<>();

            // The same last-path-segment id fills both the CA user data key and the stream id key.
            String streamId = getStreamId(mediaContent.getUrl());
            String drmProtectionKey = mediaContent.getAdditionalValue(MEDIA_CONTENT_PROTECTION_KEY);

            drmOptionalData.put("WVCAUserDataKey", streamId);
            drmOptionalData.put("WVAssetIDKey", drmProtectionKey);
            drmOptionalData.put("WVStreamIDKey", streamId);
            drmOptionalData.put("WVDeviceIDKey", "YOUR_DRM_DEVICE_ID");

            // The listener is called later; the view only receives the URL after the rights
            // request succeeds.
            drmRegisterUseCase.acquireRights(link, drmOptionalData, new OnDrmInfoListener(this, videoLink, offset));
        } else {
            passUrlToView(videoLink, offset);
        }
    }

    /**
     * Static and holding the presenter weakly, so a pending DRM request does not keep the
     * presenter reachable. If the presenter has been collected by the time of the callback, the
     * result is dropped.
     */
    private static class OnDrmInfoListener implements DrmRegisterUseCase.OnDrmInfoRequestFinishedListener {

        private final VideoLink videoLink;
        private int startOffset;
        private WeakReference<FspMediaPlayerWidgetPresenter> presenterWeakReference;

        public OnDrmInfoListener(FspMediaPlayerWidgetPresenter presenter, VideoLink videoLink, int offset) {
            this.videoLink = videoLink;
            this.startOffset = offset;
            this.presenterWeakReference = new WeakReference<FspMediaPlayerWidgetPresenter>(presenter);
        }

        @Override
        public void onDrmInfoFinished(boolean succeed) {
            FspMediaPlayerWidgetPresenter presenter = presenterWeakReference.get();
            if (presenter != null) {
                if (succeed) {
                    presenter.passUrlToView(videoLink, startOffset);
                } else {
                    Exception exception = new DrmInfoRequestFailedException("Cannot register DRM info for " + videoLink.getVideoUrl());
                    presenter.passErrorToView(exception);
                }
            }
        }
    }

    private String getStreamId(String contentUrl) {
        if (contentUrl != null) {
            // Last path segment of the content url, without the query part
            int firstIndex = contentUrl.lastIndexOf('/') + 1;
            int lastIndex = contentUrl.indexOf('?', firstIndex);
            if (lastIndex < 0) {
                lastIndex = contentUrl.length();
            }
            return contentUrl.substring(firstIndex, lastIndex);
        }
        // A null id is still put into the DRM map for all keys that use it.
        return null;
    }

    @Override
    protected MediaContent chooseMediaContentToPlay(Media media) {
        MediaContent mediaContent = null;
        List<MediaContent> contents = media.getContents();
        if (contents != null && !contents.isEmpty()) {
            for (MediaContent content : contents) {
                String url = content.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    mediaContent = content;
                    break;
                }
            }
        }
        return mediaContent;
    }

    @Override
    public void onMediaRenderingStarted() {
        // The cast requires that the media in the flow control be FspMedia; a null media passes
        // through the cast as null.
        EventBus.getDefault().post(new MediaRenderingStartedEvent(view.getMediaDuration(), (FspMedia) getCurrentPlayingMedia()));
    }

    @Override
    public void onMediaBufferingStarted() {
    }

    @Override
    public void onMediaBufferingEnded() {
        EventBus.getDefault().post(new MediaBufferingEndedEvent(view.getMediaDuration(), (FspMedia) getCurrentPlayingMedia()));
    }

    /**
     * Returns -1 when no view is attached.
     */
    public int getCurrentPlayingPosition() {
        if (view != null) {
            return view.getCurrentPlayingPosition();
        }
        return -1;
    }

    public Media getCurrentPlayingMedia() {
        // When nothing is playing yet, the next status is used instead. If no source is found for
        // it, the result is null rather than an exception.
        PlayingStatus status = playerFlowControl.getCurrentPlayingStatus();
        if (status == null) {
            try {
                status = playerFlowControl.getNextPlayingStatus();
            } catch (NoVideoSourceFoundException e) {
                // Do nothing
            }
        }
        return status != null ? status.getCurrentPlayingMedia() : null;
    }

    public void seekTo(int offset) {
        // Forwards to the attached view without a check, so it must only be called while a view is
        // set.
        view.seekTo(offset);
    }

    @Override
    public void adjustBrightness(float brightnessLevel) {
        // The base class handles brightness for the widget, and the separate video player view, if
        // one was given, is adjusted too.
        super.adjustBrightness(brightnessLevel);
        if (videoPlayerView != null) {
            videoPlayerView.adjustBrightness(brightnessLevel);
        }
    }

    @Override
    public void pause() {
        // The detach happens before super.pause so that a preparation still in progress does not
        // deliver results into a paused player.
        L.get().d("detach prepare usecase");
        if (fspPrepareMediaUsecase != null) {
            fspPrepareMediaUsecase.detach();
        }
        super.pause();
    }

    @Override
    public void stopAndRelease() {
        // Detached before release for the same reason as in pause.
        if (fspPrepareMediaUsecase != null) {
            fspPrepareMediaUsecase.detach();
        }
        super.stopAndRelease();
    }
}
