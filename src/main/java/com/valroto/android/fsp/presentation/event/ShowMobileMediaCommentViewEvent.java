/*
 * Holds one FspBaseMedia that a setter can replace after construction; getMedia returns the latest
 * value assigned.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspBaseMedia;

public class ShowMobileMediaCommentViewEvent {

  private FspBaseMedia media;

  public ShowMobileMediaCommentViewEvent(FspBaseMedia media) {
    this.media = media;
  }

  public FspBaseMedia getMedia() {
    return media;
  }

  public void setMedia(FspBaseMedia media) {
    this.media = media;
  }

}
