/*
 * Callback that receives the position which triggered loading more items.
 */
package com.valroto.android.fsp.presentation.view.listing;

public interface FspListingLoadMoreListener {

	void onTriggerLoadMore(final int triggerPosition);
}
