/*
 * Builds the related videos fragment from the theme, main media and related list given at
 * construction. The same list reference is held and passed on, so the list handed in at
 * construction is the one the fragment receives.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import android.support.v4.app.Fragment;

import com.valroto.android.fsp.presentation.fragment.RelatedVideosFragment;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;

public class RelatedVideosFragmentCreator implements FragmentCreator {
  private int theme;
  private Media mainMedia;
  private ArrayList<Media> relatedMedias;

  public RelatedVideosFragmentCreator(int theme, Media mainMedia, ArrayList<Media> relatedMedias) {
    this.theme = theme;
    this.mainMedia = mainMedia;
    this.relatedMedias = relatedMedias;
  }

  @Override
  public Fragment createFragment() {
    return RelatedVideosFragment.instantiate(theme, mainMedia, relatedMedias);
  }
}
