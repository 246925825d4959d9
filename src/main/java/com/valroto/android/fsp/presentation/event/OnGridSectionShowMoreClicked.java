/*
 * Stateless marker type; it stores nothing and its constructor takes no arguments.
 */
package com.valroto.android.fsp.presentation.event;

public class OnGridSectionShowMoreClicked {
  public OnGridSectionShowMoreClicked() {
  }
}
