/*
 * Carries one int sharing type code; its meaning is defined by the sender.
 */
package com.valroto.android.fsp.presentation.event;

public class OnSharingOptionSelected {
  private int sharingType;

  public OnSharingOptionSelected(int sharingType) {
    this.sharingType = sharingType;
  }

  public int getSharingType() {
    return sharingType;
  }
}
