/*
 * Shows a player's stats listing built on FspListingViewImpl. displayPlayer ends loading, inflates
 * a header holding a FootballPlayerInfoView and sets it on the flexible adapter, then hands the
 * media map to the listing and installs a generator that pairs stats property rows with the
 * presenter's video item spec. setPresenter must be called before displayPlayer, as the generator
 * needs the presenter. displayError has an empty body.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.generator.FootballTeamStatsListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.FootballStatsPropertyItemSpec;
import com.valroto.android.fsp.presentation.presenter.FootballPlayerStatsViewPresenter;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FootballPlayerStatsViewImpl extends FspListingViewImpl implements FootballPlayerStatsView {

    private FootballPlayerStatsViewPresenter statsPresenter;
    private FootballPlayerInfoView playerInfoView;

    public FootballPlayerStatsViewImpl(Context context) {
        super(context);
    }

    public FootballPlayerStatsViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballPlayerStatsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FootballPlayerStatsViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showLoading(boolean loading) {
        // Loading state is delegated to the listing base class's loading view.
        displayLoadingView(loading);
    }

    @Override
    public void setPresenter(FootballPlayerStatsViewPresenter statsPresenter) {
        this.statsPresenter = statsPresenter;
    }

    @Override
    public void displayPlayer(OptaTeamEntity.OptaPlayerEntity playerEntity, Map<Category, List<Media>> mediaMap) {

        showLoading(false);

        // Passing this as parent gives the header layout params from this view, while false leaves
        // it unattached, because the adapter places it as a header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.football_player_stats_view_header, this, false);
        playerInfoView = (FootballPlayerInfoView) headerView.findViewById(R.id.view_player_info);
        // false hides the team name and logo in the header; this screen shows only the player.
        playerInfoView.bind(playerEntity, false);
        playerInfoView.setVisibility(View.VISIBLE);

        // Each call inflates a fresh header and passes it to the adapter as a one-element list.
        getFlexibleAdapter().setHeader(Arrays.asList(headerView));

        displayMediaList(mediaMap);
        // statsPresenter must already be set, since createVideoItemSpec is called on it here.
        setGenerator(new FootballTeamStatsListingGenerator(
                new FootballStatsPropertyItemSpec(),
                statsPresenter.createVideoItemSpec()));
    }

    @Override
    public void displayError(Exception e) {

    }
}
