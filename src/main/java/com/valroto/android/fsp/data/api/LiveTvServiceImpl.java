/*
 * Fetches a channel's EPG as JSON and maps it to an EpgEntity. Each getEPG call builds a fresh
 * Retrofit client through createEpgClient, because the converter must be given the channel code
 * before it parses. No adapter or converter is shared between calls; only the logging flag
 * persists.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.converter.EpgJsonConverter;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.garderio.media.data.fox.api.impl.RetrofitConverterConnector;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;

public class LiveTvServiceImpl implements LiveTvService {

    private boolean loggable;

    public LiveTvServiceImpl(boolean loggable) {
        this.loggable = loggable;
    }

    /**
     * Builds a one-off client that adds JSON headers to every request, uses an OkHttp client and
     * the fixed EPG endpoint, and logs fully only when loggable is set.
     */
    private RetrofitEpgClient createEpgClient(String channelName) {

        RequestInterceptor epgRequestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade facade) {
                facade.addHeader("Accept", "application/json");
                facade.addHeader("Content-type", "application/json");
            }
        };

        RestAdapter.Builder builder = new RestAdapter.Builder();
        EpgJsonConverter epgJsonConverter = new EpgJsonConverter();
        // The converter carries the channel code into parsing, which is why an adapter built here
        // cannot serve another channel.
        epgJsonConverter.setChannelCode(channelName);

        builder
            .setClient(new OkClient())
            .setRequestInterceptor(epgRequestInterceptor)
            .setEndpoint("http://tv.media-portal.example/data/")
            .setConverter(new RetrofitConverterConnector(epgJsonConverter))
            .setLogLevel(loggable ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);

        RestAdapter adapter = builder.build();

        return adapter.create(RetrofitEpgClient.class);
    }


    @Override
    public EpgEntity getEPG(String channelName, String epgUrl) {

        RetrofitEpgClient retrofitEpgClient = createEpgClient(channelName);

        // The channel name is prefixed to epgUrl and sent unencoded, so channel "abc" with epgUrl
        // "/today" requests the path "/abc/today.json".
        return retrofitEpgClient.getEpg(channelName + epgUrl);
    }

    interface RetrofitEpgClient {

        @GET("/{url}.json")
        EpgEntity getEpg(@Path(value = "url", encode = false) String url);
    }
}
