/*
 * Wraps one CompetitionEntity from the data model package; the constructor stores it and
 * getCompetition returns it unchanged.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.CompetitionEntity;

public class OnReminderCompetitionClicked {
  private CompetitionEntity competition;
  public OnReminderCompetitionClicked(CompetitionEntity competition){
    this.competition = competition;
  }

  public CompetitionEntity getCompetition() {
    return competition;
  }
}
