/*
 * Adds a feed type string to the library's generic response wrapper, passing the type parameter T
 * straight through to BaseFoxResponse.
 */
package com.valroto.android.fsp.data.model;

import com.garderio.media.data.fox.model.BaseFoxResponse;

public class FspBaseResponse<T> extends BaseFoxResponse<T> {
  private String feedType;

  public String getFeedType() {
    return feedType;
  }

  public void setFeedType(String feedType) {
    this.feedType = feedType;
  }
}
