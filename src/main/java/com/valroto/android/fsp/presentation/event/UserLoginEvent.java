/*
 * Marker type carrying no user data, because it has no fields at all.
 */
package com.valroto.android.fsp.presentation.event;

public class UserLoginEvent {
  public UserLoginEvent() {
  }
}
