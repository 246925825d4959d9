/*
 * Loads the alert subscriptions of the competition behind the current section and hands them to
 * the inherited onSectionSubscriptionLoaded. It reuses the alertUsecase, section and
 * listDataCallbacks of SectionDetailsListingViewPresenter. forwardSubPageId is passed through
 * unchanged.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.presentation.mapper.CompetitionSubscriptionModelMapper;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.model.Section;

/**
 * Presents lists of categories and teams from a competition.
 */
public class CompetitionDetailsListingViewPresenter extends SectionDetailsListingViewPresenter {

    public CompetitionDetailsListingViewPresenter(Section section, AlertUsecase alertUsecase) {
        super(section, alertUsecase);
    }

    @Override
    public void loadSectionSubscription(final String forwardSubPageId) {
        // The callback is registered with listDataCallbacks so that the parent's teardown can
        // detach it if the request is still pending.
        alertUsecase.getAllCompetitionSubscriptions(section.getId(), listDataCallbacks.add(
                new FspDetachableDataCallback<CompetitionSubscriptionModel>(new FspDataCallback<CompetitionSubscriptionModel>() {
            @Override
            public void onDataLoaded(CompetitionSubscriptionModel subscriptionModel, Exception e) {
                CompetitionSubscription subscription = null;
                if (e == null) {
                    // A mapper is built for each response and given the section id, which it uses
                    // in the transform.
                    CompetitionSubscriptionModelMapper subscriptionModelMapper
                            = new CompetitionSubscriptionModelMapper(section.getId());
                    subscription = subscriptionModelMapper.transform(subscriptionModel);
                }
                    // Runs on error too, with a null subscription, so the parent handles a missing
                    // subscription as well as a loaded one.
                    onSectionSubscriptionLoaded(subscription, forwardSubPageId);
            }
        })));
    }
}
