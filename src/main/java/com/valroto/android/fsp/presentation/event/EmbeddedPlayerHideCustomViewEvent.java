/*
 * Stateless marker type: it holds no fields and takes no constructor arguments.
 */
package com.valroto.android.fsp.presentation.event;

public class EmbeddedPlayerHideCustomViewEvent {
  public EmbeddedPlayerHideCustomViewEvent() {
  }
}
