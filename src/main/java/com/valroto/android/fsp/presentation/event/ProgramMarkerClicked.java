/*
 * Carries one int seek destination, stored as given with no range check.
 */
package com.valroto.android.fsp.presentation.event;

public class ProgramMarkerClicked {

  private int seekDestInSec;

  public ProgramMarkerClicked(int seekDestInSec) {
    this.seekDestInSec = seekDestInSec;
  }

  public int getSeekDestInSec() {
    return seekDestInSec;
  }
}
