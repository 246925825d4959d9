/*
 * Turns a competition subscription entity into a domain model holding two lists, alert sections
 * and teams. Both lists are converted by the same nested mapper, because teams use the alert
 * section entity type. Each item keeps only its id, name and subscribed flag.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.CompetitionSubscriptionEntity;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class CompetitionSubscriptionEntityMapper extends EntityMapper<CompetitionSubscriptionEntity, CompetitionSubscriptionModel> {

    @Override
    public CompetitionSubscriptionModel transform(CompetitionSubscriptionEntity entity) {
        CompetitionSubscriptionModel subscriptionModel = new CompetitionSubscriptionModel();

        AlertSectionEntityMapper alertSectionEntityMapper = new AlertSectionEntityMapper();

        subscriptionModel.setAlertSections(alertSectionEntityMapper.transform(entity.getAlertSections()));
        // One mapper instance serves both lists; it keeps no fields, so nothing carries over from
        // mapping the alert sections to mapping the teams.
        subscriptionModel.setTeams(alertSectionEntityMapper.transform(entity.getTeams()));

        return subscriptionModel;
    }

    public static class AlertSectionEntityMapper extends EntityMapper<CompetitionSubscriptionEntity.AlertSectionEntity, CompetitionSubscriptionModel.AlertSectionModel> {

        @Override
        public CompetitionSubscriptionModel.AlertSectionModel transform(CompetitionSubscriptionEntity.AlertSectionEntity entity) {
            CompetitionSubscriptionModel.AlertSectionModel sectionModel = new CompetitionSubscriptionModel.AlertSectionModel();
            sectionModel.setId(entity.getId());
            sectionModel.setName(entity.getName());
            sectionModel.setSubscribed(entity.isSubscribed());
            return sectionModel;
        }
    }
}
