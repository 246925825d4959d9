/*
 * Carries one int playing position, set at construction; its unit is whatever the sender used.
 */
package com.valroto.android.fsp.presentation.event;

public class OnReturnPlayingPosition {

  private int playingPosition;

  public OnReturnPlayingPosition(int playingPosition) {
    this.playingPosition = playingPosition;
  }

  public int getPlayingPosition() {
    return playingPosition;
  }

}
