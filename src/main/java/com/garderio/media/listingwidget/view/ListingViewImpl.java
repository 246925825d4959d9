/*
 * A RecyclerView with header and footer support that shows category-grouped media supplied by a
 * presenter. Setting a presenter, or finishing inflation with one already set, asks it to load
 * media; the presenter answers through displayMediaList, which creates a MediaListingAdapter on
 * first use, supplies a default definition generator if none is present and hands the map to the
 * adapter. The Builder creates the view with a vertical linear layout and wires optional parts
 * through chained calls.
 */
package com.garderio.media.listingwidget.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.presenter.ListingViewPresenter;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.listingwidget.view.template.noncategorized.SimpleMediaDefinitionGenerator;
import com.garderio.media.widget.listing.R;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerAdapter;
import com.garderio.media.widget.util.HeaderFooterRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Build a predefined list of views (with headers and/or footers) in a vertical, horizontal scrolling
 * or user specified layout
 *
 * @see com.garderio.media.listingwidget.view.presenter.ListingViewPresenter
 * @see android.support.v7.widget.RecyclerView.LayoutManager
 */

public class ListingViewImpl<T extends Media> extends HeaderFooterRecyclerView implements ListingView<T> {

    /**
     * Kept even while no adapter exists, so it can be applied once setAdapterAndDisplayData
     * creates one.
     */
    private DefinitionGenerator<Map<Category, List<T>>> definitionGenerator;

    private ListingViewPresenter presenter;

    public ListingViewImpl(Context context) {
        this(context, null);
    }

    public ListingViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views inflated from XML load data here, but only if a presenter was set before inflation
     * finished.
     */
    @Override
    protected void onFinishInflate() {
        if (presenter != null) {
            presenter.getMedias();
        }
    }

    /**
     * If an adapter already exists the new generator replaces its current one at once; otherwise
     * it waits in the field.
     */
    public void setDefinitionGenerator(DefinitionGenerator<Map<Category, List<T>>> generator) {
        this.definitionGenerator = generator;
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof MediaListingAdapter) {
            ((MediaListingAdapter) adapter).setGenerator(generator);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only MediaListingAdapter is accepted, since setAdapterAndDisplayData casts the adapter
        // to that type; a null adapter also fails this check and throws.
        if (adapter instanceof MediaListingAdapter == false) {
            throw new IllegalArgumentException("Must provide an instance of MediaListingAdapter");
        }
        super.setAdapter(adapter);

    }

    @Override
    public void displayMediaList(Map<Category, List<T>> mediaList) {
        setAdapterAndDisplayData(mediaList);
    }

    @Override
    public void appendMediaList(Map<Category, List<Media>> mediaList) {
        throw new UnsupportedOperationException("method unsupported");
    }

    @Override
    public void deleteMediaList(Map<Category, List<Media>> mediaList) {
        throw new UnsupportedOperationException("method unsupported");
    }

    @Override
    public void displayError(Exception e) {
    }

    /**
     * Reuses the current adapter if there is one, so later calls replace the data without
     * rebuilding the adapter.
     */
    private void setAdapterAndDisplayData(Map<Category, List<T>> mediaList) {
        RecyclerView.Adapter adapter = getAdapter();

        MediaListingAdapter mediaListingAdapter;

        if (adapter == null) {
            mediaListingAdapter = new MediaListingAdapter(null);
            setAdapter(mediaListingAdapter);
        } else {
            mediaListingAdapter = (MediaListingAdapter) adapter;
        }

        // An adapter that already has a generator keeps it, even if a different one is stored in
        // the field.
        if (mediaListingAdapter.getGenerator() == null) {
            if (definitionGenerator == null) {
                // The default renders each media item with the single-media item layout; the raw
                // cast bridges the generic type gap.
                definitionGenerator = (DefinitionGenerator) new SimpleMediaDefinitionGenerator<>(new DefaultSingleMediaItemSpec(R.layout.listing_item_single_media, null, null));
            }
            setDefinitionGenerator(definitionGenerator);
        }

        ((MediaListingAdapter<T>) mediaListingAdapter).setData(mediaList);
    }

    /**
     * Loads data immediately; the presenter must already hold this view through setView, because
     * it delivers results to the view it stored.
     */
    public void setPresenter(ListingViewPresenter presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            presenter.getMedias();
        }
    }

    public static class Builder {
        ListingViewImpl listingView;

        /**
         * A vertical LinearLayoutManager is the default until setLayoutManager replaces it.
         */
        public Builder(Context context) {
            listingView = new ListingViewImpl(context);
            listingView.setLayoutManager(new LinearLayoutManager(context));
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager == null) {
                throw new IllegalArgumentException("Layout manager must not be null.");
            }
            listingView.setLayoutManager(layoutManager);
            return this;
        }

        public Builder setDefinitionGenerator(DefinitionGenerator<Map<Category, List<Media>>> definitionGenerator) {
            listingView.setDefinitionGenerator(definitionGenerator);
            return this;
        }

        public Builder addHeader(View header) {
            listingView.addHeaderView(header);
            return this;
        }

        public Builder addFooter(View footer) {
            listingView.addFooterView(footer);
            return this;
        }

        public Builder setPresenter(ListingViewPresenter presenter) {
            listingView.setPresenter(presenter);
            return this;
        }

        public ListingViewImpl create() {
            return listingView;
        }
    }

    /**
     * The adapter type this view insists on; its content is driven by the category map and the
     * generator given to FlexibleRecyclerAdapter.
     */
    public static class MediaListingAdapter<T extends Media> extends FlexibleRecyclerAdapter<Map<Category, List<T>>> {

        public MediaListingAdapter(DefinitionGenerator<Map<Category, List<T>>> generator) {
            super(generator);
        }
    }
}
