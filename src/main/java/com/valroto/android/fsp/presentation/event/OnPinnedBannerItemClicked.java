/*
 * Holds one PageEntity in a final field, so the reference cannot change once constructed.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.PageEntity;

public class OnPinnedBannerItemClicked {

  private final PageEntity pageEntity;

  public OnPinnedBannerItemClicked(PageEntity pageEntity) {
    this.pageEntity = pageEntity;
  }

  public PageEntity getPageEntity() {
    return pageEntity;
  }
}
