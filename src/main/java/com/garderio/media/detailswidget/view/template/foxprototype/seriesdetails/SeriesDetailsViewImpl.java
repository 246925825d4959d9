/*
 * Shows a series as a vertical list with two header views, a poster block and a horizontal seasons
 * strip, above one row per episode. Choosing a season in the strip replaces the adapter's data
 * with that season's episodes. Call order matters. setDefinitionGenerator must come before
 * displaySeasons, or it throws, and it also creates the adapter that loadEpisodesList relies on.
 * setSeries must come before setPresenter, because the presenter is initialised with the stored
 * series. After removePosterAndSeasonViews, poster and season display return early.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.detailswidget.view.listeners.SeasonClickListener;
import com.garderio.media.detailswidget.view.presenter.SeriesDetailPresenter;
import com.garderio.media.widget.details.R;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerSingleChoiceAdapter;
import com.garderio.media.widget.util.HeaderFooterRecyclerView;

import java.util.List;

public class SeriesDetailsViewImpl extends HeaderFooterRecyclerView implements SeriesDetailsView, SeasonClickListener {

    /**
     * Handed to the presenter in setPresenter; it is still null if setSeries was not called first.
     */
    private Series mSeries;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mSeriesDetailsPosterViewHeader;

    private ViewGroup mSeasonsViewHeader;

    private SeriesDetailPresenter mPresenter;

    private DefinitionGenerator<List<Episode>> definitionGenerator;

    public SeriesDetailsViewImpl(Context context) {
        this(context, null);
    }

    public SeriesDetailsViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeriesDetailsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);

        mLayoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the header is attached only by addHeaderView.
        mSeriesDetailsPosterViewHeader = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fox_series_details_poster, null);
        addHeaderView(mSeriesDetailsPosterViewHeader);

        mSeasonsViewHeader = (ViewGroup) mLayoutInflater.inflate(R.layout.fox_series_detail_seasons, null);
        // Headers are added in order, so the seasons strip sits below the poster.
        addHeaderView(mSeasonsViewHeader);
    }

    public void removePosterAndSeasonViews() {
        removeHeaderView(mSeriesDetailsPosterViewHeader);
        removeHeaderView(mSeasonsViewHeader);
        // Clearing the fields makes loadSeriesPoster and displaySeasons return early from now on.
        mSeriesDetailsPosterViewHeader = null;
        mSeasonsViewHeader = null;
    }

    public void setDefinitionGenerator(DefinitionGenerator<List<Episode>> generator) {
        this.definitionGenerator = generator;

        // Any adapter already set is cast to SeriesDetailsAdapter and reused, so only its
        // generator changes. Otherwise one is created with a null generator and given this one.
        SeriesDetailsAdapter adapter = (SeriesDetailsAdapter) getAdapter();
        if (adapter == null) {
            adapter = new SeriesDetailsAdapter(null);
            this.setAdapter(adapter);
        }
        adapter.setGenerator(generator);
    }

    /**
     * Creates the adapter the same lazy way, so callers get one even before a generator is set.
     */
    public SeriesDetailsAdapter getDataAdapter() {
        SeriesDetailsAdapter adapter = (SeriesDetailsAdapter) getAdapter();
        if (adapter == null) {
            adapter = new SeriesDetailsAdapter(null);
            this.setAdapter(adapter);
        }
        return adapter;
    }

    public void setSeries(Series series) {
        this.mSeries = series;
    }

    public void setPresenter(SeriesDetailPresenter presenter) {
        this.mPresenter = presenter;

        if (mPresenter != null) {
            // The presenter is initialised at once with whatever series is stored at this moment.
            mPresenter.init(mSeries);
        }
    }

    @Override
    public void displayMediaDetails(Media media) {
        // Any media that is not a Series throws; a Series with null seasons shows only the poster.
        if (!(media instanceof Series)) {
            throw new IllegalArgumentException("Must provide an instance of Series");
        }
        Series series = (Series) media;
        loadSeriesPoster(series);
        if (series.getSeasons() != null) {
            displaySeasons(series.getSeasons());
        }
    }

    /**
     * Load series poster. The poster includes series title, episodes count
     * and the series cover image.
     *
     * @param series Series object to display
     */
    private void loadSeriesPoster(Series series) {
        if (mSeriesDetailsPosterViewHeader == null) {
            return;
        }

        ImageView ivSeriesPoster = (ImageView) mSeriesDetailsPosterViewHeader.findViewById(R.id.iv_series_details_poster);
        TextView tvSeriesTitle = (TextView) mSeriesDetailsPosterViewHeader.findViewById(R.id.tv_series_title);
        TextView tvEpisodesCount = (TextView) mSeriesDetailsPosterViewHeader.findViewById(R.id.tv_episodes_count);

        if (series.getThumbnails() != null && !series.getThumbnails().isEmpty()) {
            // Only the first thumbnail is used. It loads through the factory's loader for this
            // context, not through the loader given to the episode rows.
            String imageUrl = series.getThumbnails().get(0).getUrl();
            MediaImageLoaderFactory.getImageLoader(getContext()).displayImage(imageUrl, ivSeriesPoster);
        } else {
            ivSeriesPoster.setVisibility(View.GONE);
        }

        tvSeriesTitle.setText(series.getTitle());

        // Header text comes straight from the model; this view does no counting of its own.
        tvEpisodesCount.setText(series.getEpisodeCountText());
    }

    public void loadEpisodesList(List<Episode> episodeList) {

        // Assumes an adapter is already set, which setDefinitionGenerator or getDataAdapter
        // provides.
        SeriesDetailsAdapter adapter = (SeriesDetailsAdapter) getAdapter();
        adapter.setData(episodeList);
    }

    @Override
    public void onSeasonClicked(Season season, int position) {
        // A null season is ignored; its episode list, even if null, goes straight to the adapter.
        if (season != null) {
            loadEpisodesList(season.getEpisodes());
        }
    }

    @Override
    public void displayError(Exception e) {

    }

    @Override
    public void displaySeasons(List<Season> seasons) {

        // This check runs before the header check, so a missing generator throws even after the
        // headers have been removed.
        if (definitionGenerator == null) {
            throw new IllegalStateException("Definition Generator must not be null");
        }

        if (mSeasonsViewHeader == null) {
            return;
        }

        SeasonsView seasonsView = (SeasonsView) mSeasonsViewHeader.findViewById(R.id.seasonsview_fox_series_details);
        seasonsView.bind(seasons);
        // SeasonsView handles the click itself first, updating its own checked item, and then
        // calls onSeasonClicked here to swap the episode list.
        seasonsView.setSeasonClickListener(this);


        // The first season's episodes load at the start, matching SeasonsView, which checks item 0
        // when it is created.
        if (seasons != null && !seasons.isEmpty()) {
            loadEpisodesList(seasons.get(0).getEpisodes());
        }
    }

    /**
     * Public so that callers of getDataAdapter and the casts above can name the type.
     */
    public static class SeriesDetailsAdapter extends FlexibleRecyclerSingleChoiceAdapter<List<Episode>> {

        public SeriesDetailsAdapter(DefinitionGenerator<List<Episode>> generator) {

            super(generator);
        }

    }
}
