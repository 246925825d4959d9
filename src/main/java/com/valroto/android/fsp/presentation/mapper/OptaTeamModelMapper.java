/*
 * Writes team data into each player of an OptaTeamEntity in place and returns that same entity,
 * which is why the input and output types are equal. The team id comes from the constructor and
 * the team name from the entity itself. A team whose player list is null passes through unchanged.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.data.model.OptaTeamEntity;
import com.garderio.media.common.presentation.mapper.ModelMapper;

import java.util.List;

public class OptaTeamModelMapper extends ModelMapper<OptaTeamEntity, OptaTeamEntity> {

    /**
     * Applied to every player of every team this instance maps, so one instance serves one team
     * id.
     */
    private String teamId;

    public OptaTeamModelMapper(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public OptaTeamEntity doTransform(OptaTeamEntity optaTeamEntity) {
        // Both helpers mutate the entity passed in, so callers holding the original object also
        // see the new player fields.
        setTeamNameToPlayers(optaTeamEntity);

        setTeamIdToPlayers(teamId, optaTeamEntity);

        return optaTeamEntity;
    }

    private void setTeamIdToPlayers(String teamId, OptaTeamEntity entity) {
        List<OptaTeamEntity.OptaPlayerEntity> players = entity.getPlayers();
        if (players == null) return;
        for (OptaTeamEntity.OptaPlayerEntity player : players) {
            player.setTeamId(teamId);
        }
    }

    /**
     * Mapping player's team name
     */
    private void setTeamNameToPlayers(OptaTeamEntity optaTeamEntity) {
        List<OptaTeamEntity.OptaPlayerEntity> players = optaTeamEntity.getPlayers();
        if (players == null) return;
        for (OptaTeamEntity.OptaPlayerEntity playerEntity : players) {
            playerEntity.setTeamName(optaTeamEntity.getName());
        }
    }
}
