/*
 * Builds the video player details fragment from the media and seek time set through
 * applyFragmentInfo. The media must be an FspMedia, or the cast throws.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import com.valroto.android.fsp.presentation.fragment.MediaPlaylistItemFragment;
import com.valroto.android.fsp.presentation.fragment.VideoPlayerDetailsFragment;
import com.valroto.android.fsp.presentation.model.FspMedia;

public class VideoPlayerDetailsFragmentCreator extends MediaPlaylistItemFragmentCreator {
  @Override
  public MediaPlaylistItemFragment createFragment() {
    return VideoPlayerDetailsFragment.instantiate((FspMedia) media, timeToSeek);
  }
}
