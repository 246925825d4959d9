/*
 * Carries no progress value itself, because it has no fields at all.
 */
package com.valroto.android.fsp.presentation.event;

public class OnLiveProgressUpdatedEvent {
  public OnLiveProgressUpdatedEvent() {
  }
}
