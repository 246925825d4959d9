/*
 * Base for creators whose fragment needs a media and a seek time. applyFragmentInfo must be called
 * before createFragment; otherwise media is null and timeToSeek is 0.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import com.valroto.android.fsp.presentation.fragment.MediaPlaylistItemFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;

public abstract class MediaPlaylistItemFragmentCreator implements FragmentCreator {
  protected FspBaseMedia media;
  protected int timeToSeek;

  public void applyFragmentInfo(FspBaseMedia media, int timeToSeek) {
    this.media = media;
    this.timeToSeek = timeToSeek;
  }

  public abstract MediaPlaylistItemFragment createFragment();
}
