/*
 * Builds a match stats fragment from a stats URL and a follow-match-time flag. The side panel
 * always passes true, and the URL is null when no base stats URL could be derived.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import android.support.v4.app.Fragment;

import com.valroto.android.fsp.presentation.fragment.MatchSingleStatsFragment;

public class MatchSingleStatsFragmentCreator implements FragmentCreator {
  private final String statsUrl;
  private boolean followMatchTime;

  public MatchSingleStatsFragmentCreator(String statsUrl, boolean followMatchTime) {
    this.statsUrl = statsUrl;
    this.followMatchTime = followMatchTime;
  }

  @Override
  public Fragment createFragment() {
    return MatchSingleStatsFragment.instantiate(statsUrl, followMatchTime);
  }
}
