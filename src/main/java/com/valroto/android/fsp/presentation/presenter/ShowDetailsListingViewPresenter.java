/*
 * Show pages treat a show as subscribed when its section id appears in the alert use case's
 * subscribed-show ids. The resulting ShowSubscription is passed to onSectionSubscriptionLoaded,
 * which displays the page and may jump to a forwarded subpage.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.presentation.model.Section;
import com.valroto.android.fsp.presentation.model.ShowSubscription;

import java.util.List;

public class ShowDetailsListingViewPresenter extends SectionDetailsListingViewPresenter {

    public ShowDetailsListingViewPresenter(Section currentShow, AlertUsecase alertUsecase) {
        super(currentShow, alertUsecase);
    }

    @Override
    public void loadSectionSubscription(final String forwardSubPageId) {
        alertUsecase.getSubscribedShows(listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<Integer>>() {
            @Override
            public void onDataLoaded(List<Integer> showIds, Exception e) {
                ShowSubscription showSubscription = new ShowSubscription(section.getId());
                // An error or null id list counts as not subscribed, so the page is still
                // displayed and the forward jump still happens.
                boolean subscribed = e == null
                        && showIds != null
                        && showIds.contains(section.getId());

                showSubscription.setSubscribed(subscribed);
                onSectionSubscriptionLoaded(showSubscription, forwardSubPageId);
            }
        })));
    }
}
