/*
 * Builds the episode rows of the series list. splitUpData wraps each episode in its own part.
 * createViewHolder inflates the configured layout and hands each holder the image loader and click
 * listener given to the constructor. When a holder's root is an EpisodeItemView, bind fills it and
 * shows the selection by hiding the play icon and setting the activated state. Clicks on any row
 * report the episode, its position and whether it was selected.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Episode;
import com.garderio.media.detailswidget.view.listeners.EpisodeClickListener;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailsDefinitionGenerator implements DefinitionGenerator<List<Episode>> {

    private MediaImageLoader imageLoader;
    private EpisodeClickListener onEpisodeClickListener;
    /**
     * The -1 default is always overwritten by the constructor with the layout id it is given.
     */
    private int episodeItemLayout = -1;

    public SeriesDetailsDefinitionGenerator(MediaImageLoader imageLoader, EpisodeClickListener onEpisodeClickListener, @LayoutRes int episdoeItemLayout) {
        this.imageLoader = imageLoader;
        this.onEpisodeClickListener = onEpisodeClickListener;
        this.episodeItemLayout = episdoeItemLayout;
    }

    @Override
    public List<PartDefinition> splitUpData(List<Episode> data) {
        List<PartDefinition> partDefinitions = new ArrayList<>();

        // Null or empty input gives an empty list, never null.
        if (data != null && data.size() > 0) {
            // For each episode will need to create a part defintion
            for (Episode eachEpisode : data) {
                EpisodePartDefinition episodePartDefinition = new EpisodePartDefinition(eachEpisode);
                partDefinitions.add(episodePartDefinition);
            }
        }
        return partDefinitions;
    }

    @Override
    public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(episodeItemLayout, null);
        EpisodeViewHolder episodeViewHolder = new EpisodeViewHolder(view, imageLoader, onEpisodeClickListener);

        return episodeViewHolder;
    }

    static class EpisodeViewHolder extends ListingViewHolder<Episode> {

        private EpisodeClickListener onEpisodeClickListener;
        private MediaImageLoader imageLoader;

        public EpisodeViewHolder(View view, MediaImageLoader imageLoader, EpisodeClickListener onEpisodeClickListener) {
            super(view);
            this.imageLoader = imageLoader;
            this.onEpisodeClickListener = onEpisodeClickListener;
        }

        @Override
        public void bind(final Episode data, final int position, final boolean isSelected) {

            // Only rows whose root is an EpisodeItemView get episode data; any other layout still
            // gets the click handler below.
            if (itemView instanceof EpisodeItemView) {
                EpisodeItemView episodeItemView = (EpisodeItemView) itemView;

                episodeItemView.bind(data, imageLoader);
                // The selected episode hides its play overlay while every other episode shows it;
                // activated drives the selected styling.
                episodeItemView.showThumbnailPlayerIcon(!isSelected);
                episodeItemView.setActivated(isSelected);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEpisodeClickListener != null) {
                        // isSelected is the value captured at bind time, so a click reports the
                        // state the row was last bound with.
                        onEpisodeClickListener.onEpisodeClicked(data, position, isSelected);
                    }
                }
            });
        }

    }

    static class EpisodePartDefinition extends PartDefinition<Episode> {

        public EpisodePartDefinition(Episode episode) {
            super(episode);
        }
    }
}
