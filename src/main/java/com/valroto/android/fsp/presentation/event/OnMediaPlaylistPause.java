/*
 * Marker type with no state and a no-argument constructor.
 */
package com.valroto.android.fsp.presentation.event;

public class OnMediaPlaylistPause {

  public OnMediaPlaylistPause() {
  }

}
