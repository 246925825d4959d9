/*
 * Stores and returns the three endpoint URLs of this data source under fixed keys, using the
 * parent configuration's putApiUrl and getUrlWithKey. Each getter reads the key that its matching
 * setter writes, so the two must keep the same constant.
 */
package com.garderio.media.data.fox.configuration;

import com.garderio.media.data.api.ResponseConverter;
import com.garderio.media.data.configuration.ApiConfiguration;

import java.util.concurrent.ThreadPoolExecutor;

public class FoxApiConfiguration extends ApiConfiguration {
    /**
     * These values are map keys passed to putApiUrl and getUrlWithKey, not URLs themselves.
     */
    private static final String SERIES_INFO_URL = "series_info";
    private static final String ALL_SERIES_URL = "all_series";
    private static final String ALL_MOVIES_URL = "all_movies";

    /**
     * Both constructors only pass their arguments to the parent, and this one also supplies an
     * executor.
     */
    public FoxApiConfiguration(ResponseConverter converter, ThreadPoolExecutor executor) {
        super(converter, executor);
    }

    public FoxApiConfiguration(ResponseConverter converter) {
        super(converter);
    }

    public void setSeriesInfoUrl(String url) {
        putApiUrl(SERIES_INFO_URL, url);
    }

    public void setAllSeriesUrl(String url) {
        putApiUrl(ALL_SERIES_URL, url);
    }

    public String getSeriesInfoUrl() {
        return getUrlWithKey(SERIES_INFO_URL);
    }

    public String getAllSeriesUrl() {
        return getUrlWithKey(ALL_SERIES_URL);
    }

    public String getAllMoviesUrl() {
        return getUrlWithKey(ALL_MOVIES_URL);
    }

    public void setAllMoviesUrl(String url) {
        putApiUrl(ALL_MOVIES_URL, url);
    }
}
