/*
 * Builds the play-by-play marker list fragment from the marker, media and theme captured at
 * construction. The side panel creates one only when a ProgramMarker exists, and the fragment is
 * built only when createFragment is called.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import android.support.v4.app.Fragment;

import com.valroto.android.fsp.presentation.fragment.MarkerListFragment;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.ProgramMarker;

public class MarkerListFragmentCreator implements FragmentCreator {
  private final ProgramMarker programMarker;
  private final FspMedia fspMedia;
  private int theme;

  public MarkerListFragmentCreator(ProgramMarker programMarker, FspMedia fspMedia, int theme) {
    this.programMarker = programMarker;
    this.fspMedia = fspMedia;
    this.theme = theme;
  }

  @Override
  public Fragment createFragment() {
    return MarkerListFragment.instantiate(programMarker, fspMedia, theme);
  }
}
