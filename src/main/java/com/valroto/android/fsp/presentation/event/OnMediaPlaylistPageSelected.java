/*
 * Holds two guid strings, one selected and one unselected, plus an isOnStartEvent flag. The
 * constructor takes the flag first, then the selected guid, then the unselected one. Both guids
 * are Strings, so swapping those two arguments compiles and silently reverses their meaning.
 */
package com.valroto.android.fsp.presentation.event;

public class OnMediaPlaylistPageSelected {

  private String selectedGuid;
  private String unselectedGuid;
  private boolean isOnStartEvent;

  public OnMediaPlaylistPageSelected(boolean isOnStartEvent, String selectedGuid, String unselectedGuid) {
    this.isOnStartEvent = isOnStartEvent;
    this.selectedGuid = selectedGuid;
    this.unselectedGuid = unselectedGuid;
  }

  public String getSelectedGuid() {
    return selectedGuid;
  }

  public String getUnselectedGuid() {
    return unselectedGuid;
  }

  public boolean isOnStartEvent() {
    return isOnStartEvent;
  }
}
