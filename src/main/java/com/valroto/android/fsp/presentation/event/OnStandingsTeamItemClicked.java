/*
 * Wraps one StandingsItem. The constructor stores the reference without checks, and the getter
 * returns it unchanged.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.StandingsItem;

public class OnStandingsTeamItemClicked {
  private StandingsItem standingsItem;

  public OnStandingsTeamItemClicked(StandingsItem standingsItem) {
    this.standingsItem = standingsItem;
  }

  public StandingsItem getStandingsItem() {
    return standingsItem;
  }
}
