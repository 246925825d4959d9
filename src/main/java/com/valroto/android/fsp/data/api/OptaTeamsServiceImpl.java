/*
 * Looks up one team by id, scoped to a competition and season, through a client that ApiUtil
 * builds once in the constructor from the API base and logging flag. getTeam passes its arguments
 * straight to that client.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class OptaTeamsServiceImpl implements OptaTeamsService {

    interface RetrofitOptaTeamsClient {

        /**
         * For team "7", competition "8" and season "5", the request is
         * /opta_teams/7.json?competition_id=8&season_id=5.
         */
        @GET("/opta_teams/{team_id}.json")
        OptaTeamEntity getTeam(@Path("team_id") String teamId,
                                            @Query("competition_id") String competitionId,
                                            @Query("season_id") String seasonId);

    }

    private RetrofitOptaTeamsClient client;

    public OptaTeamsServiceImpl(String apiBase, boolean loggable) {
        this.client = ApiUtil.createDefaultClient(RetrofitOptaTeamsClient.class, apiBase, loggable);
    }

    @Override
    public OptaTeamEntity getTeam(String teamId, String competitionId, String seasonId) {
        return client.getTeam(teamId, competitionId, seasonId);
    }
}
