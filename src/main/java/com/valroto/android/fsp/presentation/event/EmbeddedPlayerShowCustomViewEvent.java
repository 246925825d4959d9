/*
 * Bundles the fullscreen view from an embedded player with its callback; both are fixed at
 * construction and only read afterwards.
 */
package com.valroto.android.fsp.presentation.event;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Posted when an embedded web player asks to show its fullscreen view. The callback tells the
 * player when that view has been hidden again.
 */
public class EmbeddedPlayerShowCustomViewEvent {
  private View view;
  /**
   * In the platform's WebChromeClient API, onCustomViewHidden on this callback is the call that
   * tells the player its view has been hidden.
   */
  private WebChromeClient.CustomViewCallback callback;

  public EmbeddedPlayerShowCustomViewEvent(View view, WebChromeClient.CustomViewCallback callback) {
    this.view = view;
    this.callback = callback;
  }

  public View getView() {
    return view;
  }

  public WebChromeClient.CustomViewCallback getCallback() {
    return callback;
  }
}
