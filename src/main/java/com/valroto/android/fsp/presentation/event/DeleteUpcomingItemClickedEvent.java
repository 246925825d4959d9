/*
 * Holds one FspMedia reference; no setter exists, so it stays as passed to the constructor.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class DeleteUpcomingItemClickedEvent {
  private FspMedia media;

  public DeleteUpcomingItemClickedEvent(FspMedia media) {
    this.media = media;
  }

  public FspMedia getMedia() {
    return media;
  }
}
