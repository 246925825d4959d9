/*
 * Retrofit interface whose requests take the whole target path as a parameter, so one request
 * shape serves any configured URL.
 */
package com.garderio.media.data.fox.api.impl;

import com.garderio.media.data.fox.model.BaseFoxResponse;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.SeriesEntity;

import retrofit.http.GET;
import retrofit.http.Path;

public interface RetrofitMediaHttpService {
    public static final String GENERAL_URL = "/{url}";

    @GET(GENERAL_URL)
    BaseFoxResponse<MediaEntity> getAllMedias(@Path(value = "url", encode = false) String url) throws Exception;

    @GET(GENERAL_URL)
    BaseFoxResponse<SeriesEntity> getAllSeries(@Path(value = "url", encode = false) String url) throws Exception;

    /**
     * The series id follows an "&", so it forms a query parameter only if the stored URL already
     * contains a "?".
     */
    @GET(GENERAL_URL + "&bySeriesId={bySeriesId}")
    BaseFoxResponse<EpisodeEntity> getSeriesInfo(@Path(value = "url", encode = false) String url, @Path("bySeriesId") String seriesId) throws Exception;

}
