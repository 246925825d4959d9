/*
 * Fetches section lists and competition or show details from JSON endpoints. One client is built
 * by ApiUtil from the API base, platform and logging flag. Each public method passes straight
 * through to the matching client call.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.CompetitionEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.data.model.ShowEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

public class SectionsServiceImpl implements SectionsService {

    interface RetrofitSectionsClient {

        /**
         * The path fills the file name, so "competitions" requests /competitions.json; unlike the
         * encode=false clients, this path value is URL-encoded.
         */
        @GET("/{section_type}.json")
        List<SectionEntity> getSectionList(@Path("section_type") String path);

        @GET("/competitions/{id}.json")
        CompetitionEntity getCompetitionDetails(@Path("id") String competitionId);

        @GET("/shows/{id}.json")
        ShowEntity getShowDetails(@Path("id") String showId);

    }

    private RetrofitSectionsClient client;

    SectionsServiceImpl(String apiBase, String platform, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitSectionsClient.class, apiBase, platform, loggable);
    }

    @Override
    public List<SectionEntity> getSectionList(String path) {
        return client.getSectionList(path);
    }

    @Override
    public CompetitionEntity getCompetitionDetails(String competitionId) {
        return client.getCompetitionDetails(competitionId);
    }

    @Override
    public ShowEntity getShowDetails(String showId) {
        return client.getShowDetails(showId);
    }
}
