/*
 * Builds the video details fragment from a media, a theme, a padding in pixels and a title size.
 * The constructor takes padding before title size, while instantiate takes theme, padding, title
 * size and then the media, so watch the argument order when editing.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import android.support.v4.app.Fragment;

import com.valroto.android.fsp.presentation.fragment.VideoDetailsFragment;
import com.valroto.android.fsp.presentation.model.FspMedia;

public class VideoDetailsFragmentCreator implements FragmentCreator {
  private FspMedia fspMedia;
  private int theme;
  private int mediaTitleSize;
  private int contentPadding;

  public VideoDetailsFragmentCreator(FspMedia fspMedia, int theme, int contentPadding, int mediaTitleSize) {
    this.fspMedia = fspMedia;
    this.theme = theme;
    this.contentPadding = contentPadding;
    this.mediaTitleSize = mediaTitleSize;
  }

  @Override
  public Fragment createFragment() {
    return VideoDetailsFragment.instantiate(theme, contentPadding, mediaTitleSize, fspMedia);
  }
}
