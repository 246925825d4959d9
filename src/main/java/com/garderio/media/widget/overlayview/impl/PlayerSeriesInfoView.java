/*
 * Shows the series that the playing episode belongs to: a thumbnail, a title, an episode-count
 * text and the episode list of the season that holds that episode, with that episode checked. The
 * constructors run init, which creates the child views, so they exist before bind fills them. bind
 * installs a definition generator that sends row clicks back to this view, and onEpisodeClicked
 * forwards them to the listener given to setEventListener. show and hide fade the whole view and
 * keep the running animator in currentAnimator so a later show can cancel it.
 */
package com.garderio.media.widget.overlayview.impl;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.common.util.StringUtils;
import com.garderio.media.common.util.UiUtils;
import com.garderio.media.detailswidget.view.listeners.EpisodeClickListener;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsDefinitionGenerator;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsViewImpl;
import com.garderio.media.widget.listeners.PlayerSeriesInfoViewListener;
import com.garderio.media.widget.overlayview.IMediaDetailView;
import com.garderio.media.widget.player.MediaFunction;
import com.garderio.media.widget.player.R;
import com.garderio.media.widget.player.models.RelatedMediaInfo;

import java.util.List;

/**
 * Series info view
 * <p>
 * This view represents for overall information about series/season from where the current played
 * episode is a part of
 * <p>
 * * Usage
 * <br/>
 * 1. Call {@link #bind(Media, String, MediaImageLoader)} to bind to this view
 * 2. Use setter to set player series info view listener
 * <p>
 */

