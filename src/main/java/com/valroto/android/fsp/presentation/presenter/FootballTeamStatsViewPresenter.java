/*
 * Loads a football team's details and then its video feed, and hands both to the view as a stats
 * tab and a videos tab. fetchTeamData asks the use case for the team entity; on success it stores
 * the mapped team in optaTeam and only then calls fetchTeamVideos. fetchTeamVideos builds a
 * one-feed configuration from the team's video URL template and runs its own media listing use
 * case. On success it pairs the stats tab, built from the team's properties, with the video tab.
 * Both requests register wrapped callbacks in lists that onDestroy detaches, and any error at
 * either stage goes to view.displayError. Player clicks arriving through onEvent open a nested
 * player stats view that has its own presenter.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;
import android.net.Uri;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.FspMediaJsonConverter;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.model.MpxFeedEntity;
import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.event.OnOptaPlayerItemClicked;
import com.valroto.android.fsp.presentation.itemspec.FspMediaItemSpec;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.mapper.OptaTeamModelMapper;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.valroto.android.fsp.presentation.util.HttpUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.FootballPlayerStatsView;
import com.valroto.android.fsp.presentation.view.FootballTeamStatsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.presenter.BaseViewPresenter;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.listingwidget.view.template.ItemSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FootballTeamStatsViewPresenter extends
        BaseViewPresenter<FootballTeamStatsView> implements
        PullToRefreshBase.OnRefreshListener2, LifecyclePresenter {

    /**
     * Notified after the video feed has loaded and the team has been passed to the view.
     */
    public interface EventListener {
        void onVideosLoaded();
    }

    /**
     * Holds the wrapped team-data callback; add returns that wrapper, so it can be passed straight
     * into the request, and onDestroy detaches the whole list.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    /**
     * Same role as listDataCallbacks, but for the team video request.
     */
    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();

    private Resources resources;

    private String accessToken;

    private CountryInfo country;

    private boolean isTablet;

    private StandingsItem standingsItem;

    /**
     * Taken from the standings item in the constructor and also given to OptaTeamModelMapper, so
     * the team request and the mapper use the same id.
     */
    private final String teamId;

    /**
     * Stays null until fetchTeamData succeeds; fetchTeamVideos reads it without a null check,
     * while createStatsMedias checks for null.
     */
    private OptaTeamEntity optaTeam;

    private OptaTeamModelMapper optaTeamModelMapper;
    private FspBaseMediaModelMapper mediaModelMapper;
    private FspCategoryModelMapper categoryModelMapper;

    /**
     * Named after the team with id "2", so it never collides with the stats tab's "1". The id is
     * both the key of the feed map and the second tab.
     */
    private FspCategory teamVideoFeedCategory;

    private List<Media> teamVideoMedias;

    private FspUsecase fspUsecase;

    /**
     * Optional; when it is null, loading the videos notifies nobody.
     */
    private EventListener eventListener;

    /**
     * standingsItem must not be null, because its team id is read here.
     */
    public FootballTeamStatsViewPresenter(FspUsecase fspUsecase,
            StandingsItem standingsItem, Resources resources,
            String accessToken, CountryInfo country, boolean isTablet) {
        this.fspUsecase = fspUsecase;
        this.standingsItem = standingsItem;
        this.resources = resources;
        this.accessToken = accessToken;
        this.country = country;
        this.isTablet = isTablet;
        this.mediaModelMapper = new FspBaseMediaModelMapper();
        this.categoryModelMapper = new FspCategoryModelMapper();
        teamId = this.standingsItem.getTeamId();
        optaTeamModelMapper = new OptaTeamModelMapper(teamId);
    }

    /**
     * Entry point of the loading chain: competition and season come from the standings item, and a
     * successful result triggers the video request.
     */
    public void fetchTeamData() {
        String competitionId = standingsItem.getCompetitionId();
        String seasonId = standingsItem.getSeasonId();
        fspUsecase.getOptaTeam(teamId, competitionId, seasonId,
                listDataCallbacks
                        .add(new FspDetachableDataCallback<>(
                                new FspDataCallback<OptaTeamEntity>() {
                                    @Override
                                    public void onDataLoaded(
                                            OptaTeamEntity data,
                                            Exception exception) {
                                        if (exception == null) {
                                            optaTeam = optaTeamModelMapper
                                                    .transform(data);
                                            // The videos can only be requested once the team is
                                            // known, because the feed URL and the category name
                                            // come from it.
                                            fetchTeamVideos();
                                        } else {
                                            view.displayError(exception);
                                        }
                                    }
                                })));
    }

    /**
     * The layout depends on UiUtils.isTablet(), whereas the isTablet field from the constructor is
     * passed separately into the item spec.
     */
    public ItemSpec createVideoItemSpec() {
        int listItemLayout = UiUtils.isTablet() ? R.layout.fsp_horizontal_listing_media_item
                : R.layout.fsp_vertical_listing_media_extended_item;
        ItemSpec itemSpec = new FspMediaItemSpec(listItemLayout, null, null,
                51, null, accessToken, country, isTablet);
        return itemSpec;
    }

    private void fetchTeamVideos() {
        teamVideoFeedCategory = new FspCategory(optaTeam.getName(), "2");
        Map<String, List<FeedEntity>> feeds = new HashMap<>();
        // Replaces the "[team_name]" placeholder with the URI-encoded name, so "Real Madrid"
        // becomes "Real%20Madrid", and then escapes the whole URL.
        String teamVideoUrl = HttpUtils.escapeUrl(optaTeam.getOptaTeamVideos()
                .replace("[team_name]", Uri.encode(optaTeam.getName())));
        FeedEntity feedEntity = new MpxFeedEntity();
        feedEntity.setUrl(teamVideoUrl);
        // A single feed is keyed by the category id, so the listing use case finds it when asked
        // for this category.
        feeds.put(teamVideoFeedCategory.getId(), Arrays.asList(feedEntity));

        FspFeedApiConfig fspFeedApiConfig = new FspFeedApiConfig(feeds,
                new FspMediaJsonConverter(), false);

        // Each call builds a new factory, a new cached thread pool and a new main-thread executor
        // around this one-feed configuration.
        FspUsecaseFactory useCaseFactory = new FspUsecaseFactory(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(), fspFeedApiConfig);
        FspBaseMediaListingUsecaseImpl mediatListingUseCase = useCaseFactory
                .getMediaListingUseCase();
        // The outer wrapper is the one stored in listMediaCallbacks, and onDestroy detaches it.
        mediatListingUseCase.getAllMedias(
                categoryModelMapper.reverseTransform(teamVideoFeedCategory),
                teamVideoFeedCategory, listMediaCallbacks
                        .add(new FspDetachableMediaCallback<>(
                                new FspDetachableMediaCallback<>(
                                        new MediaListingUseCase.MediaCallback<MediaModel>() {
                                            @Override
                                            public void onMediaListingLoaded(
                                                    List<MediaModel> medias,
                                                    Exception exception) {
                                                if (exception == null) {
                                                    teamVideoMedias = mediaModelMapper
                                                            .transform(medias);
                                                    // LinkedHashMap keeps insertion order, so the stats
                                                    // tab is shown before the video tab.
                                                    LinkedHashMap<Category, List<Media>> displayData = new LinkedHashMap<>();
                                                    FspCategory statsTab = new FspCategory(
                                                            resources
                                                                    .getString(R.string.football_team_stats_tab_stats),
                                                            "1");
                                                    List<Media> statistics = createStatsMedias();
                                                    displayData.put(statsTab,
                                                            statistics);
                                                    displayData.put(
                                                            teamVideoFeedCategory,
                                                            teamVideoMedias);
                                                    view.displayTeam(optaTeam,
                                                            displayData);
                                                    if (eventListener != null) {
                                                        eventListener
                                                                .onVideosLoaded();
                                                    }
                                                } else {
                                                    view.displayError(exception);
                                                }
                                            }
                                        }))));
    }

    /**
     * Wraps each team property entry in an FspMedia. It returns an empty list when there is no
     * team or no properties, and the order follows HashMap iteration rather than any fixed order.
     */
    private List<Media> createStatsMedias() {
        List<Media> statsList = new ArrayList<>();
        if (optaTeam == null) {
            return statsList;
        }
        HashMap<String, String> teamStats = optaTeam.getProperties();
        if (teamStats == null) {
            return statsList;
        }
        for (Map.Entry<String, String> entry : teamStats.entrySet()) {
            FspMedia<Map.Entry<String, String>> media = new FspMedia<>();
            media.setWrappedData(entry);
            statsList.add(media);
        }
        return statsList;
    }

    /**
     * Adds a player stats view and shows its loading state, then builds a presenter from the
     * clicked player and its video feed template. It links the view and presenter both ways before
     * fetching, so results always have a view to reach.
     */
    public void onEvent(OnOptaPlayerItemClicked onOptaPlayerItemClicked) {
        FootballPlayerStatsView playerStatsView = this.view
                .addPlayerStatsView();
        playerStatsView.showLoading(true);
        FootballPlayerStatsViewPresenter playerStatsViewPresenter = new FootballPlayerStatsViewPresenter(
                onOptaPlayerItemClicked.getPlayer(),
                onOptaPlayerItemClicked.getVideoFeedTemplate(), resources,
                accessToken, country, isTablet);
        playerStatsView.setPresenter(playerStatsViewPresenter);
        playerStatsViewPresenter.setView(playerStatsView);
        playerStatsViewPresenter.fetchPlayerVideos();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Detaches both callback lists, covering the team request and the video request.
     */
    @Override
    public void onDestroy() {
        listDataCallbacks.detach();
        listMediaCallbacks.detach();
    }

    /**
     * Pull-to-refresh is accepted but does nothing in either direction.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
