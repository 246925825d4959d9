package com.valroto.android.fsp.presentation.view.listing;

import android.content.Context;
import android.util.AttributeSet;

import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.FlexibleRecyclerSingleChoiceAdapter;

/**
 * A ListingView that only allows one single item to be selected. Once the user selects an item, the previous
 * selection will be unselected.
 * <p>
 * This implementation listens on the {@link MediaSelectedListener} and manipulates the internal
 * {@link FlexibleRecyclerSingleChoiceAdapter} to check the given item.
 * </p>
 */
public class CheckedListingView extends FspListingViewImpl implements MediaSelectedListener {


	/**
	 * Receives only newly checked items, never repeated taps on the current one.
	 */
	private MediaSelectedListener itemSelectedListener;

	public CheckedListingView(Context context) {
		super(context);
	}

	public CheckedListingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMediaSelected(Media data, int position) {
		final FlexibleRecyclerSingleChoiceAdapter adapter = getFlexibleAdapter();
		if (!adapter.isItemChecked(position)) {
			adapter.setItemChecked(position, true);

			if (itemSelectedListener != null) {
				itemSelectedListener.onMediaSelected(data, position);
			}
		}
	}

	public void setItemSelectedListener(final MediaSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}
}
