/*
 * Adds three strings to the library media model: a GUID, a feed URL and a category id, each read
 * and written through plain accessors.
 */
package com.valroto.android.fsp.data.model;

import com.garderio.media.data.models.MediaEntity;

public class FspBaseMediaEntity extends MediaEntity {

  private String guid;
  private String feedUrl;
  private String categoryId;

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * FspMediaEntity overrides this getter and setter to use a field of its own.
   */
  public String getFeedUrl() {
    return feedUrl;
  }

  public void setFeedUrl(String feedUrl) {
    this.feedUrl = feedUrl;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }
}
