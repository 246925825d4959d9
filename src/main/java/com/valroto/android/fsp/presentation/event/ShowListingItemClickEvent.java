/*
 * Wraps one Show reference, set in the constructor and returned by getShow.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.Show;

public class ShowListingItemClickEvent {

  private Show show;

  public ShowListingItemClickEvent(Show show) {
    this.show = show;
  }

  public Show getShow() {
    return show;
  }
}
