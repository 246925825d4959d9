/*
 * Wraps one ShowEntity. The getter is named getShow rather than after the showEntity field.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.ShowEntity;

public class OnReminderShowClicked {
  private ShowEntity showEntity;

  public OnReminderShowClicked(ShowEntity showEntity) {
    this.showEntity = showEntity;
  }

  public ShowEntity getShow() {
    return showEntity;
  }

}
