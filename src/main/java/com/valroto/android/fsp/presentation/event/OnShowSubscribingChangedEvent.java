/*
 * Pairs a Show with a subscribed flag. Both can be replaced through setters after construction, so
 * a receiver may see values that differ from those first passed to the constructor.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.Show;

/**
 * An event used to notify when a show's subscription state is changed.
 */
public class OnShowSubscribingChangedEvent {
  private Show show;
  private boolean isSubscribed;

  public OnShowSubscribingChangedEvent(Show show, boolean isSubscribed) {
    this.show = show;
    this.isSubscribed = isSubscribed;
  }

  public Show getShow() {
    return show;
  }

  public void setShow(Show show) {
    this.show = show;
  }

  public boolean isSubscribed() {
    return isSubscribed;
  }

  public void setSubscribed(boolean subscribed) {
    isSubscribed = subscribed;
  }
}
