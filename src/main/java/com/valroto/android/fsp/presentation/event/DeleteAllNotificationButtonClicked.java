/*
 * Fieldless marker type; its constructor takes no arguments and stores nothing.
 */
package com.valroto.android.fsp.presentation.event;

public class DeleteAllNotificationButtonClicked {
  public DeleteAllNotificationButtonClicked() {
  }
}
