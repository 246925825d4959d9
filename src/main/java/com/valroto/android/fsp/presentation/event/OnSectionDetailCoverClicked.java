/*
 * Wraps one SectionSubscription reference. No setter exists, so it remains the object passed to
 * the constructor.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.SectionSubscription;

public class OnSectionDetailCoverClicked {
  private SectionSubscription subscription;

  public OnSectionDetailCoverClicked(SectionSubscription subscription) {
    this.subscription = subscription;
  }

  public SectionSubscription getSubscription() {
    return subscription;
  }
}
