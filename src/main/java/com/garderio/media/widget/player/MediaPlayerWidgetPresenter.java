/*
 * Coordinates playback between a playlist held by a PlayerFlowControl and an attached
 * IMediaPlayerWidget view. Calls move down a ladder: pick the current or next PlayingStatus,
 * prepare its media through PrepareMediaStreamingUseCase when it has no playing info yet, then
 * hand one of its links to startPlayMediaWithLink. When the links run out, the next status is
 * used, and when statuses run out, the playing-state listener hears that the list is finished.
 * Subclasses decide which content to prepare, how a link is played and how errors are handled.
 * Most view calls are skipped while no view is attached, which stopAndRelease causes.
 */
package com.garderio.media.widget.player;

import android.media.AudioManager;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.mapper.impl.MediaContentModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaPlayingInfoMapper;
import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.common.presentation.model.MediaLinkInfo;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.common.presentation.model.VideoLink;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;
import com.garderio.media.domain.interactors.PrepareMediaStreamingUseCase;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaPlayingInfoModel;
import com.garderio.media.widget.listeners.OnFullscreenListener;
import com.garderio.media.widget.listeners.OnMediaWidgetExitListener;
import com.garderio.media.widget.listeners.OnPlayingStateListener;
import com.garderio.media.widget.player.exception.NoVideoSourceFoundException;
import com.garderio.media.widget.player.exception.VideoPlayingError;
import com.garderio.media.widget.player.exception.VideoPreparationException;
import com.garderio.media.widget.player.models.PlayingStatus;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

import java.util.List;

