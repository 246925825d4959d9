/*
 * Wraps a single Media, set once at construction and read through its getter, for receivers
 * waiting on a category's first loaded item.
 */
package com.valroto.android.fsp.presentation.event;

import com.garderio.media.common.presentation.model.Media;

/**
 * Posted with the first media of a category once its first page has loaded.
 */
public class FirstMediaFetchedEvent {
  private Media media;

  public FirstMediaFetchedEvent(Media media) {
    this.media = media;
  }

  public Media getMedia() {
    return media;
  }
}
