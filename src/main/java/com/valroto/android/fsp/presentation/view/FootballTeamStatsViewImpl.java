/*
 * Lays out a team stats screen: a squad list on the left, headed by a team info view, and one
 * swappable pane on the right. Selecting the header, or a call to displayTeam, attaches a
 * pull-to-refresh list of team properties built with FootballTeamStatsListingGenerator. Tapping a
 * player clears the header's selection, and addPlayerStatsView puts a player stats pane in the
 * same slot. pullRefreshView, teamPropRightPanelView and currentRightPanelView track the attached
 * pane. setPresenter must run before any team pane is built, because building one asks the
 * presenter for a video item spec.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.presentation.generator.FootballTeamStatsListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.FootballStatsPropertyItemSpec;
import com.valroto.android.fsp.presentation.presenter.FootballTeamStatsViewPresenter;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.presentation.view.listing.MediaSelectedListener;
import com.valroto.android.fsp.presentation.view.listing.PullRefreshFspListingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FootballTeamStatsViewImpl extends RelativeLayout implements FootballTeamStatsView {

    private FootballTeamStatsViewPresenter presenter;

    private FspProgressBar progressBar;

    private View viewShadowBg;
    private FootballTeamInfoView teamInfoView;
    private FootballTeamSquadView listingSquad;
    private PullToRefreshBase pullRefreshView;
    private FspListingViewImpl teamPropRightPanelView;
    private View currentRightPanelView;

    /**
     * Tapping a player only clears the header's selected state here; this listener does not touch
     * the right pane.
     */
    private MediaSelectedListener onPlayerSelected = new MediaSelectedListener() {
        @Override
        public void onMediaSelected(Media itemData, int position) {

            teamInfoView.setSelected(false);

        }
    };

    /**
     * Every right pane wrapper shares this listener, so a pull down re-requests team data from the
     * presenter whichever pane is showing.
     */
    private PullToRefreshBase.OnRefreshListener2<FspListingViewImpl> onRightPanelPullRefresh = new PullToRefreshBase.OnRefreshListener2<FspListingViewImpl>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<FspListingViewImpl> refreshView) {
            presenter.fetchTeamData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<FspListingViewImpl> refreshView) {

        }
    };

    private View.OnClickListener onTeamInfoViewClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Tapping the header again while it is selected neither rebuilds the pane nor fetches
            // again.
            if (teamInfoView.isSelected()) {
                return;
            }

            setTeamInfoViewSelected();

            // A new team properties pane replaces whatever pane is attached and shows its loading
            // view while the fetch runs.
            teamPropRightPanelView = addTeamPropertiesRightPanelView();
            teamPropRightPanelView.displayLoadingView(true);
            presenter.fetchTeamData();
        }
    };

    public FootballTeamStatsViewImpl(Context context) {
        super(context);

        init();
    }

    public FootballTeamStatsViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FootballTeamStatsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.football_team_stats_view_multi_panes, this);

        viewShadowBg = findViewById(R.id.view_shadow_bg);
        listingSquad = (FootballTeamSquadView) findViewById(R.id.view_squad_listing);

        // Inflated with the squad recycler as parent for its layout params but not attached,
        // because the adapter takes it as the list header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.football_team_stats_squad_listing_header, listingSquad.getMainRecyclerView(), false);

        teamInfoView = (FootballTeamInfoView) headerView.findViewById(R.id.view_team_info);
        teamInfoView.setOnClickListener(onTeamInfoViewClicked);

        listingSquad.getFlexibleAdapter().setHeader(Arrays.asList(headerView));
        listingSquad.setItemSelectedListener(onPlayerSelected);
        // This is the same call setTeamInfoViewSelected makes when the header becomes selected.
        listingSquad.getFlexibleAdapter().setItemChecked(-1, true);
    }

    @Override
    public void setPresenter(FootballTeamStatsViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean loadingEnabled) {
        if (loadingEnabled) {
            // The progress bar is created once and added at child index 0, so it is drawn beneath
            // later children; after that only its visibility changes.
            if (progressBar == null) {

                progressBar = new FspProgressBar(getContext());

                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_IN_PARENT);

                addView(progressBar, 0, lp);
            }

            progressBar.setVisibility(View.VISIBLE);

            // While loading, the shadow and the squad list are hidden and the right pane is left
            // as it is.
            viewShadowBg.setVisibility(View.GONE);
            listingSquad.setVisibility(View.GONE);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            viewShadowBg.setVisibility(View.VISIBLE);
            listingSquad.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean isTopReached() {
        // The right pane counts only when the current pull wrapper holds the team properties list.
        // With the player stats pane attached, or no pane at all, this returns false, so
        // PullRefreshFootballTeamStats will not start a pull.
        FspListingViewImpl listingView = pullRefreshView != null && pullRefreshView.getRefreshableView() == teamPropRightPanelView ? teamPropRightPanelView : null;
        return  listingSquad.isTopReached() && listingView !=null && listingView.isTopReached();
    }

    @Override
    public void displayError(Exception exception) {

    }

    @Override
    public void displayTeam(OptaTeamEntity optaTeamEntity, Map<Category, List<Media>> mediaList) {

        showLoading(false);

        if (pullRefreshView != null) {
            // Ends the refresh indicator on the current pane wrapper after a fetch that a pull
            // started.
            pullRefreshView.onRefreshComplete();
        }

        teamInfoView.bind(optaTeamEntity);
        listingSquad.bind(optaTeamEntity);
        setTeamInfoViewSelected();

        // need to add the right panel view back if it has been removed
        if (currentRightPanelView != teamPropRightPanelView || teamPropRightPanelView==null) {
            teamPropRightPanelView = addTeamPropertiesRightPanelView();
        }

        teamPropRightPanelView.displayMediaList(mediaList);
    }

    private void setTeamInfoViewSelected(){

        // Scrolls the squad list back to position 0 and resets the adapter's checked item before
        // marking the header selected.
        listingSquad.getMainRecyclerView().getLayoutManager().scrollToPosition(0);
        listingSquad.getFlexibleAdapter().setItemChecked(-1,true);
        teamInfoView.setSelected(true);
    }

    /**
     * Only one right pane is attached at a time. The old one is removed, and the new one fills the
     * space to the right of the squad list from top to bottom, at child index 0.
     */
    private void replaceRightPanelView(View newRightPanelView){

        if (currentRightPanelView != null) {
            removeView(currentRightPanelView);
        }

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_squad_listing);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        addView(newRightPanelView, 0, lp);
        currentRightPanelView = newRightPanelView;

    }

    /**
     * Each call builds a new wrapper and list instead of reusing one, and points pullRefreshView
     * at the new wrapper.
     */
    public FspListingViewImpl addTeamPropertiesRightPanelView() {

        pullRefreshView = new PullRefreshFspListingView(getContext());
        pullRefreshView.setOnRefreshListener(onRightPanelPullRefresh);

        FspListingViewImpl teamPropRightPanelView = (FspListingViewImpl) pullRefreshView.getRefreshableView();

        FootballStatsPropertyItemSpec itemSpec = new FootballStatsPropertyItemSpec();
        com.garderio.media.listingwidget.view.template.ItemSpec videoItemSpec = presenter.createVideoItemSpec();

        teamPropRightPanelView.setGenerator(new FootballTeamStatsListingGenerator(itemSpec, videoItemSpec));

        replaceRightPanelView(pullRefreshView);

        return teamPropRightPanelView;
    }

    @Override
    public FootballPlayerStatsView addPlayerStatsView() {

        pullRefreshView = new PullRefreshFootballPlayerStats(getContext());
        pullRefreshView.setOnRefreshListener(onRightPanelPullRefresh);

        FootballPlayerStatsViewImpl playerStatsView = (FootballPlayerStatsViewImpl) pullRefreshView.getRefreshableView();

        replaceRightPanelView(pullRefreshView);

        return playerStatsView;
    }

}
