/*
 * Fetches media lists from configured URLs through Retrofit. The constructor builds two Retrofit
 * clients, one on the "http:/" endpoint and one on "https:/", records for each of the three
 * configured URLs whether it is HTTPS, then rewrites those URLs in the configuration to
 * scheme-less paths. Each fetch picks the client matching its URL's flag, passes the stored path
 * into the generic "/{url}" request, and returns the response's entries.
 */
package com.garderio.media.data.fox.api.impl;

import com.garderio.media.data.api.MediaHttpService;
import com.garderio.media.data.fox.configuration.FoxApiConfiguration;
import com.garderio.media.data.fox.model.BaseFoxResponse;
import com.garderio.media.data.models.EpisodeEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.PlaylistEntity;
import com.garderio.media.data.models.SeriesEntity;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class FoxRetrofitMediaHttpServiceImpl implements MediaHttpService {

    /**
     * Each prefix ends in a single slash; it is both a Retrofit endpoint and the marker searched
     * for in full URLs.
     */
    public static final String RETROFIT_HTTP_PREFIX = "http:/";
    public static final String RETROFIT_HTTPS_PREFIX = "https:/";

    private final RetrofitMediaHttpService mediaHttpService;

    private final RetrofitMediaHttpService httpsMediaHttpService;

    /**
     * Set once from the original URLs; each chooses which of the two clients serves the matching
     * fetch.
     */
    private final boolean allMoviesHttps;
    private final boolean allSeriesHttps;
    private final boolean seriesInfoHttps;

    private final FoxApiConfiguration configuration;

    public FoxRetrofitMediaHttpServiceImpl(FoxApiConfiguration configuration) {
        // The configuration is kept and modified in place, so a second instance built from it
        // would see scheme-less URLs and set every flag false.
        this.configuration = configuration;

        mediaHttpService = createService(configuration, RETROFIT_HTTP_PREFIX);
        httpsMediaHttpService = createService(configuration, RETROFIT_HTTPS_PREFIX);

        // The flags must be computed before the conversion below, because stripped URLs no longer
        // contain any scheme prefix.
        allMoviesHttps = isHttpsUrl(configuration.getAllMoviesUrl());
        allSeriesHttps = isHttpsUrl(configuration.getAllSeriesUrl());
        seriesInfoHttps = isHttpsUrl(configuration.getSeriesInfoUrl());

        // convert the url to a form of path for retrofit.
        this.configuration.setAllMoviesUrl(convertToRetrofitUrl(configuration.getAllMoviesUrl()));
        this.configuration.setAllSeriesUrl(convertToRetrofitUrl(configuration.getAllSeriesUrl()));
        this.configuration.setSeriesInfoUrl(convertToRetrofitUrl(configuration.getSeriesInfoUrl()));
    }

    private static RetrofitMediaHttpService createService(FoxApiConfiguration configuration, String endpoint) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // FULL log level makes Retrofit log headers and bodies of every request and response.
        builder.setClient(new OkClient())
                .setEndpoint(endpoint)
                .setConverter(new RetrofitConverterConnector(configuration.getConverter()))
                .setLogLevel(RestAdapter.LogLevel.FULL);

        // With no executor configured, Retrofit's default executors are used.
        if (configuration.getExecutor() != null) {
            builder.setExecutors(configuration.getExecutor(), null);
        }

        return builder.build().create(RetrofitMediaHttpService.class);
    }

    private static boolean isHttpsUrl(String url) {
        // A URL counts as HTTPS only if it lacks "http:/" and contains "https:/"; null gives
        // false, so that URL goes through the plain client.
        return url != null && url.indexOf(RETROFIT_HTTP_PREFIX) < 0 && url.indexOf(RETROFIT_HTTPS_PREFIX) >= 0;
    }

    private RetrofitMediaHttpService serviceFor(boolean https) {
        return https ? httpsMediaHttpService : mediaHttpService;
    }

    /**
     * Strips the "http:/" or "https:/" prefix from the url, so that the remainder
     * can be appended as a path to the matching "http:/" or "https:/" endpoint.
     */
    public static String convertToRetrofitUrl(String originalUrl) {
        if(originalUrl == null || originalUrl.isEmpty()) return originalUrl;
        int index = originalUrl.indexOf(RETROFIT_HTTP_PREFIX);
        int offset = RETROFIT_HTTP_PREFIX.length();
        if(index < 0){
            index = originalUrl.indexOf(RETROFIT_HTTPS_PREFIX);
            offset = RETROFIT_HTTPS_PREFIX.length();
        }
        if(index >= 0 && offset + index <= originalUrl.length()) {
            originalUrl = originalUrl.substring(index + offset);
        }
        return originalUrl;
    }

    @Override
    public List<MediaEntity> getPagingMedias(String cateId, int offset, int limit) throws Exception {
        throw new UnsupportedOperationException("method not supported");
    }

    @Override
    public List<MediaEntity> getAllMedias() throws Exception {
        BaseFoxResponse<MediaEntity> data = serviceFor(allMoviesHttps).getAllMedias(this.configuration.getAllMoviesUrl());
        // A null response yields null rather than an empty list; getAllSeries and getSeriesInfo do
        // the same.
        return data != null ? data.getEntries() : null;
    }

    @Override
    public List<SeriesEntity> getAllSeries() throws Exception {
        BaseFoxResponse<SeriesEntity> data = serviceFor(allSeriesHttps).getAllSeries(this.configuration.getAllSeriesUrl());
        return data != null ? data.getEntries() : null;
    }

    @Override
    public List<EpisodeEntity> getSeriesInfo(String seriesId) throws Exception {
        BaseFoxResponse<EpisodeEntity> data = serviceFor(seriesInfoHttps).getSeriesInfo(this.configuration.getSeriesInfoUrl(), seriesId);
        return data != null ? data.getEntries() : null;
    }

    @Override
    public PlaylistEntity getPlaylistDetailWithId(String playlistId) throws Exception {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public MediaEntity getMediaDetailWithId(String mediaId) throws Exception  {
        throw new RuntimeException("Not implemented");
    }
}
