/*
 * Wraps a single Competition reference. The constructor stores it without a null check, and the
 * getter hands back that same reference.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.Competition;

public class CompetitionListingItemClickEvent {
  private Competition competition;

  public CompetitionListingItemClickEvent(Competition competition) {
    this.competition = competition;
  }

  public Competition getCompetition() {
    return competition;
  }
}
