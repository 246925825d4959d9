/*
 * Wraps one Media reference, stored at construction and returned as given by getMedia.
 */
package com.valroto.android.fsp.presentation.event;

import com.garderio.media.common.presentation.model.Media;

public class RelatedVideoClicked {

  private Media media;

  public RelatedVideoClicked(Media media) {
    this.media = media;
  }

  public Media getMedia() {
    return media;
  }

}
