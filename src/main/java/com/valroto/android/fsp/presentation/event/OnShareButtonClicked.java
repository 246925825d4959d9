/*
 * Bundles an FspBaseMedia with an anchor View and a container Dialog. All three are stored as
 * given, without null checks. Each instance holds direct references to those View and Dialog
 * objects for as long as it is kept.
 */
package com.valroto.android.fsp.presentation.event;

import android.app.Dialog;
import android.view.View;

import com.valroto.android.fsp.presentation.model.FspBaseMedia;

public class OnShareButtonClicked {

  private FspBaseMedia fspMedia;
  private View anchorView;
  private Dialog containerDialog;

  public OnShareButtonClicked(FspBaseMedia fspMedia, View anchorView, Dialog containerDialog) {
    this.fspMedia = fspMedia;
    this.anchorView = anchorView;
    this.containerDialog = containerDialog;
  }

  public View getAnchorView() {
    return anchorView;
  }

  public FspBaseMedia getFspMedia() {
    return fspMedia;
  }

  public Dialog getContainerDialog() {
    return containerDialog;
  }
}
