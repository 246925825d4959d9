/*
 * Builds a competition domain model from its data entity. Scalar fields and ad tags are copied
 * directly, the sport is reduced to its name, and subpages and images go through nested mappers.
 * Each subpage in turn passes its sections to SectionEntityMapper, so one call walks the whole
 * competition, subpage and section tree. New mapper instances are created on every call.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.CompetitionEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.domain.model.CompetitionModel;
import com.valroto.android.fsp.domain.model.SectionModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class CompetitionEntityMapper extends EntityMapper<CompetitionEntity, CompetitionModel> {
    @Override
    public CompetitionModel transform(CompetitionEntity entity) {
        CompetitionModel model = new CompetitionModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        model.setEventName(entity.getEventName());
        model.setDates(entity.getDates());
        model.setFriendlyId(entity.getFriendlyId());
        model.setSeasonId(entity.getSeasonId());
        model.setCompetitionId(entity.getCompetitionId());
        model.setMobileAndroidAnchorAdTag(entity.getMobileAndroidAnchorAdTag());
        model.setMobileAndroidInterstitialSportAdTag(entity.getMobileAndroidInterstitialSportAdTag());
        model.setTabletAndroidInterstitialSportAdTag(entity.getTabletAndroidInterstitialSportAdTag());
        // The sport name is set only when a sport is attached; with no sport the model's sport
        // name stays unset instead of failing on a null sport.
        SportEntity sport = entity.getSport();
        if (sport != null) {
            model.setSportName(sport.getName());
        }

        SubpageEntityMapper subpageEntityMapper = new SubpageEntityMapper();
        model.setSubpages(subpageEntityMapper.transform(entity.getSubpages()));

        SectionImageEntityMapper sectionImageEntityMapper = new SectionImageEntityMapper();
        model.setImages(sectionImageEntityMapper.transform(entity.getImages()));

        return model;
    }

    /**
     * Converts one subpage: id, name and anchor ad tag copy straight across, while its sections go
     * through SectionEntityMapper.
     */
    public static class SubpageEntityMapper extends EntityMapper<SectionEntity.SubPageEntity, SectionModel.SubPageModel> {
        @Override
        public SectionModel.SubPageModel transform(SectionEntity.SubPageEntity subPageEntity) {
            SectionModel.SubPageModel subPageModel = new SectionModel.SubPageModel();
            subPageModel.setId(subPageEntity.getId());
            subPageModel.setName(subPageEntity.getName());

            SectionEntityMapper sectionEntityMapper = new SectionEntityMapper();
            subPageModel.setSections(sectionEntityMapper.transform(subPageEntity.getSections()));
            subPageModel.setMobileAndroidAnchorAdTag(subPageEntity.getMobileAndroidAnchorAdTag());
            return subPageModel;
        }
    }
}
