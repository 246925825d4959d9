/*
 * Carries one boolean, expanded, which stays fixed after construction because no setter exists.
 */
package com.valroto.android.fsp.presentation.event;

public class OnMediaPlaylistMainPageViewModeChanged {

  private boolean expanded;

  public OnMediaPlaylistMainPageViewModeChanged(boolean expanded) {
    this.expanded = expanded;
  }

  public boolean isExpanded() {
    return expanded;
  }

}
