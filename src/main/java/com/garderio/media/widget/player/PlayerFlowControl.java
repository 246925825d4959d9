/*
 * Holds the playlist that MediaPlayerWidgetPresenter walks through: single media or a series with
 * its episodes are added, and statuses are handed out one after another. The presenter also uses
 * it to check whether the list is started or finished, to reset it, and to store prepared playing
 * info for each media.
 */
package com.garderio.media.widget.player;

import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaPlayingInfo;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.widget.player.exception.NoVideoSourceFoundException;
import com.garderio.media.widget.player.models.PlayingStatus;

import java.util.List;

public interface PlayerFlowControl {

  void addMediaToPlay(Media media);

  /**
   * May throw NoVideoSourceFoundException; the presenter sends that to its error handler. A null
   * return is treated as the end of the playlist.
   */
  PlayingStatus getNextPlayingStatus() throws NoVideoSourceFoundException;

  PlayingStatus getCurrentPlayingStatus();

  void resetState();

  boolean isPlaylistFinished();

  boolean isPlaylistStarted();

  void clearPlaylist();

  boolean isPlaylistEmpty();

  void putMediaPlayingInfo(Media media, MediaPlayingInfo mediaPlayingInfo);

  void addSeriesToPlay(Series series, List<Episode> episodes);
}
