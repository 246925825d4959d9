/*
 * Empty marker type with no fields, so an instance carries nothing beyond its class.
 */
package com.valroto.android.fsp.presentation.event;

public class AllCategoriesLoadedEvent {
  public AllCategoriesLoadedEvent() {}
}
