/*
 * Contract between the player stats presenter and its view: presenter injection, showing a player
 * with media grouped by category, loading and error states, and a query for the top scroll
 * position.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.presenter.FootballPlayerStatsViewPresenter;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.List;
import java.util.Map;

public interface FootballPlayerStatsView {
    void setPresenter(FootballPlayerStatsViewPresenter statsPresenter);
    void displayPlayer(OptaTeamEntity.OptaPlayerEntity playerEntity, Map<Category, List<Media>> mediaMap);
    void showLoading(boolean loading);
    void displayError(Exception e);
    boolean isTopReached();
}
