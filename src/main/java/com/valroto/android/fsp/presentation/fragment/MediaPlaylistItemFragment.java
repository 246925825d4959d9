/*
 * Abstract base for playlist pages: subclasses pause and resume their media and attach or detach
 * their pager event listener.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.support.v4.app.Fragment;

public abstract class MediaPlaylistItemFragment extends Fragment
{
  /**
   * Pause the media that is currently playing
   */
  public abstract void pauseVideos();

  public abstract void resumeVideos();

  public abstract void registerPagerEventListener();

  public abstract void unregisterPagerEventListener();
}
