/*
 * Drives a series details screen. init shows the series at once. Only when the series came without
 * seasons does it ask the use case for episodes by id, then passes the mapped seasons or the error
 * to the view. setView must run before init, or init does nothing.
 */
package com.garderio.media.detailswidget.view.presenter;

import com.garderio.media.common.presentation.mapper.impl.SeasonModelMapper;
import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsView;
import com.garderio.media.domain.interactors.MediaDetailUseCase;
import com.garderio.media.domain.models.SeasonModel;

import java.util.List;

public class SeriesDetailPresenterImpl implements SeriesDetailPresenter {

    private SeriesDetailsView view;
    private MediaDetailUseCase seriesDetailUseCase;
    private SeasonModelMapper mapper;

    public SeriesDetailPresenterImpl(MediaDetailUseCase mediaDetailUseCase,
            SeasonModelMapper seasonModelMapper) {
        this.seriesDetailUseCase = mediaDetailUseCase;
        this.mapper = seasonModelMapper;
    }

    @Override
    public void setView(SeriesDetailsView view) {
        this.view = view;
    }

    @Override
    public void init(Series seriesData) {
        // A null view or a null series makes init do nothing, and no fetch is made.
        if (view != null && seriesData != null) {
            view.displayMediaDetails(seriesData);

            if (seriesData.getSeasons() == null || seriesData.getSeasons().isEmpty()) {
                // The callback reads the view field when it fires, so the result reaches whichever
                // view was set last.
                seriesDetailUseCase.getEpisodeOfASeries(seriesData.getId(),
                        new MediaDetailUseCase.OnEpisodeListRetrievedListener() {
                            @Override
                            public void onEpisodeListRetrieve(List<SeasonModel> episodesList,
                                    Exception exception) {
                                // A null list is treated as failure, and the callback's exception
                                // is forwarded to the view.
                                if (episodesList != null) {
                                    List presentationSeason = mapper.transform(episodesList);
                                    view.displaySeasons(presentationSeason);
                                } else {
                                    view.displayError(exception);
                                }
                            }
                        });
            }
        }
    }

}
