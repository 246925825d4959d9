package com.valroto.android.fsp.presentation.view.listing;

import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.ListingView;

import java.util.List;
import java.util.Map;

/**
 * FspListingView is a simple extension of {@link ListingView}, with a more specific role that
 * only deals with the {@link Media}s and {@link Category}s.
 *
 * For example, want to add more {@link com.valroto.android.fsp.presentation.model.FspMedia} items to this view,
 * the {@link #appendMediaList(Map)} method can be called.
 */
public interface FspListingView extends ListingView<Media> {

	/**
	 * The adapter's current data, keyed by category.
	 */
	Map<Category, List<Media>> getAllMedia();

	void setPresenter(FspListingViewPresenter presenter);

	FspListingViewPresenter getPresenter();

	/**
	 * true swaps the list for a progress view; false restores the list.
	 */
	void displayLoadingView(final boolean show);

	/**
	 * true when the list is empty or its first item sits flush at the top.
	 */
	boolean isTopReached();

	/**
	 * Matches the item by reference, not by equals.
	 */
	void jumpTo(final Media mediaToJumpTo, final boolean animate);

	void jumpTo(final String categoryId, final boolean animate);

	void addLoadingListener(final ListingLoadingListener listener);

	void notifyDataSetChanged();
}
