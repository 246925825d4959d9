/*
 * Builds Retrofit 1 service proxies for the API. A base URL gains the api/v1/ suffix, then one
 * RestAdapter is set up with an OkHttp client, a header-and-region interceptor and the
 * FspJsonConverter wrapped in RetrofitConverterConnector. The two createDefaultClient overloads
 * differ only in whether a region is passed, and both end in createRestAdapter, which callers can
 * also use directly with a full endpoint.
 */
package com.valroto.android.fsp.data.util;

import com.valroto.android.fsp.data.converter.FspJsonConverter;
import com.garderio.media.data.fox.api.impl.RetrofitConverterConnector;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiUtil {

    public static final String API_VERSION = "api/v1/";

    public static final String FIELD_ACCESS_TOKEN = "access_token";

    /**
     * A region given here is added as a region query parameter on every request made through the
     * returned service.
     */
    public static <T> T createDefaultClient(final Class<T> serviceClass, String baseUrl, String region, boolean debugMode) {
        // baseUrl must end with a slash: a base of "x/" gives "x/api/v1/", but "x" gives
        // "xapi/v1/".
        String apiRoot = baseUrl + API_VERSION;
        RestAdapter restAdapter = createRestAdapter(apiRoot, region, debugMode);
        return restAdapter.create(serviceClass);
    }

    // Raw data like the EPG is not an API. It is provided just like any other static file
    public static final String FSP_EPG_URL_BASE = "http://tv.broadcaster.example/data/";

    public static <T> T createDefaultClient(final Class<T> serviceClass, String baseUrl, boolean debugMode) {
        String apiRoot = baseUrl + API_VERSION;
        // Passing null makes the interceptor skip the region parameter.
        RestAdapter restAdapter = createRestAdapter(apiRoot, null, debugMode);
        return restAdapter.create(serviceClass);
    }

    public static RestAdapter createRestAdapter(String baseUrl, final String deviceRegion, boolean loggingEnabled) {

        /*
        Add JSON content type headers and, if known, the device region to every request.
        Full request/response logging is enabled when loggingEnabled is set.
         */
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("Content-type", "application/json");

                if (deviceRegion != null) {
                    request.addQueryParam("region", deviceRegion);
                }
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the connect timeout is raised, to 60 seconds; read and write timeouts are left at
        // the OkHttp defaults.
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);

        return new RestAdapter.Builder()
                .setLogLevel(loggingEnabled ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(baseUrl)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new RetrofitConverterConnector(new FspJsonConverter()))
                .build();
    }
}
