/*
 * Carries a shouldShow flag that the constructor sets and setShouldShow can change later.
 */
package com.valroto.android.fsp.presentation.event;

public class ShowArticleCommentEvent {
  private boolean shouldShow;
  public ShowArticleCommentEvent(boolean shouldShow) {
    this.shouldShow = shouldShow;
  }

  public boolean shouldShow() {
    return shouldShow;
  }

  public void setShouldShow(boolean shouldShow) {
    this.shouldShow = shouldShow;
  }
}
