/*
 * Pairs the tapped Media with its position, both fixed in the constructor, so a receiver can act
 * on that exact item in its list.
 */
package com.valroto.android.fsp.presentation.event;

import com.garderio.media.common.presentation.model.Media;

/**
 * Posted when an item whose media is not available yet is tapped, with the item's list position.
 */
public class MediaNotAvailableEvent {
  private Media media;
  /**
   * The position in the list where the item was tapped; it is not checked against any bound here.
   */
  private int position;

  public MediaNotAvailableEvent(Media media, int position) {
    this.media = media;
    this.position = position;
  }

  public Media getMedia() {
    return media;
  }

  public int getPosition() {
    return position;
  }
}
