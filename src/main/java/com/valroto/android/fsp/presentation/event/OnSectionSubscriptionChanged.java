/*
 * Holds an updated SectionSubscription that is set only through the one-argument constructor.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.SectionSubscription;

public class OnSectionSubscriptionChanged {
  private SectionSubscription updatedSubscription;

  public OnSectionSubscriptionChanged(SectionSubscription updatedSubscription) {
    this.updatedSubscription = updatedSubscription;
  }

  /**
   * This no-argument form leaves updatedSubscription null, so getUpdatedSubscription returns null
   * for instances built this way.
   */
  public OnSectionSubscriptionChanged() {
  }

  public SectionSubscription getUpdatedSubscription() {
    return updatedSubscription;
  }
}
