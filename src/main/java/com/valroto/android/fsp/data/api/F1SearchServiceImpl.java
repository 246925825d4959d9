/*
 * Answers driver, team and round searches by passing each argument straight to a Retrofit
 * interface. That interface is created once from the endpoint and the logging flag.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.F1DriverProfileEntity;
import com.valroto.android.fsp.data.model.F1TeamProfileEntity;
import com.valroto.android.fsp.data.model.FeedEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class F1SearchServiceImpl implements F1SearchService {
    private final RetrofitF1SearchClient client;

    public F1SearchServiceImpl(String endPoint, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitF1SearchClient.class, endPoint, null, loggable);
    }

    @Override
    public F1DriverProfileEntity searchDriver(String name) {
        return client.searchDriver(name);
    }

    @Override
    public F1TeamProfileEntity searchTeam(String team) {
        return client.searchTeam(team);
    }

    @Override
    public FeedEntity.ContentEntity searchRound(String round) {
        return client.searchRound(round);
    }


    /**
     * Driver and team searches are POST requests that carry the name only as a query value, with
     * no body. The round search is a GET that sends round_id.
     */
    interface RetrofitF1SearchClient {
        @POST("/drivers/search.json")
        F1DriverProfileEntity searchDriver(@Query("name") String name);

        @POST("/racing_teams/search.json")
        F1TeamProfileEntity searchTeam(@Query("name") String team);

        /**
         * The reply is parsed straight into a feed content entry rather than a separate round
         * model.
         */
        @GET("/racing_calendars/search.json")
        FeedEntity.ContentEntity searchRound(@Query("round_id") String round);
    }
}
