/*
 * Converts program entities into program models together with their competitors and markers. Each
 * marker also carries its player, mapped as a competitor, and its marker type. All four mappers
 * return null for null input, and the three private static nested mappers can only be used from
 * within this class.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.ProgramEntity;
import com.valroto.android.fsp.domain.model.ProgramModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class ProgramEntityMapper extends EntityMapper<ProgramEntity, ProgramModel> {
    @Override
    public ProgramModel transform(ProgramEntity entity) {
        ProgramModel programModel = null;
        if (entity != null) {
            programModel = new ProgramModel();
            programModel.setId(entity.getId());
            programModel.setName(entity.getName());
            programModel.setStartTime(entity.getStartTime());
            programModel.setEndTime(entity.getEndTime());
            // Competitors and markers are passed through the list overload inherited from
            // EntityMapper, and a new nested mapper is created for each program.
            programModel.setCompetitors(new CompetitorEntityMapper().transform(entity.getCompetitors()));
            programModel.setMarkers(new MarkerEntityMapper().transform(entity.getMarkers()));

        }

        return programModel;
    }

    /**
     * Reused for both a program's competitors and a marker's player, so both end up as the same
     * CompetitorModel shape.
     */
    private static class CompetitorEntityMapper extends EntityMapper<ProgramEntity.CompetitorEntity, ProgramModel.CompetitorModel> {

        @Override
        public ProgramModel.CompetitorModel transform(ProgramEntity.CompetitorEntity entity) {
            ProgramModel.CompetitorModel model = null;
            if (entity != null) {
                model = new ProgramModel.CompetitorModel();
                model.setId(entity.getId());
                model.setName(entity.getName());
                model.setAbbreviation(entity.getAbbreviation());
                // The competent type is copied unchanged, with no conversion.
                model.setCompetentType(entity.getCompetentType());
            }
            return model;
        }
    }

    private static class MarkerEntityMapper extends EntityMapper<ProgramEntity.MarkerEntity, ProgramModel.MarkerModel>{

        @Override
        public ProgramModel.MarkerModel transform(ProgramEntity.MarkerEntity entity) {
            ProgramModel.MarkerModel model = null;
            if (entity != null) {
                model = new ProgramModel.MarkerModel();
                model.setId(entity.getId());
                model.setCaption(entity.getCaption());
                model.setMatchTime(entity.getMatchTime());
                model.setPosition(entity.getPosition());
                model.setThumbnail(entity.getThumbnail());
                model.setVideoTime(entity.getVideoTime());
                // A marker's player becomes a competitor model, and a null player gives a null
                // competitor.
                model.setCompetitorModel(new CompetitorEntityMapper().transform(entity.getPlayer()));
                // A null marker type produces a null marker type model on the marker.
                model.setMarkerType(new MarkerTypeEntityMapper().transform(entity.getMarkerType()));
            }
            return model;
        }
    }

    private static class MarkerTypeEntityMapper extends EntityMapper<ProgramEntity.MarkerTypeEntity, ProgramModel.MarkerTypeModel>{

        @Override
        public ProgramModel.MarkerTypeModel transform(ProgramEntity.MarkerTypeEntity entity) {
            ProgramModel.MarkerTypeModel model = null;
            if (entity != null) {
                model = new ProgramModel.MarkerTypeModel();
                model.setId(entity.getId());
                model.setIcon(entity.getIcon());
                model.setName(entity.getName());
                // The playback offset is copied as given; no adjustment is made here.
                model.setPlaybackOffset(entity.getPlaybackOffset());
            }
            return model;
        }
    }
}
