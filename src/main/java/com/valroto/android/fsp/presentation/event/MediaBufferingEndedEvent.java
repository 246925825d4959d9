/*
 * Pairs an int duration with the currently playing FspMedia. Both are set in the constructor and
 * only read afterward, and the duration unit is left to the caller.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class MediaBufferingEndedEvent {
  private int duration;
  private FspMedia currentPlayingMedia;

  public MediaBufferingEndedEvent(int duration, FspMedia currentPlayingMedia) {
    this.duration = duration;
    this.currentPlayingMedia = currentPlayingMedia;
  }

  public int getDuration() {
    return duration;
  }

  public FspMedia getCurrentPlayingMedia() {
    return currentPlayingMedia;
  }
}
