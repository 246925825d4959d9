/*
 * Wraps one F1Round reference, set by the constructor and returned unchanged by its getter.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.F1Round;

public class OnClickF1Calendar {
  private F1Round f1Round;

  public OnClickF1Calendar(F1Round f1Round) {
    this.f1Round = f1Round;
  }

  public F1Round getF1Round() {
    return f1Round;
  }
}
