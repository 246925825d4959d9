/*
 * Carries one int item code, fixed at construction since no setter exists.
 */
package com.valroto.android.fsp.presentation.event;

public class TitleBarItemViewClicked {

  private int item;

  public TitleBarItemViewClicked(int item) {
    this.item = item;
  }

  public int getItem() {
    return item;
  }

}
