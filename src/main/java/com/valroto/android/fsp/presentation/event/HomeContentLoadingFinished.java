/*
 * Fieldless type whose instances carry no data beyond their type.
 */
package com.valroto.android.fsp.presentation.event;

public class HomeContentLoadingFinished {
  public HomeContentLoadingFinished() {
  }
}
