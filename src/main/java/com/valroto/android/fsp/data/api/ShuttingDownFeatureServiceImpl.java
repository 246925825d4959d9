/*
 * Fetches shutdown configurations from a fixed host and path that do not depend on FspApiConfig.
 * The constructor builds the adapter through ApiUtil and creates one client, which every call
 * reuses.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.valroto.android.fsp.data.util.ApiUtil;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.GET;

public class ShuttingDownFeatureServiceImpl implements ShuttingDownFeatureService {
    private static final String SHUTTING_DOWN_API_BASE_URL = "http://shutdown-config.example";
    private static final String SHUTTING_DOWN_API_PATH = "/fsp.json";


    interface RetrofitClient {
        @GET(SHUTTING_DOWN_API_PATH)
        List<ShuttingDownConfig> getShuttingDownConfig ();
    }

    private RetrofitClient httpClient;

    public ShuttingDownFeatureServiceImpl () {
        RestAdapter restAdapter = ApiUtil.createRestAdapter(SHUTTING_DOWN_API_BASE_URL, null, false);
        httpClient = restAdapter.create(RetrofitClient.class);
    }

    @Override
    public List<ShuttingDownConfig> getShuttingDownConfig() {
        return httpClient.getShuttingDownConfig();
    }
}
