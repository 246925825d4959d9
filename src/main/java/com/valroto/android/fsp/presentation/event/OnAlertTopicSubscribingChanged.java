/*
 * Holds one FspMedia that a setter can replace after construction, so getFspMedia returns
 * whichever value was assigned last.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FspMedia;

public class OnAlertTopicSubscribingChanged {

  private FspMedia fspMedia;

  public OnAlertTopicSubscribingChanged(FspMedia fspMedia) {
    this.fspMedia = fspMedia;
  }

  public FspMedia getFspMedia() {
    return fspMedia;
  }

  public void setFspMedia(FspMedia fspMedia) {
    this.fspMedia = fspMedia;
  }
}
