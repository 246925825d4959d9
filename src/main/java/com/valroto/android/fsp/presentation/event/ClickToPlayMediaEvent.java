/*
 * Holds one Media reference, set by the constructor and returned unchanged by its single getter.
 */
package com.valroto.android.fsp.presentation.event;

import com.garderio.media.common.presentation.model.Media;

public class ClickToPlayMediaEvent {
  private Media media;

  public ClickToPlayMediaEvent(Media media) {
    this.media = media;
  }

  public Media getMedia() {
    return media;
  }
}