public class PlayerSeriesInfoView extends LinearLayout implements EpisodeClickListener,
    IMediaDetailView {

  private ImageView ivSeriesThumbnail;

  private TextView tvSeriesName;

  private TextView tvEpisodesCount;

  private SeriesDetailsViewImpl cvEpisodeList;

  private PlayerSeriesInfoViewListener playerSeriesInfoViewListener;

  private Animator currentAnimator;

  public PlayerSeriesInfoView(Context context) {
    this(context, null);
  }

  public PlayerSeriesInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerSeriesInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  /**
   * Inflates the merged layout into this LinearLayout and caches its children; the children are
   * stacked vertically on tablets and placed in a row otherwise.
   */
  private void init() {
    inflate(getContext(), R.layout.merge_player_series_info, this);

    if (UiUtils.isTablet(getContext())) {
      setOrientation(LinearLayout.VERTICAL);
    } else {
      setOrientation(LinearLayout.HORIZONTAL);
    }

    ivSeriesThumbnail = (ImageView) findViewById(R.id.iv_player_series_info_thumbnail);
    tvSeriesName = (TextView) findViewById(R.id.tv_player_series_info_title);
    tvEpisodesCount = (TextView) findViewById(R.id.tv_player_series_info_episode_count);
    cvEpisodeList = (SeriesDetailsViewImpl) findViewById(R.id.cv_player_info_episode_list);

    // Removes the poster and season views from the reused series-details view and makes its
    // adapter selectable, so that setItemChecked in bind can highlight a row.
    cvEpisodeList.removePosterAndSeasonViews();
    cvEpisodeList.getDataAdapter().setSelectable(true);
    setBackgroundColor(getResources().getColor(R.color.player_overlay_background));
  }

  public void setEventListener(PlayerSeriesInfoViewListener playerSeriesInfoViewListener) {
    this.playerSeriesInfoViewListener = playerSeriesInfoViewListener;
  }

  /**
   * Scans every season's episodes in order and returns the first season holding an episode whose
   * id equals currentEpisodeId, or null when the seasons list is null or nothing matches. For
   * example, seasons S1 {a, b} and S2 {c} with id "c" give S2.
   */
  private Season getCurrentSeason(Series series, String currentEpisodeId) {
    List<Season> listSeasons = series.getSeasons();
    if (listSeasons != null) {
      for (Season season : listSeasons) {
        List<Episode> listEpisodes = season.getEpisodes();
        for (Episode episode : listEpisodes) {
          if (episode.getId().equals(currentEpisodeId)) {
            return season;
          }
        }
      }
    }
    return null;
  }

  /**
   * Only the episode reaches the listener; the position and lock flag are dropped, and clicks
   * arriving before setEventListener are ignored.
   */
  @Override
  public void onEpisodeClicked(Episode episode, int position, boolean isLocked) {
    if (playerSeriesInfoViewListener != null) {
      playerSeriesInfoViewListener.onEpisodeClicked(episode);
    }

  }

  @Override
  public void update(@NonNull MediaFunction functionSet, RelatedMediaInfo relatedMediaInfo) {
    //Ignore this method since we don't need to update anything
  }

  /**
   * Rejects non-Series media and an empty episode id before any view is touched. The thumbnail
   * loads only when both the URL and the loader are present, otherwise the image already shown
   * stays. When no season holds the episode, the list is neither loaded nor changed.
   */
  @Override
  public void bind(Media media, String currrentEpisodeId, MediaImageLoader imageLoader) {
    if (!(media instanceof Series)) {
      throw new IllegalArgumentException("Must pass an instance of Series into this view");
    }

    Series series = (Series) media;
    if (series == null) {
      throw new IllegalArgumentException("Series data must not be null");
    }

    if (!StringUtils.isNotEmpty(currrentEpisodeId)) {
      throw new IllegalArgumentException("Current episode id must be provide");
    }

    String thumbnailUrl = series.getDefaultThumbnail();
    if (StringUtils.isNotEmpty(thumbnailUrl) && imageLoader != null) {
      imageLoader.displayImage(thumbnailUrl, ivSeriesThumbnail);
    }

    tvSeriesName.setText(series.getTitle());
    tvEpisodesCount.setText(series.getEpisodeCountText());

    //Set up episode list
    SeriesDetailsDefinitionGenerator definitionGenerator =
        // Set this as the click event listener of episode list
        new SeriesDetailsDefinitionGenerator(imageLoader, this,
            R.layout.player_series_info_episode_item);

    cvEpisodeList.setDefinitionGenerator(definitionGenerator);
    // Only the current episode's season is listed, not the whole series.
    Season currentSeason = getCurrentSeason(series, currrentEpisodeId);
    if (currentSeason != null) {
      cvEpisodeList.loadEpisodesList(currentSeason.getEpisodes());

      //Highlight current playing episode
      int currentPos = getCurrentEpisodePosition(currentSeason, currrentEpisodeId);
      cvEpisodeList.getDataAdapter().setItemChecked(currentPos, true);
    }
  }

  /**
   * Returns the index of the first episode whose id matches, or -1 when none does; for example,
   * episodes {a, b, c} with "b" give 1.
   */
  private int getCurrentEpisodePosition(Season season, String currrentEpisodeId) {
    List<Episode> listEpisode = season.getEpisodes();
    int size = listEpisode.size();
    for (int i = 0; i < size; ++i) {
      if (listEpisode.get(i).getId().equals(currrentEpisodeId)) {
        return i;
      }
    }
    return -1;
  }


  /**
   * Cancels any fade still running before starting a 300 ms fade-in with no delay, so an earlier
   * fade-out cannot end after this one.
   */
  @Override
  public void show() {
    clearCurrentAnimation();
    currentAnimator = AnimationUtils.fadeInViewWithDuration(this, 300, true /* fill after */,
        0 /* delay */);
  }

  @Override
  public void hide() {
    // Starts a 300 ms fade-out; unlike show, it clears only the view animation before
    // currentAnimator is replaced.
    clearAnimation();
    currentAnimator = AnimationUtils.fadeOutViewWithDuration(this, 300, true /* fill after */,
        0 /* delay */);
  }

  private void clearCurrentAnimation() {
    clearAnimation();
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
  }

  /**
   * Judged by visibility alone; alpha is not read.
   */
  @Override
  public boolean isShowing() {
    return getVisibility() == View.VISIBLE;
  }


}
