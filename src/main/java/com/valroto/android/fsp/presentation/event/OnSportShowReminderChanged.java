/*
 * Pairs an int show id with a subscribed flag. Both stay fixed after construction because no
 * setters exist.
 */
package com.valroto.android.fsp.presentation.event;

public class OnSportShowReminderChanged {
  private int showId;
  private boolean isSubscribed;

  public OnSportShowReminderChanged(int showId, boolean isSubscribed) {
    this.showId = showId;
    this.isSubscribed = isSubscribed;
  }

  public int getShowId() {
    return showId;
  }

  public boolean isSubscribed() {
    return isSubscribed;
  }
}
