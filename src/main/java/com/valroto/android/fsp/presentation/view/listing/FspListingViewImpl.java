/*
 * Shows the listing as a FrameLayout holding one vertical RecyclerView whose FspFlexibleAdapter
 * owns the category-to-media map and the flat list of rows built from it. Display, append and
 * delete calls hand the map to the adapter, and jumpTo searches those rows for a matching media or
 * category and scrolls that row to the top. displayLoadingView swaps the list for a centered
 * progress bar at child index 1, and displayError removes it before telling the loading listener.
 * Most methods fetch the adapter through getFlexibleAdapter, so they need an FspFlexibleAdapter to
 * be installed.
 */
package com.valroto.android.fsp.presentation.view.listing;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.FspMultiChoiceAdapter;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.presenter.FspListingViewPresenter;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default ListingView for the FSP package.
 */
public class FspListingViewImpl extends FrameLayout implements FspListingView, FspListingLoadMoreListener {

	/**
	 * Child index for the progress bar, directly after the RecyclerView added in init.
	 */
	private static final int INDEX_OVERLAY_VIEW = 1;

	protected FspListingViewPresenter presenter;
	private LinearLayoutManager layoutManager;

	private ListingLoadingListener loadingListener;
	protected RecyclerView mainRecyclerView;

	public FspListingViewImpl(Context context) {
		super(context);
		init();
	}

