/*
 * Carries a search name and a sub type, both strings. They are passed to the constructor in that
 * order and returned unchanged.
 */
package com.valroto.android.fsp.presentation.event;

public class OnSimpleTableItemClicked {
  private String searchName;
  private String subType;

  public OnSimpleTableItemClicked(String searchName, String subType) {
    this.searchName = searchName;
    this.subType = subType;
  }

  public String getSearchName() {
    return searchName;
  }

  public String getSubType() {
    return subType;
  }
}
