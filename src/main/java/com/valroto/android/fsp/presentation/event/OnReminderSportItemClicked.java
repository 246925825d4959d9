/*
 * Holds a single SportEntity, assigned in the constructor and returned by getSportEntity as the
 * same reference.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.SportEntity;

public class OnReminderSportItemClicked {
  private SportEntity sportEntity;

  public OnReminderSportItemClicked(SportEntity sportEntity) {
    this.sportEntity = sportEntity;
  }

  public SportEntity getSportEntity() {
    return sportEntity;
  }
}
