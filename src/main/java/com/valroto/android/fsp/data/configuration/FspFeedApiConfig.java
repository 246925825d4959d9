/*
 * Pairs a per-category map of feed lists with a logging flag, on top of the base API
 * configuration, which receives the response converter used to turn bodies into objects.
 */
package com.valroto.android.fsp.data.configuration;

import com.valroto.android.fsp.data.model.FeedEntity;
import com.garderio.media.data.api.ResponseConverter;
import com.garderio.media.data.configuration.ApiConfiguration;

import java.util.List;
import java.util.Map;

public class FspFeedApiConfig  extends ApiConfiguration {

    private Map<String, List<FeedEntity>> categoryFeeds;
    private boolean loggable;

    /**
     * The map is stored as passed, not copied, so later changes by the caller show through
     * getCategoryFeeds.
     */
    public FspFeedApiConfig(final Map<String, List<FeedEntity>> categoryFeeds, ResponseConverter responseConverter, boolean loggable) {
        super(responseConverter);
        this.categoryFeeds = categoryFeeds;
        this.loggable = loggable;
    }

    public Map<String, List<FeedEntity>> getCategoryFeeds() {
        return categoryFeeds;
    }

    public boolean isLoggable() {
        return loggable;
    }
}
