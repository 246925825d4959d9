/*
 * Maps a program marker entity and its programs with ProgramEntityMapper, then clears the end time
 * of every program whose end is not after its start.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.ProgramMarkerEntity;
import com.valroto.android.fsp.domain.model.ProgramMarkerModel;
import com.valroto.android.fsp.domain.model.ProgramModel;
import com.garderio.media.domain.mapper.EntityMapper;

import java.util.List;

public class ProgramMarkerEntityMapper extends EntityMapper<ProgramMarkerEntity, ProgramMarkerModel> {
    @Override
    public ProgramMarkerModel transform(ProgramMarkerEntity entity) {
        ProgramMarkerModel programMarkerModel = new ProgramMarkerModel();
        programMarkerModel.setActive(entity.isActive());
        programMarkerModel.setEndTime(entity.getEndTime());
        programMarkerModel.setId(entity.getId());
        programMarkerModel.setMpxId(entity.getMpxId());
        programMarkerModel.setName(entity.getName());
        programMarkerModel.setStartTime(entity.getStartTime());

        // assign end_time = 0 if end_time - start_time <= 0
        List<ProgramModel> programModels =
                new ProgramEntityMapper().transform(entity.getPrograms());

        for (ProgramModel programModel : programModels) {
            // For example, start 1000 and end 1000 give a difference of 0, and start 1000 and end
            // 900 give -100; both set the end to 0. Start 1000 and end 1500 keep the end time.
            if (programModel.getEndTime() - programModel.getStartTime() <= 0) {
                programModel.setEndTime(0);
            }
        }

        // The programs are attached only after the end times are adjusted, so the model never
        // holds the unadjusted values.
        programMarkerModel.setPrograms(programModels);

        return programMarkerModel;
    }
}
