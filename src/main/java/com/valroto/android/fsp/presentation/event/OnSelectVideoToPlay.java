/*
 * Pairs a main FspMedia with the currently playing FspMedia. Both have the same type, so
 * constructor argument order (main first, current second) is the only thing keeping them apart.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class OnSelectVideoToPlay {

  private FspMedia mainMedia;
  // Currently playing media.
  private FspMedia currentPlayingMedia;

  public OnSelectVideoToPlay(FspMedia mainMedia, FspMedia currentPlayingMedia) {
    this.mainMedia = mainMedia;
    this.currentPlayingMedia = currentPlayingMedia;
  }

  public FspMedia getMainMedia() {
    return mainMedia;
  }

  public FspMedia getCurrentPlayingMedia() {
    return currentPlayingMedia;
  }

}
