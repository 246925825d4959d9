package com.valroto.android.fsp.presentation.view.listing;

import com.garderio.media.common.presentation.model.Media;

/**
 * Listens on the item select action on a CheckedListingView
 */
public interface MediaSelectedListener {

	/**
	 * position is the adapter position of the item the user selected.
	 */
	void onMediaSelected(final Media data, final int position);
}
