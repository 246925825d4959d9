/*
 * Holds a single EditionEntity from the data model package, stored at construction and returned by
 * getNewEdition.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.EditionEntity;

public class OnEditionChanged {
  private EditionEntity newEdition;

  public OnEditionChanged(EditionEntity newEdition) {
    this.newEdition = newEdition;
  }

  public EditionEntity getNewEdition() {
    return newEdition;
  }
}
