/*
 * Marker type with no fields and a no-argument constructor.
 */
package com.valroto.android.fsp.presentation.event;

public class MediaContentResumeAfterAdEvent {
  public MediaContentResumeAfterAdEvent() {
  }
}
