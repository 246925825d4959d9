/*
 * Wraps one SideMenuItem reference, stored by the constructor and returned unchanged by
 * getSideMenuItem.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.SideMenuItem;

public class UpdateActivatedSideMenuItem {
  private SideMenuItem sideMenuItem;

  public UpdateActivatedSideMenuItem(SideMenuItem sideMenuItem) {
    this.sideMenuItem = sideMenuItem;
  }

  public SideMenuItem getSideMenuItem() {
    return sideMenuItem;
  }
}
