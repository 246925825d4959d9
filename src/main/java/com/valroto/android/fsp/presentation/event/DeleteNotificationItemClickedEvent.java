/*
 * Carries one FspMedia reference, assigned in the constructor without a null check and exposed
 * through a getter.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class DeleteNotificationItemClickedEvent {
  private FspMedia media;

  public DeleteNotificationItemClickedEvent(FspMedia media) {
    this.media = media;
  }

  public FspMedia getMedia() {
    return media;
  }
}