public abstract class MediaPlayerWidgetPresenter<FL extends PlayerFlowControl, V extends IMediaPlayerWidget>
    extends BaseViewPresenter<V>
    implements AudioManager.OnAudioFocusChangeListener {

  protected PrepareMediaStreamingUseCase prepareMediaStreamingUseCase;
  private boolean isInFullscreenMode = false;
  protected MediaPlayingInfoMapper mediaPlayingInfoMapper;
  protected MediaImageLoader mediaImageLoader;
  protected AudioManager audioManager;
  protected FL playerFlowControl;
  protected OnFullscreenListener onFullScreenListener;
  protected OnPlayingStateListener onPlayingStateListener;
  protected OnMediaWidgetExitListener onMediaWidgetExitListener;
  /**
   * This value is only stored by adjustBrightness and reported by getRelatedPlayerInfo; nothing
   * here applies it to a screen.
   */
  private float currentBrightnessValue;


  public MediaPlayerWidgetPresenter(PrepareMediaStreamingUseCase prepareMediaStreamingUseCase,
                                    FL playerFlowControl,
                                    MediaImageLoader mediaImageLoader,
                                    AudioManager audioManager,
                                    MediaPlayingInfoMapper mediaPlayingInfoMapper) {

    this.prepareMediaStreamingUseCase = prepareMediaStreamingUseCase;
    this.mediaPlayingInfoMapper = mediaPlayingInfoMapper;
    this.mediaImageLoader = mediaImageLoader;
    this.audioManager = audioManager;
    this.playerFlowControl = playerFlowControl;
  }

  /**
   * Clears the playlist first, so the list replaces the current playlist rather than extending it.
   */
  public void setMedia(List<Media> mediaList) {
    playerFlowControl.clearPlaylist();
    addMedias(mediaList);

  }

  public void setMedia(Media media){
    playerFlowControl.clearPlaylist();
    addMedia(media);
  }

  /**
   * Appends in list order without clearing, unlike setMedia.
   */
  public void addMedias(List<Media> mediaList){
    for (Media media : mediaList) {
      playerFlowControl.addMediaToPlay(media);
    }
  }

  public void addMedia(Media media){
    playerFlowControl.addMediaToPlay(media);
  }

  public void setSeries(Series series, List<Episode> episodeList) {
    playerFlowControl.clearPlaylist();
    playerFlowControl.addSeriesToPlay(series, episodeList);
  }

  public void resume() {
    resumeCurrentVideoAtTime(0);
  }

  /**
   * Audio focus is requested on every call. An unstarted or finished playlist restarts from its
   * first item, and the given time is not used in that case. An item that has not been prepared
   * yet is prepared and then starts at the given time. An item that has been prepared is either
   * resumed by the view or restarted through its current link.
   */
  public void resumeCurrentVideoAtTime(int timeInMilliSeconds) {
    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    if (!playerFlowControl.isPlaylistStarted() || playerFlowControl.isPlaylistFinished()) {
      startPlay();
      return;
    }

    PlayingStatus playingInfo = playerFlowControl.getCurrentPlayingStatus();
    if (playingInfo == null) {
      return;
    }

    if (playingInfo.getMediaPlayingInfo() == null) {
      prepareMediaToPlay(playingInfo, timeInMilliSeconds);
      return;
    }

    MediaLinkInfo currentPlayingLink = playingInfo.getCurrentPlayingLink();
    if (view == null) {
      return;
    }
    // If the view is still showing one of the current link's URLs, the view just seeks and
    // resumes. Otherwise, for example when the view has been released and reports another link,
    // the link is played again from the given time.
    if (currentPlayingLink.getUrls() == null ||
            !currentPlayingLink.getUrls().contains(view.getCurrentVideoLink())) {
      view.onLoading();
      startPlayMediaWithLink(playingInfo.getCurrentPlayingMedia(),
              currentPlayingLink,
              timeInMilliSeconds);
    } else {
      view.resumeCurrentVideoAtTime(timeInMilliSeconds);
    }
  }


  public void pause() {
    if (view != null) {
      view.pauseCurrentVideo();
    }
  }

  public boolean isPlaying(){
    return view!= null && view.isPlaying();
  }

  /**
   * resetState comes before playback so that playNextVideo sees an unstarted playlist and advances
   * to its first status.
   */
  public void startPlay() {
    if (null == playerFlowControl) {
      throw new RuntimeException("Should provide a player flow control instance.");
    }
    playerFlowControl.resetState();

    if (view != null) {
      playNextVideo();
    }
  }

  /**
   * Detaching the view afterwards makes later view-dependent calls, including pending prepare
   * results, do nothing.
   */
  public void stopAndRelease() {
    audioManager.abandonAudioFocus(this);
    if (view != null) {
      view.stopAndRelease();
    }
    setView(null);
  }

  /**
   * An unstarted playlist advances with getNextPlayingStatus; a started one reuses the current
   * status and lets doPlayNextVideo move past it. A null status means nothing is left to play. A
   * NoVideoSourceFoundException from either step goes to the subclass error handler together with
   * the current status.
   */
  public void playNextVideo() {
    try {
      PlayingStatus playingInfo;
      if (!playerFlowControl.isPlaylistStarted()) {
        playingInfo = playerFlowControl.getNextPlayingStatus();
      } else {
        playingInfo = playerFlowControl.getCurrentPlayingStatus();
      }

      if (playingInfo != null) {
        Media nextMedia = playingInfo.getCurrentPlayingMedia();
        int startTime = getStartTimeForVideo(nextMedia);

        doPlayNextVideo(playingInfo, startTime);
        return;
      }
      notifyFinishedList();
    } catch (NoVideoSourceFoundException e) {
      final PlayingStatus currentPlayingStatus = playerFlowControl.getCurrentPlayingStatus();
      handleMediaPlaybackError(e, currentPlayingStatus);
    }

  }

  public void showDetailView() {
    if (view != null) {
      PlayingStatus playingStatus = playerFlowControl.getCurrentPlayingStatus();
      if (playingStatus != null) {
        String mediaId = playingStatus.getCurrentPlayingMedia().getId();
        view.openDetailsView(playingStatus.getMainMedia(), mediaId, mediaImageLoader);
      }
    }
  }

  /**
   * The fraction is scaled by the stream maximum and truncated by the int cast. For example, 0.5
   * with a maximum of 15 gives 7.5, which becomes 7. Flags 0 asks for no volume UI.
   */
  public void adjustVolume(float percentTimesMaxVolume) {
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int volume = (int) (percentTimesMaxVolume * maxVolume);
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
  }

  /**
   * Volume is reported as a fraction: the current level is read into a float, so 7 of 15 gives
   * about 0.467 instead of integer division's 0.
   */
  public RelatedMediaInfo getRelatedPlayerInfo() {
    RelatedMediaInfo relatedMediaInfo = new RelatedMediaInfo();

    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    relatedMediaInfo.setVolumeValue(volume / maxVolume);
    float brightness = currentBrightnessValue;
    relatedMediaInfo.setBrightnessValue(brightness);

    relatedMediaInfo.setIsPlayingInFullscreen(isInFullscreenMode);
    relatedMediaInfo.setIsPlaylistFinished(playerFlowControl.isPlaylistFinished());
    if (playerFlowControl!=null && playerFlowControl.getCurrentPlayingStatus() != null){
      relatedMediaInfo.setMedia(playerFlowControl.getCurrentPlayingStatus().getCurrentPlayingMedia());
    }
    return relatedMediaInfo;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {

  }

  public void adjustBrightness(float percentage) {
    currentBrightnessValue = percentage;
  }


  public void setOnPlayingStateListener(OnPlayingStateListener onPlayingStateListener) {
    this.onPlayingStateListener = onPlayingStateListener;
  }

  public void setOnMediaWidgetExitListener(OnMediaWidgetExitListener onMediaWidgetExitListener) {
    this.onMediaWidgetExitListener = onMediaWidgetExitListener;
  }

  public void onPlayerExit() {
    if (onMediaWidgetExitListener != null) {
      onMediaWidgetExitListener.onMediaWidgetExited();
    }
  }

  /**
   * The playlist is already started here, so playNextVideo reuses the current status.
   * doPlayNextVideo then tries that media's next link before advancing to the next item.
   */
  public void onMediaPlayingCompleted() {
    playNextVideo();
  }

  /**
   * The error is attributed to the flow control's current status; the media argument is not used.
   */
  public void onMediaPlayingError(Media media, VideoLink videoLink, int errorExtra) {
    handleMediaPlaybackError(new VideoPlayingError(errorExtra, videoLink), playerFlowControl.getCurrentPlayingStatus());
  }

  // 1: buffering started, 3: rendering started, 2: buffering ended
  public void onMediaPlayingInfo(Media media, VideoLink videoLink, int what) {
    if (what == 1) {
      if (view != null) {
        view.onLoading();
      }
      onMediaBufferingStarted();
    } else if (what == 3) {
      if (view != null) {
        view.onLoadFinished();
        view.forceUpdateControls();
      }
      onMediaRenderingStarted();
    } else if (2 == what) {
      if (view != null) {
        view.onLoadFinished();
        view.forceUpdateControls();
      }
      onMediaBufferingEnded();
    }
  }

  public boolean isFullscreenMode() {
    return isInFullscreenMode;
  }

  /**
   * The flag is updated before the listener runs, so a listener that calls isFullscreenMode sees
   * the new state.
   */
  protected void collapseToOriginal() {
    isInFullscreenMode = false;
    if (onFullScreenListener != null) {
      onFullScreenListener.onFullscreenTouched(false);
    }
  }

  protected void expandToFullscreen() {
    isInFullscreenMode = true;
    if (onFullScreenListener != null) {
      onFullScreenListener.onFullscreenTouched(true);
    }
  }


  protected abstract void onVideoSeekComplete(VideoLink videoLink, int duration);

  public abstract void onMediaBufferingStarted();

  public abstract void onMediaRenderingStarted();

  public abstract void onMediaBufferingEnded();

  /**
   * The loading state is shown before playUrl so the view stays in loading until it reports
   * rendering or buffering end.
   */
  protected void passUrlToView(VideoLink playUrl, int position) {
    if (view != null) {
      view.onLoading();
      view.playUrl(playUrl, position);
    }
  }

  protected void passErrorToView(Exception error) {
    if (view != null) {
      view.showError(error);
    }
  }

  protected void showMediaControls() {
    if (view != null) {
      view.showMediaControls();
    }
  }

  protected void showMediaControls(final int timeout) {
    if (view != null) {
      view.showMediaControls();
    }
  }

  protected void hideMediaControls() {
    if (view != null) {
      view.hideMediaControls();
    }
  }

  /**
   * The default starts every item at 0 ms. Subclasses can override this to resume an item part way
   * through.
   */
  protected int getStartTimeForVideo(Media nextMedia) {
    return 0;
  }

  /**
   * The prepare counter is increased before any attempt, so failed attempts are counted as well.
   * When the chosen content maps to a null model, the error handler receives
   * NoVideoSourceFoundException and no preparation starts. Otherwise the listener wraps any
   * preparation exception in VideoPreparationException, which carries the content, and forwards
   * the result together with the original media and start time.
   */
  protected void prepareMediaToPlay(final PlayingStatus playingInfo, final int startTime) {
    if (view != null) {
      view.onLoading();
    }

    final Media media = playingInfo.getCurrentPlayingMedia();
    playingInfo.increasePrepareTimes();

    final MediaContent mediaContent = chooseMediaContentToPlay(media);

    MediaContentModel model = new MediaContentModelMapper().reverseTransform(mediaContent);
    if (model != null) {

      final PrepareMediaStreamingUseCase prepareMediaStreamingUsecase = getPrepareStreamingUsecase(media);

      prepareMediaStreamingUsecase
              .prepareMedia(model,
                      new PrepareMediaStreamingUseCase.OnMediaPrepareListener() {
                        @Override
                        public void onMediaPrepareCompleted(MediaPlayingInfoModel mediaPlayingInfoModel, Exception exception) {
                          MediaPlayingInfo mediaPlayingInfo = mediaPlayingInfoMapper.transform(mediaPlayingInfoModel);
                          Exception finalException = exception;
                          if (null != exception){
                            finalException = new VideoPreparationException(exception, mediaContent);
                          }
                          onMediaPrepareFinished(mediaContent, mediaPlayingInfo, finalException, media, startTime);
                        }
                      });
    } else {
      handleMediaPlaybackError(new NoVideoSourceFoundException("No suitable media content has been found."),
              playingInfo);
    }

  }

  /**
   * The default returns the shared use case for every media; a subclass can pick one per media.
   */
  protected PrepareMediaStreamingUseCase getPrepareStreamingUsecase(Media media) {
    return prepareMediaStreamingUseCase;

  }

  /**
   * Results that arrive while no view is attached are dropped. The current status records the
   * exception, or null on success, so a success clears a previous error. On success the playing
   * info is stored against the media, the status state is reset, and its next link is played. When
   * there is no link, the view shows an error directly instead of going through
   * handleMediaPlaybackError.
   */
  protected void onMediaPrepareFinished(MediaContent content, MediaPlayingInfo mediaPlayingInfo, Exception exception, Media media, int startTime) {
    if (view != null) {
      PlayingStatus currentPlayingStatus = playerFlowControl.getCurrentPlayingStatus();
      if (currentPlayingStatus != null) {
        currentPlayingStatus.setLastError(exception);
      }

      if (exception != null) {
        handleMediaPlaybackError(exception, currentPlayingStatus);
        return;
      }

      playerFlowControl.putMediaPlayingInfo(media, mediaPlayingInfo);

      if (currentPlayingStatus != null) {
        currentPlayingStatus.resetState();
        MediaLinkInfo videoLink = currentPlayingStatus.getNextLinkToPlay();
        if (videoLink != null) {
          startPlayMediaWithLink(media, videoLink, startTime);
        } else {
          view.showError(new NoVideoSourceFoundException("Cannot get media link for media " + media.getTitle()));
        }

      }

    }
  }

  protected abstract MediaContent chooseMediaContentToPlay(Media media);

  public void setOnFullScreenListener(final OnFullscreenListener onFullScreenListener) {
    this.onFullScreenListener = onFullScreenListener;
  }


  /**
   * Recurses over the playlist until something plays. For example, suppose item A is prepared but
   * has no unused link, and item B is not prepared: the call moves to B, starts preparing it, and
   * returns. The same startTime carries over to later items. notifyFinishedList is called only
   * when getNextPlayingStatus returns null.
   */
  protected void doPlayNextVideo(PlayingStatus playingStatus, int startTime) throws NoVideoSourceFoundException {
    if (playingStatus.getMediaPlayingInfo() == null) {
      prepareMediaToPlay(playingStatus, startTime);
    } else {
      MediaLinkInfo videoLink = playingStatus.getNextLinkToPlay();
      if (videoLink != null) {
        startPlayMediaWithLink(playingStatus.getCurrentPlayingMedia(), videoLink, startTime);
      } else {
        PlayingStatus nextPlayingInfo = playerFlowControl.getNextPlayingStatus();
        if (nextPlayingInfo != null) {
          doPlayNextVideo(nextPlayingInfo, startTime);
        } else {
          notifyFinishedList();
        }
      }
    }
  }

  protected abstract void startPlayMediaWithLink(Media media, MediaLinkInfo videoLink, int startTime);


  protected void notifyErrorToView(Exception error) {
    if (view != null) {
      view.showError(error);
    }
  }

  protected abstract void handleMediaPlaybackError(final Exception exception,
                                                   PlayingStatus currentPlayingStatus);


  /**
   * Finishing the list is silent when no playing-state listener is set.
   */
  private void notifyFinishedList() {
    if (onPlayingStateListener != null) {
      onPlayingStateListener.onMediaListPlayFinished();
    }
  }
}
