/*
 * Contract for listing the sections under a path and for fetching competition or show details by
 * id.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.CompetitionEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.data.model.ShowEntity;

import java.util.List;

public interface SectionsService {

    List<SectionEntity> getSectionList(String path);
    CompetitionEntity getCompetitionDetails(String competitionId);
    ShowEntity getShowDetails(String showId);
}
