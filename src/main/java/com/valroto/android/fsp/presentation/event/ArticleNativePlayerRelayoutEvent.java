/*
 * Bundles a Media item with three player values: whether fullscreen is wanted, whether it is
 * playing, and a current position. The constructor sets all four fields. No setters exist, so the
 * getters return those values unchanged; the position's unit is whatever the caller passed.
 */
package com.valroto.android.fsp.presentation.event;

import com.garderio.media.common.presentation.model.Media;

public class ArticleNativePlayerRelayoutEvent {
  private boolean shouldShowFullscreen;
  private Media media;
  private boolean isPlaying;
  private int currentPosition;

  public ArticleNativePlayerRelayoutEvent(boolean shouldShowFullscreen, Media media, boolean isPlaying, int currentPosition) {
    this.shouldShowFullscreen = shouldShowFullscreen;
    this.media = media;
    this.isPlaying = isPlaying;
    this.currentPosition = currentPosition;
  }

  public boolean shouldShowFullscreen() {
    return shouldShowFullscreen;
  }

  public Media getMedia() {
    return media;
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }
}
