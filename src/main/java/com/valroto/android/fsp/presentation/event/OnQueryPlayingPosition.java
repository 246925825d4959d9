/*
 * Carries no data; it has no fields and a no-argument constructor.
 */
package com.valroto.android.fsp.presentation.event;

public class OnQueryPlayingPosition {

  public OnQueryPlayingPosition() {
  }
}
