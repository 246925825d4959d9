/*
 * Implementations receive either a loaded Media to render or the Exception from a failed load.
 */
package com.garderio.media.detailswidget.view;

import com.garderio.media.common.presentation.model.Media;

/**
 * View contract for showing the details of one media, or the error that kept them from loading.
 */
public interface DetailsView {
    void displayMediaDetails(Media media);

    void displayError(Exception e);
}
