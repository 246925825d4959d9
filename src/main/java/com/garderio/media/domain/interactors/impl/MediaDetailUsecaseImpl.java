/*
 * Implements the detail lookups against a MediaDataStore, converting data-layer entities into
 * domain models with mappers taken from a registry at construction. The listener-based methods run
 * the store call and the mapping in a task handed to submitTask. They report the result or the
 * exception through one of three notifyListener overloads, all of which go through notifyCallback.
 * The blocking playlist and media methods do the same store-then-map work directly on the caller's
 * thread, and their listener forms simply call them inside the task. Episode lists are also
 * grouped into seasons.
 */
package com.garderio.media.domain.interactors.impl;

import com.garderio.media.data.datastore.MediaDataStore;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.domain.interactors.BaseInteractor;
import com.garderio.media.domain.interactors.MediaDetailUseCase;
import com.garderio.media.domain.mapper.EntityMapper;
import com.garderio.media.domain.mapper.impl.EpisodeEntityMapper;
import com.garderio.media.domain.mapper.impl.MediaEntityMapper;
import com.garderio.media.domain.mapper.impl.PlaylistEntityMapper;
import com.garderio.media.domain.models.EpisodeModel;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.PlaylistModel;
import com.garderio.media.domain.models.SeasonModel;
import com.garderio.media.domain.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

public class MediaDetailUsecaseImpl extends BaseInteractor implements MediaDetailUseCase {

    private MediaDataStore cloudDataStore;
    private EpisodeEntityMapper episodeEntityMapper;
    private PlaylistEntityMapper playlistEntityMapper;
    private MediaEntityMapper mediaEntityMapper;

    public MediaDetailUsecaseImpl(Executor workerExecutor, Executor callbackExecutor, MediaDataStore mediaDataStore, Map<Class<?>, EntityMapper> mapperRegistry) {
        super(workerExecutor, callbackExecutor);

        this.cloudDataStore = mediaDataStore;
        // Each mapper is looked up by entity class and cast. A registry entry of another type
        // fails here with ClassCastException, while a missing entry leaves the field null until it
        // is first used.
        this.episodeEntityMapper = (EpisodeEntityMapper) mapperRegistry.get(EpisodeEntity.class);
        this.playlistEntityMapper = (PlaylistEntityMapper) mapperRegistry.get(PlaylistEntity.class);
        this.mediaEntityMapper = (MediaEntityMapper) mapperRegistry.get(MediaEntity.class);
    }

    @Override
    public void getEpisodeOfASeries(final String seriesId, final OnEpisodeListRetrievedListener callback) {

        // When isNotEmpty rejects the id, nothing is submitted and the callback never fires. The
        // playlist and media lookups have no such check.
        if(StringUtils.isNotEmpty(seriesId)) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<EpisodeEntity> episodeEntityList = cloudDataStore.getEpisodesOfSeries(seriesId);
                        // Stays null when the store returns null, so the listener then gets a null
                        // list rather than an empty one.
                        List<SeasonModel> seasonModelList = null;

                        if (episodeEntityList != null) {
                            List<EpisodeModel> episodeModels = episodeEntityMapper.transform(episodeEntityList);
                            seasonModelList = new ArrayList<>();

                            // The TreeMap keeps seasons sorted by number whatever order the
                            // episodes arrive in. For example, episodes from seasons 2, 1, 2
                            // produce season 1 holding the second episode, then season 2 holding
                            // the first and third. Within each season the mapper's episode order
                            // is kept.
                            Map<Integer, SeasonModel> seasonModelMap = new TreeMap<>();
                            for (EpisodeModel episodeModel : episodeModels) {

                                SeasonModel seasonModel = seasonModelMap.get(episodeModel.getSeasonNumber());

                                // The first episode seen for a season number creates its
                                // SeasonModel, and later episodes with the same number are added
                                // to it.
                                if (seasonModel == null) {
                                    seasonModel = new SeasonModel();
                                    seasonModel.setSeasonNumber(episodeModel.getSeasonNumber());
                                    seasonModelMap.put(seasonModel.getSeasonNumber(), seasonModel);
                                }
                                seasonModel.addEpisode(episodeModel);
                            }
                            seasonModelList.addAll(seasonModelMap.values());
                        }
                        notifyListener(callback, seasonModelList, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyListener(callback, null, e);
                    }
                }
            });
        }
    }

    @Override
    public void getPlaylistDetail(final String playlistId, final OnPlaylistRetrievedListener playlistRetrievedListener) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try{
                    // Reuses the blocking overload, so a failure in either the store or the mapper
                    // reaches the listener as (null, exception).
                    notifyListener(playlistRetrievedListener, getPlaylistDetail(playlistId), null);
                }catch (Exception ex){
                    ex.printStackTrace();
                    notifyListener(playlistRetrievedListener, null, ex);
                }
            }
        });
    }

    @Override
    public PlaylistModel getPlaylistDetail(final String playlistId) throws Exception {
        // The store result goes straight to the mapper, so what an unknown id produces depends on
        // those two.
        return playlistEntityMapper.transform(cloudDataStore.getPlaylistDetail(playlistId));
    }

    @Override
    public void getMediaDetail(final String mediaId, final OnMediaRetrievedListener onMediaRetrievedListener) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyListener(onMediaRetrievedListener, getMediaDetail(mediaId), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyListener(onMediaRetrievedListener, null, e);
                }
            }
        });
    }

    @Override
    public MediaModel getMediaDetail(final String mediaId) throws Exception {
        // Same store-then-map path as the playlist lookup, run on whichever thread calls it.
        return mediaEntityMapper.transform(cloudDataStore.getMediaFromId(mediaId));
    }

    /**
     * Three overloads, chosen at compile time by listener type. Each ignores a null listener and
     * otherwise posts the call through notifyCallback.
     */
    private void notifyListener(final OnEpisodeListRetrievedListener episodeListRetrievedListener, final List<SeasonModel> seasonModelList, final Exception ex) {
        if(episodeListRetrievedListener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                    episodeListRetrievedListener.onEpisodeListRetrieve(seasonModelList, ex);
                }
            });
        }
    }

    private void notifyListener(final OnPlaylistRetrievedListener playlistRetrievedListener, final PlaylistModel playlistModel, final Exception ex) {
        if(playlistRetrievedListener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                            playlistRetrievedListener.onPlaylistRetrieved(playlistModel, ex);
                }
            });
        }
    }

    private void notifyListener(final OnMediaRetrievedListener mediaRetrievedListener, final MediaModel mediaModel, final Exception ex) {
        if(mediaRetrievedListener != null) {
            notifyCallback(new Runnable() {
                @Override
                public void run() {
                            mediaRetrievedListener.onMediaRetrieved(mediaModel, ex);
                }
            });
        }
    }
}
