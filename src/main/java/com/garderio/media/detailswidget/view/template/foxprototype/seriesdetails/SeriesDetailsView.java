/*
 * Adds a seasons callback to the generic details contract, so seasons can arrive separately from
 * the main details.
 */
package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.detailswidget.view.DetailsView;

import java.util.List;

/**
 * Details view of a series, which also shows its seasons once they are loaded.
 */
public interface SeriesDetailsView extends DetailsView {
    void displaySeasons(List<Season> seasons);
}
