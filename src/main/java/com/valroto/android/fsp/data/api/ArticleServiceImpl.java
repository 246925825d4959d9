/*
 * Fetches a single article from an endpoint the caller chooses. It builds a fresh Retrofit adapter
 * on every call because the base URL can change from one request to the next. It then unwraps the
 * ArticleEntity from its ArticleResponse envelope.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.converter.DefaultGsonResponseConverter;
import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.data.model.ArticleResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garderio.media.data.fox.api.impl.RetrofitConverterConnector;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;

public class ArticleServiceImpl implements ArticleService {

    private boolean loggable;

    public ArticleServiceImpl(boolean loggable) {
        this.loggable = loggable;
    }

    @Override
    public ArticleEntity getArticleDetails(String endPoint, String articleId) {
        ArticleEntity articleEntity = null;

        // A null or empty endpoint or id returns null without any network call. This is the same
        // result as a missing response.
        if (endPoint == null || endPoint.isEmpty() || articleId == null || articleId.isEmpty()) {
            return null;
        }

        // Marks each request made through this adapter as asking for JSON and sending JSON.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("Content-type", "application/json");
            }
        };


        RestAdapter.Builder builder = new RestAdapter.Builder();
        // IDENTITY naming means JSON keys must match the model's field names exactly, with no
        // underscore conversion.
        Gson gson = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        builder.setClient(new OkClient())
                .setEndpoint(endPoint)
                .setLogLevel(loggable ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new RetrofitConverterConnector(new DefaultGsonResponseConverter(gson)));

        RestAdapter restAdapter = builder.build();

        // The id fills /{articleId} with path encoding, so endpoint E and id 42 request E/42. A
        // slash inside the id would be escaped.
        ArticleResponse articleResponse = restAdapter.create(RetrofitArticleClient.class).getArticleDetails(articleId);
        if (articleResponse != null) {
            articleEntity = articleResponse.getArticleEntity();
        }

        return articleEntity;
    }

    interface RetrofitArticleClient {
        @GET("/{articleId}")
        ArticleResponse getArticleDetails(@Path("articleId") String articleId);
    }

}
