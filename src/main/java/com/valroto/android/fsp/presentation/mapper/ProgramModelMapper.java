/*
 * Turns a ProgramModel tree into presentation objects: the outer mapper copies the program's own
 * fields and delegates competitors and markers to private nested mappers. Each marker maps its
 * optional competitor as the player, so CompetitorModelMapper serves both program competitors and
 * marker players. Each marker also maps its marker type through MarkerTypeModelMapper. The nested
 * mappers are private, so they can be reached only through this class.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.ProgramModel;
import com.valroto.android.fsp.presentation.model.Program;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class ProgramModelMapper extends ModelMapper<ProgramModel, Program> {

    @Override
    protected Program doTransform(ProgramModel model) {
        Program program = new Program();
        program.setId(model.getId());
        program.setName(model.getName());
        program.setStartTime(model.getStartTime());
        program.setEndTime(model.getEndTime());

        program.setCompetitors(new CompetitorModelMapper().transform(model.getCompetitors()));
        program.setMarkers(new MarkerModelMapper().transform(model.getMarkers()));

        return program;
    }

    /**
     * MARKER TYPE
     */
    private static class MarkerTypeModelMapper extends ModelMapper<ProgramModel.MarkerTypeModel, Program.MarkerType> {

        @Override
        protected Program.MarkerType doTransform(ProgramModel.MarkerTypeModel model) {
            Program.MarkerType markerType = new Program.MarkerType();
            markerType.setId(model.getId());
            markerType.setIcon(model.getIcon());
            markerType.setName(model.getName());
            markerType.setPlaybackOffset(model.getPlaybackOffset());

            return markerType;
        }
    }

    /**
     * MARKER
     */
    private static class MarkerModelMapper extends ModelMapper<ProgramModel.MarkerModel, Program.Marker> {

        @Override
        protected Program.Marker doTransform(ProgramModel.MarkerModel model) {
            // The marker id is passed to the constructor, while the remaining fields are set
            // through setters.
            Program.Marker marker = new Program.Marker(model.getId());
            marker.setCaption(model.getCaption());
            marker.setMatchTime(model.getMatchTime());
            marker.setPosition(model.getPosition());
            marker.setThumbnail(model.getThumbnail());
            marker.setVideoTime(model.getVideoTime());

            // A marker with no competitor gets no player; when a competitor is present, it is
            // mapped with the same CompetitorModelMapper used for program competitors.
            ProgramModel.CompetitorModel caompetitor = model.getCompetitorModel();
            if (caompetitor != null) {
                marker.setPlayer(new CompetitorModelMapper().transform(caompetitor));
            }

            // Calls doTransform directly rather than the inherited transform, so the marker type
            // model goes straight into the field copying of MarkerTypeModelMapper.
            marker.setMarkerType(new MarkerTypeModelMapper().doTransform(model.getMarkerType()));

            return marker;
        }
    }

    /**
     * COMPETITOR
     */
    private static class CompetitorModelMapper extends ModelMapper<ProgramModel.CompetitorModel, Program.Competitor> {

        @Override
        protected Program.Competitor doTransform(ProgramModel.CompetitorModel model) {
            Program.Competitor competitor = new Program.Competitor();
            competitor.setId(model.getId());
            competitor.setName(model.getName());
            competitor.setAbbreviation(model.getAbbreviation());
            competitor.setCompetentType(model.getCompetentType());

            return competitor;
        }
    }

}
