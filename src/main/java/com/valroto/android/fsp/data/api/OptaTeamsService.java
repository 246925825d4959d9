/*
 * Contract for fetching one team's data within a competition and season.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.OptaTeamEntity;

public interface OptaTeamsService {

    OptaTeamEntity getTeam(String teamId, String competitionId, String seasonId);

}
