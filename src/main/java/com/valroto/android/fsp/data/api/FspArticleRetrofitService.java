/*
 * Fetches a page of articles from any feed address through one Retrofit client built at
 * construction. The adapter's endpoint is only the scheme fragment "http:/". Each call supplies
 * the rest of the address as an unencoded path, so one client can reach any host. Replies are
 * parsed by a Gson with IDENTITY naming, wrapped in the converter connector.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.configuration.FspFeedApiConfig;
import com.valroto.android.fsp.data.converter.DefaultGsonResponseConverter;
import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.data.model.FspBaseResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.fox.api.impl.RetrofitConverterConnector;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;

public class FspArticleRetrofitService implements FspFeedService<ArticleEntity> {

    private final FspArticleRetrofitClient client;

    public FspArticleRetrofitService(FspFeedApiConfig config) {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("Content-type", "application/json");
            }
        };

        RestAdapter.Builder builder = new RestAdapter.Builder();
        Gson gson = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        builder.setClient(new OkClient())
                .setEndpoint("http:/")
                .setLogLevel(config.isLoggable() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new RetrofitConverterConnector(new DefaultGsonResponseConverter(gson)));

        // A configured executor is installed as the HTTP executor. Only when none is configured do
        // Retrofit's defaults stay in place.
        if (config.getExecutor() != null) {
            builder.setExecutors(config.getExecutor(), null);
        }
        client = builder.build().create(FspArticleRetrofitClient.class);


    }

    @Override
    public FspBaseResponse<ArticleEntity> getPagingMedias(String url) throws Exception {
        return client.getPagingMedias(url);
    }

    public interface FspArticleRetrofitClient {
        /**
         * encode = false keeps the slashes in url as they are; path encoding would otherwise
         * escape them.
         */
        @GET("/{url}")
        FspBaseResponse<ArticleEntity> getPagingMedias(@Path(value = "url", encode = false) String url) throws Exception;
    }
}
