/*
 * Fieldless marker type; an instance holds no data beyond its class.
 */
package com.valroto.android.fsp.presentation.event;

public class OnReminderSetupStart {

  public OnReminderSetupStart() {
  }
}
