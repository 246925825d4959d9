/*
 * Marker type with no fields; its no-argument constructor does nothing.
 */
package com.valroto.android.fsp.presentation.event;

public class ShowArticleShareDialog {
  public ShowArticleShareDialog() {
  }
}
