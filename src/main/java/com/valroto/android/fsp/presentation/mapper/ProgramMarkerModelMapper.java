/*
 * Converts a ProgramMarkerModel into a ProgramMarker by copying its scalar fields and mapping its
 * programs list through ProgramModelMapper, which in turn maps each program's competitors and
 * markers.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.presentation.model.ProgramMarker;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class ProgramMarkerModelMapper extends ModelMapper<ProgramMarkerModel, ProgramMarker>{
    @Override
    protected ProgramMarker doTransform(ProgramMarkerModel model) {
        ProgramMarker programMarker = new ProgramMarker();
        programMarker.setActive(model.isActive());
        programMarker.setEndTime(model.getEndTime());
        programMarker.setId(model.getId());
        programMarker.setMpxId(model.getMpxId());
        programMarker.setName(model.getName());
        programMarker.setStartTime(model.getStartTime());
        programMarker.setPrograms(new ProgramModelMapper().transform(model.getPrograms()));
        return programMarker;
    }
}
