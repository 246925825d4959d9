/*
 * Pairs a media duration with the currently playing FspMedia. Both fields are final, so neither
 * can be reassigned after construction. The duration's unit is whatever the creator passed.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class MediaRenderingStartedEvent {
  private final int mediaDuration;
  private final FspMedia currentPlayingMedia;

  public MediaRenderingStartedEvent(int mediaDuration, FspMedia currentPlayingMedia) {
    this.mediaDuration = mediaDuration;
    this.currentPlayingMedia = currentPlayingMedia;
  }

  public int getMediaDuration() {
    return mediaDuration;
  }

  public FspMedia getCurrentPlayingMedia() {
    return currentPlayingMedia;
  }
}
