/*
 * Contract the team stats presenter uses to drive its screen: it attaches itself, toggles loading
 * and asks whether the view is scrolled to the top. It also reports errors, shows a team with a
 * media map, and swaps in a player stats pane that it then fills.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.presenter.FootballTeamStatsViewPresenter;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.List;
import java.util.Map;

public interface FootballTeamStatsView {

    void setPresenter(FootballTeamStatsViewPresenter presenter);

    void showLoading(boolean loadingEnabled);

    boolean isTopReached();

    void displayError(Exception ex);

    void displayTeam(OptaTeamEntity optaTeamEntity, Map<Category, List<Media>> mediaMapList);

    FootballPlayerStatsView addPlayerStatsView();
}
