package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.model.FspBaseResponse;
import com.valroto.android.fsp.data.model.FspMediaEntity;
import com.garderio.media.data.fox.api.impl.RetrofitConverterConnector;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;

public class FspMediaRetrofitService implements FspFeedService<FspMediaEntity> {

    private final FspMediaRetrofitClient client;

    public FspMediaRetrofitService(FspFeedApiConfig config) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setClient(new OkClient())
                .setEndpoint("http:/")
                .setConverter(new RetrofitConverterConnector(config.getConverter()))
                .setLogLevel(config.isLoggable() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);

        // Only a configured executor is installed; otherwise Retrofit's default executors remain.
        if (config.getExecutor() != null) {
            builder.setExecutors(config.getExecutor(), null);
        }
        client = builder.build().create(FspMediaRetrofitClient.class);
    }

    @Override
    public FspBaseResponse<FspMediaEntity> getPagingMedias(String url) throws Exception {
        return client.getPagingMedias(url);
    }

    public static interface FspMediaRetrofitClient {
        @GET("/{url}")
        FspBaseResponse<FspMediaEntity> getPagingMedias(@Path(value = "url", encode = false) String url) throws Exception;
    }
}
