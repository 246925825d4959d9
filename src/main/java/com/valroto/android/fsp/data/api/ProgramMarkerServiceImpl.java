/*
 * Searches program markers for one media item by sending its id as the mpx_id query parameter to
 * /media/search.json. ApiUtil creates the client once from the API base and logging flag, and each
 * call passes straight through to it.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.ProgramMarkerEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import retrofit.http.GET;
import retrofit.http.Query;

public class ProgramMarkerServiceImpl implements ProgramMarkerService {

    interface RetrofitProgramMarkerClient {

        @GET("/media/search.json")
        ProgramMarkerEntity getProgramMarkers(@Query("mpx_id") String mpxId);

    }

    private RetrofitProgramMarkerClient client;

    public ProgramMarkerServiceImpl(String apiBase, boolean loggable) {
        this.client = ApiUtil.createDefaultClient(RetrofitProgramMarkerClient.class, apiBase, loggable);
    }

    @Override
    public ProgramMarkerEntity getProgramMarkers(String mpxId) {
        return client.getProgramMarkers(mpxId);
    }
}
