/*
 * Carries one flag, set once in the constructor, that tells whether the article comment panel is
 * showing.
 */
package com.valroto.android.fsp.presentation.event;

/**
 * Posted when the article comment panel is shown or hidden, so the comment button can follow.
 */
public class ChangeArticleCommentButtonState {
  private boolean isCommentShowing;

  public ChangeArticleCommentButtonState(boolean isCommentShowing) {
    this.isCommentShowing = isCommentShowing;
  }
}
