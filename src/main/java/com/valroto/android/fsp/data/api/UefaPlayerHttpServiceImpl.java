/*
 * Downloads the raw text of a player page. The constructor builds one client whose interceptor
 * adds fixed Accept, Content-type and Referer headers to every request, and whose StringConverter
 * returns the body as a String. getUefaPlayerSource passes the URL through unchanged.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.converter.StringConverter;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;

public class UefaPlayerHttpServiceImpl implements UefaPlayerHttpService {

    interface RetrofitUefaPlayerClient {

        @GET("/{player_url}")
        String getUefaPlayerSource(@Path(value = "player_url", encode = false) String url);
    }

    private RetrofitUefaPlayerClient client;

    public UefaPlayerHttpServiceImpl(boolean loggable) {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Accept", "text/plain");
                request.addHeader("Content-type", "text/html");
                request.addHeader("Referer", "http://www.player-site.example/");
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http:/")
                .setConverter(new StringConverter())
                .setRequestInterceptor(interceptor)
                .setLogLevel(loggable ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

        client = restAdapter.create(RetrofitUefaPlayerClient.class);
    }

    @Override
    public String getUefaPlayerSource(String url) {
        return client.getUefaPlayerSource(url);
    }
}
