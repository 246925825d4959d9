/*
 * Maps a CompetitionSubscriptionModel to a CompetitionSubscription tagged with the section id
 * given to the constructor, so every result from one mapper instance carries the same id. Alert
 * sections and teams share the AlertSectionModel shape and are mapped by one
 * AlertSectionModelMapper, which copies id, name and the subscribed flag.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class CompetitionSubscriptionModelMapper extends ModelMapper<CompetitionSubscriptionModel, CompetitionSubscription> {
    private int sectionId;

    public CompetitionSubscriptionModelMapper(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    protected CompetitionSubscription doTransform(CompetitionSubscriptionModel source) {
        CompetitionSubscription target = new CompetitionSubscription(sectionId);

        AlertSectionModelMapper alertSectionModelMapper = new AlertSectionModelMapper();
        target.setAlertSections(alertSectionModelMapper.transform(source.getAlertSections()));

        // Teams reuse the alert section mapper because they are the same model type, but they are
        // stored in the teams field, apart from the alert sections.
        target.setTeams(alertSectionModelMapper.transform(source.getTeams()));


        return target;
    }


    public static class AlertSectionModelMapper extends ModelMapper<CompetitionSubscriptionModel.AlertSectionModel, CompetitionSubscription.AlertSection> {
        @Override
        public CompetitionSubscription.AlertSection doTransform(CompetitionSubscriptionModel.AlertSectionModel source) {
            CompetitionSubscription.AlertSection target = new CompetitionSubscription.AlertSection();
            target.setId(source.getId());
            target.setName(source.getName());
            target.setSubscribed(source.isSubscribed());

            return target;
        }
    }
}
