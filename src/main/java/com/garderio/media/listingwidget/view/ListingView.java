/*
 * Contract a listing screen implements so a presenter can hand it media grouped by category, add
 * or remove such groups, or report a loading failure.
 */
package com.garderio.media.listingwidget.view;

import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.List;
import java.util.Map;

public interface ListingView<T extends Media> {
    void displayMediaList(Map<Category, List<T>> mediaList);

    void appendMediaList(Map<Category, List<Media>> mediaList);

    void deleteMediaList(Map<Category, List<Media>> mediaList);

    void displayError(Exception e);
}
