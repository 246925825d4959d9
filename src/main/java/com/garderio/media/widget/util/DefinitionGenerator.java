/*
 * Implementations supply both halves of a listing: the rows for one data item, and a holder for
 * each view type.
 */
package com.garderio.media.widget.util;

import android.view.ViewGroup;

import java.util.List;

/**
 * Splits data of type T into rows and builds the holder for each row's view type.
 */
public interface DefinitionGenerator<T> {

    List<PartDefinition> splitUpData(T data);

    ListingViewHolder createViewHolder(ViewGroup parent, int viewType);
}
