/*
 * Loads an F9 match statistics XML feed from a caller-supplied URL. The constructor builds one
 * shared client with a SimpleXML converter and a bare "http:/" endpoint. getF9FeedContent fills
 * the match id into the URL template, converts the result with FoxRetrofitMediaHttpServiceImpl,
 * and requests it through that client.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.F9MatchStatsEntity;
import com.garderio.media.data.fox.api.impl.FoxRetrofitMediaHttpServiceImpl;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.GET;
import retrofit.http.Path;

public class OptaFeedsServiceImpl implements OptaFeedsService {

    interface RetrofitOptaFeedsClient {

        @GET("/{url}")
        F9MatchStatsEntity getF9FeedContent(@Path(value = "url", encode = false) String url);

    }

    private final RetrofitOptaFeedsClient client;

    public OptaFeedsServiceImpl(boolean loggable) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http:/")
                .setConverter(new SimpleXMLConverter(false))
                .setLogLevel(loggable ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

        client = restAdapter.create(RetrofitOptaFeedsClient.class);
    }

    @Override
    public F9MatchStatsEntity getF9FeedContent(String url, String matchId) {
        // Every "[match_id]" placeholder is replaced, so "feeds/[match_id]/f9" with id "42"
        // becomes "feeds/42/f9".
        String finalUrl = url.replace("[match_id]", matchId);
        finalUrl = FoxRetrofitMediaHttpServiceImpl.convertToRetrofitUrl(finalUrl);
        return client.getF9FeedContent(finalUrl);
    }
}
