/*
 * Callback told about errors that reach the listing view through displayError.
 */
package com.valroto.android.fsp.presentation.view.listing;

public interface ListingLoadingListener {

	void onError(final Exception e);
}
