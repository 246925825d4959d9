/*
 * Carries one int video time; its unit is set by the sender.
 */
package com.valroto.android.fsp.presentation.event;

public class OnVideoSeeked {

  private int videoTime;

  public OnVideoSeeked(int videoTime) {
    this.videoTime = videoTime;
  }

  public int getVideoTime() {
    return videoTime;
  }
}
