/*
 * Shows one football player's stats next to a list of their videos. fetchPlayerVideos builds a
 * feed URL from a template and the player's name and sets up its own one-feed media use case. When
 * the feed loads, it hands the view a map with a stats tab first and a videos tab second.
 * createStatsMedias turns the player's property map into list items, and an optional listener
 * learns when videos are ready. onDestroy detaches the pending callback.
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
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecaseFactory;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.itemspec.FspMediaItemSpec;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.HttpUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.FootballPlayerStatsView;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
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

public class FootballPlayerStatsViewPresenter extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<FootballPlayerStatsView> implements LifecyclePresenter{
    /**
     * Set only after a successful video load.
     */
    private List<Media> playerVideoMedias;
    private OptaTeamEntity.OptaPlayerEntity optaPlayer;
    private FspCategory playerVideoFeedCategory;

    private String playerVideoFeedTemplate;
    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();
    /**
     * Optional; while null, nobody is told when videos load.
     */
    private FootballTeamStatsViewPresenter.EventListener listener;
    private FspBaseMediaModelMapper mediaModelMapper;
    private Resources resources;
    private String accessToken;
    private CountryInfo country;
    private boolean isTablet;

    private FspCategoryModelMapper categoryModelMapper;

    public FootballPlayerStatsViewPresenter(OptaTeamEntity.OptaPlayerEntity optaPlayer, String playerVideoFeedTemplate, Resources resources, String accessToken, CountryInfo country, boolean isTablet) {
        this.optaPlayer = optaPlayer;
        this.playerVideoFeedTemplate = playerVideoFeedTemplate;
        this.resources = resources;
        this.accessToken = accessToken;
        this.country = country;
        this.isTablet = isTablet;

        mediaModelMapper = new FspBaseMediaModelMapper();
        categoryModelMapper = new FspCategoryModelMapper();
    }

    /**
     * Each call creates a new thread pool, feed config and use case factory. The category id "2"
     * keys both the feed map and the request, while the stats tab uses "1".
     */
    public void fetchPlayerVideos() {
        playerVideoFeedCategory = new FspCategory(optaPlayer.getName(), "2");

        Map<String, List<FeedEntity>> feedEntityMap = new HashMap<>();

        // The player's name is URI-encoded before it replaces "[player_name]", so a space in the
        // name is encoded rather than left raw. The whole URL then goes through
        // HttpUtils.escapeUrl.
        String escapedUrl = playerVideoFeedTemplate.replace("[player_name]", Uri.encode(optaPlayer.getName()));
        String feedUrl = HttpUtils.escapeUrl(escapedUrl);

        FeedEntity feedEntity = new MpxFeedEntity();
        feedEntity.setUrl(feedUrl);
        feedEntityMap.put(playerVideoFeedCategory.getId(), Arrays.asList(feedEntity));

        // The feed map holds one MpxFeedEntity under the player category's id, which is the id the
        // request below is made for.
        FspFeedApiConfig feedApiConfig = new FspFeedApiConfig(feedEntityMap, new FspMediaJsonConverter(), false);
        FspUsecaseFactory usecaseFactory = new FspUsecaseFactory(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), feedApiConfig);

        usecaseFactory.getMediaListingUseCase().getAllMedias(categoryModelMapper.reverseTransform(playerVideoFeedCategory), playerVideoFeedCategory, listMediaCallbacks.add(new FspDetachableMediaCallback<>(new FspDetachableMediaCallback<>(new MediaListingUseCase.MediaCallback<MediaModel>() {
            @Override
            public void onMediaListingLoaded(List<MediaModel> entityList, Exception error) {
                if(error == null){
                    playerVideoMedias = mediaModelMapper.transform(entityList);

                    // LinkedHashMap keeps insertion order, so stats is always the first tab and
                    // videos the second.
                    LinkedHashMap<Category, List<Media>> data = new LinkedHashMap<>();
                    data.put(new FspCategory(resources.getString(R.string.football_player_stats_tab_stats), "1"), createStatsMedias());
                    data.put(playerVideoFeedCategory, playerVideoMedias);

                    view.displayPlayer(optaPlayer, data);

                    // The listener is told only on success, after the view already has the data;
                    // errors go to displayError instead.
                    if(listener != null){
                        listener.onVideosLoaded();
                    }
                }else{
                    view.displayError(error);
                }
            }
        }))));
    }

    /**
     * Each property entry becomes one FspMedia wrapping that key-value pair, in the property map's
     * iteration order. A null player or null properties give an empty list.
     */
    private List<Media> createStatsMedias() {
        List<Media> stats = new ArrayList<>();

        if(optaPlayer == null){
            return stats;
        }

        if(optaPlayer.getProperties() == null){
            return stats;
        }

        for(Map.Entry<String, String> entry : optaPlayer.getProperties().entrySet()){
            FspMedia<Map.Entry<String, String>> media = new FspMedia<>();
            media.setWrappedData(entry);

            stats.add(media);
        }

        return stats;
    }

    /**
     * The layout follows UiUtils.isTablet(). The isTablet flag from the constructor is passed to
     * the item spec along with the access token and country.
     */
    public ItemSpec createVideoItemSpec() {
        int layoutResId = UiUtils.isTablet() ? R.layout.fsp_horizontal_listing_media_item : R.layout.fsp_vertical_listing_media_extended_item;
        return new FspMediaItemSpec(layoutResId, null, null, 19, null, accessToken, country, isTablet);
    }

    /**
     * Must be set before the video callback fires to receive onVideosLoaded; the listener type
     * comes from FootballTeamStatsViewPresenter.
     */
    public void setEventListener(FootballTeamStatsViewPresenter.EventListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the video callback registered in listMediaCallbacks.
     */
    @Override public void onDestroy() {
        listMediaCallbacks.detach();
    }
}