	public FspListingViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FspListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(21)
	public FspListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	protected void init() {
		// Being clickable makes this container consume touches that reach it.
		setClickable(true);
		mainRecyclerView = new RecyclerView(getContext());
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		mainRecyclerView.setLayoutManager(layoutManager);

		// The adapter starts without a generator; setGenerator supplies one later.
		final FspFlexibleAdapter adapter = new FspFlexibleAdapter(null);
		mainRecyclerView.setAdapter(adapter);

		addView(mainRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public RecyclerView getMainRecyclerView() {
		return mainRecyclerView;
	}

	public void setGenerator(final MediaDefinitionGenerator generator) {
		getFlexibleAdapter().setGenerator(generator);
	}

	/**
	 * Returns null, after printing the stack trace, when the installed adapter is of another type,
	 * since the failed cast is caught.
	 */
	public FspFlexibleAdapter getFlexibleAdapter() {
		try {
			return (FspFlexibleAdapter) mainRecyclerView.getAdapter();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Does nothing while mainRecyclerView is null.
	 */
	public void setFlexibleAdapter(final FspFlexibleAdapter newAdapter) {
		if (null == mainRecyclerView) {
			return;
		}
		mainRecyclerView.setAdapter(newAdapter);
	}

	@Override
	public void displayMediaList(final Map<Category, List<Media>> data) {
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		adapter.setData(data);
	}

	@Override
	public void displayError(final Exception e) {
		displayLoadingView(false);
		if (loadingListener != null) {
			loadingListener.onError(e);
		}
	}

	@Override
	public void appendMediaList(final Map<Category, List<Media>> data) {
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		adapter.appendData(data);
	}

	@Override
	public void deleteMediaList(final Map<Category, List<Media>> data) {
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		adapter.deleteData(data);
	}

	@Override
	public FspListingViewPresenter getPresenter() {
		return presenter;
	}

	@Override
	public void setPresenter(final FspListingViewPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Map<Category, List<Media>> getAllMedia() {
		return getFlexibleAdapter().getData();
	}

	@Override
	public void displayLoadingView(final boolean show) {
		// The id lookup makes repeated calls with the same flag do nothing: show adds the bar only
		// when absent, hide removes it only when present.
		final View progressView = findViewById(R.id.fsp_loading_progress_bar);
		if (show && progressView == null) {
			final FspProgressBar progressBar = new FspProgressBar(getContext());
			progressBar.setId(R.id.fsp_loading_progress_bar);
			final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			addView(progressBar, INDEX_OVERLAY_VIEW, params);
			mainRecyclerView.setVisibility(View.GONE);
		} else if (!show && progressView != null) {
			removeView(progressView);
			mainRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isTopReached() {
		final int countView = mainRecyclerView.getChildCount();
		if (countView <= 0) {
			return true;
		} else {
			if (mainRecyclerView.getChildAdapterPosition(mainRecyclerView.getChildAt(0)) == 0) {
				return mainRecyclerView.getChildAt(0).getTop() == 0;
			}
		}

		return false;
	}

	@Override
	public void jumpTo(final Media mediaToJumpTo, final boolean animate) {
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		final List<PartDefinition> listParts = adapter.getPartDefinitions();
		if (listParts == null || listParts.isEmpty() || mediaToJumpTo == null) {
			return;
		}

		// Matches by reference, so only the same Media instance held in the adapter counts;
		// without a match index ends equal to the size and nothing scrolls.
		int index = 0;
		for (index = 0; index < listParts.size(); index++) {
			final Object data = listParts.get(index).getData();
			if (data != null && data instanceof Media && data == mediaToJumpTo) {
				break;
			}
		}

		if (index == listParts.size()) {
			return;
		}

		// Offset 0 places the matched row at the top edge of the list.
		layoutManager.scrollToPositionWithOffset(index, 0);
	}

	@Override
	public void jumpTo(final String category, final boolean animate) {
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		final List<PartDefinition> listParts = adapter.getPartDefinitions();
		if (listParts == null || listParts.isEmpty()) {
			return;
		}

		int index = 0;
		for (index = 0; index < listParts.size(); index++) {
			final Object data = listParts.get(index).getData();
			// Categories are matched by id value rather than by reference.
			if (data != null && data instanceof Category && ((Category) data).getId().equals(category)) {
				break;
			}
		}

		if (index == listParts.size()) {
			return;
		}

		layoutManager.scrollToPositionWithOffset(index, 0);
	}

	@Override
	public void addLoadingListener(final ListingLoadingListener listener) {
		this.loadingListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sets the same map again so the adapter rebuilds its rows from the current data.
		final FspFlexibleAdapter adapter = getFlexibleAdapter();
		adapter.setData(adapter.getData());
	}

	@Override
	public void onTriggerLoadMore(final int triggerPosition) {
		// do nothing
	}

	/**
	 * Adapter over the category-to-media map; partDefinitions is the flat row list whose entries
	 * carry a Category or a Media, and positions in the list index into it.
	 */
	public static class FspFlexibleAdapter extends FspMultiChoiceAdapter<Map<Category, List<Media>>> {

		public FspFlexibleAdapter(final MediaDefinitionGenerator generator) {
			super(generator);
		}

		/**
		 * Rebuilds partDefinitions from the current data.
		 */
		public void updateDataSet() {
			updatePartDefinitions();
		}

		/**
		 * Looks only at the row itself and the row directly above. Example: rows [CatA, m1, m2]
		 * give CatA for 0 and 1 but null for 2; out-of-range positions also give null.
		 */
		public Category getCategoryAt(final int position) {
			if (partDefinitions == null || position < 0 || position >= partDefinitions.size()) {
				return null;
			}

			final PartDefinition part = partDefinitions.get(position);
			if (part.getData() instanceof Category) {
				return (Category) part.getData();
			} else if (position > 0) {
				final PartDefinition partCategory = partDefinitions.get(position - 1);
				if (partCategory.getData() instanceof Category) {
					return (Category) partCategory.getData();
				}
			}

			return null;
		}

		/**
		 * With no stored data the given map is taken as is; otherwise each category's list is
		 * appended to the stored one, and a new category gets a fresh list, left empty if its
		 * given list is null.
		 */
		public void appendData(Map<Category, List<Media>> data) {
			if (this.data == null) {
				this.data = data;
			} else {
				for (final Category category : data.keySet()) {
					List<Media> listValues = this.data.get(category);
					if (listValues == null) {
						listValues = new ArrayList<>();
						this.data.put(category, listValues);
					}
					if (data.get(category) != null) {
						listValues.addAll(data.get(category));
					}
				}
			}
		}

		/**
		 * Removes the row holding this exact Media instance, returning false if no row matches.
		 */
		public boolean deletePartDefinitionItem(final Media media) {
			int indexMedia = findPartDefinition(media);
			return deletePartDefinitionItem(indexMedia);
		}

		private int findPartDefinition(final Media media) {
			if (partDefinitions == null || partDefinitions.isEmpty()) {
				return -1;
			}
			for (int i = 0; i < partDefinitions.size(); i++) {
				if (partDefinitions.get(i).getData() == media) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * Removes only the row and notifies one removal; the data map stays as it was.
		 */
		public boolean deletePartDefinitionItem(final int index) {
			if (partDefinitions == null || partDefinitions.isEmpty() || index < 0 || index >= partDefinitions.size()) {
				return false;
			}

			partDefinitions.remove(index);
			notifyItemRemoved(index);
			return true;
		}

		/**
		 * Removes from every category each existing media whose guid equals that of any media in
		 * deleteData, whatever category it is listed under, then rebuilds through setData; every
		 * media on both sides must be an FspMedia for the casts.
		 */
		public void deleteData(final Map<Category, List<Media>> deleteData) {
			if (data == null || deleteData == null || deleteData.isEmpty()) {
				return;
			}

			for (final Category category : data.keySet()) {
				final List<Media> listExisting = data.get(category);
				if (listExisting == null) {
					continue;
				}

				int maxLength = listExisting.size();
				existingLoop:
				for (int i = 0; i < maxLength; i++) {
					FspMedia media = (FspMedia) listExisting.get(i);
					for (Category deleteCategory : deleteData.keySet()) {
						final List<Media> listValue = deleteData.get(deleteCategory);
						if (listValue == null || listValue.isEmpty()) {
							continue;
						}

						for (Media deleteMedia : listValue) {
							FspMedia fspMedia = (FspMedia) deleteMedia;
							if (TextUtils.equals(media.getGuid(), fspMedia.getGuid())) {
								// The next item shifts into index i, so i and maxLength drop by
								// one before the outer loop continues. Example: deleting b from
								// [a, b, c] removes index 1, i returns to 1 and c is checked next.
								listExisting.remove(i);
								i--;
								maxLength--;
								// the item is already removed, move on to the next existing item
								continue existingLoop;
							}
						}
					}
				}
			}

			// notify the data change
			setData(data);
		}
	}

}
