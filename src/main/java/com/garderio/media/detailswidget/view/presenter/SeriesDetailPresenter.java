/*
 * Keeps series loading apart from the screen: the screen hands itself over as a SeriesDetailsView,
 * then passes the Series to load.
 */
package com.garderio.media.detailswidget.view.presenter;

import com.garderio.media.common.presentation.model.Series;
import com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails.SeriesDetailsView;

/**
 * Loads the details and seasons of one series into a SeriesDetailsView; setView comes before init.
 */
public interface SeriesDetailPresenter {
    void setView(SeriesDetailsView view);

    void init(Series series);
}
