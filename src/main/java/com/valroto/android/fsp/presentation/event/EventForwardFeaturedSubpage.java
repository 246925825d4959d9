/*
 * Carries a subpage id string. The constructor does not check for null, and the getter returns the
 * value as given.
 */
package com.valroto.android.fsp.presentation.event;

public class EventForwardFeaturedSubpage {
  private String subPageId;

  public EventForwardFeaturedSubpage(String subPageId) {
    this.subPageId = subPageId;
  }

  public String getSubPageId() {
    return subPageId;
  }
}
