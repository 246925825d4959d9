/*
 * Edits a competition's alert subscription on a copy and keeps that copy only after the server
 * accepts the change. showCopiedSubscription makes the copy and shows it in the listing view.
 * updateCompetitionSubscription reads the selected feed and team ids from the view and sends them.
 * On success it calls subscription.copy with the edited copy, dismisses the alert view and posts
 * OnSectionSubscriptionChanged on the default EventBus. Pending callbacks are kept in
 * listDataCallbacks and detached in onDestroy.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.res.Resources;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.event.OnSectionSubscriptionChanged;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.view.CompetitionAlertListingView;
import com.valroto.android.fsp.presentation.view.CompetitionAlertView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presents lists of categories and teams from a competition.
 */
public class CompetitionAlertSetupPresenter
        extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<CompetitionAlertListingView>
        implements LifecyclePresenter {

    private AlertUsecase alertUsecase;
    private CompetitionSubscription subscription;
    /**
     * Set by showCopiedSubscription; it must exist before an update succeeds, since it is what
     * gets applied to the shared subscription.
     */
    private CompetitionSubscription copySubscription;
    private CompetitionAlertView competitionAlertView;
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    private int competitionId;
    /**
     * Used only to load the failure text shown when an update does not go through.
     */
    private Resources res;

    public CompetitionAlertSetupPresenter(int competitionId, Resources res, CompetitionSubscription subscription, AlertUsecase alertUsecase) {
        this.competitionId = competitionId;
        this.res = res;
        this.subscription = subscription;
        this.alertUsecase = alertUsecase;
    }

    public void updateCompetitionSubscription() {
        List<Integer> feedSubscriptionIds = view.getSelectedFeedIds();
        List<Integer> teamSubscriptionIds = view.getSelectedTeamIds();
        // The callback hides this indicator before it checks the result, so it goes away on
        // success and failure alike.
        view.showLoading(true);
        alertUsecase.updateCompetitionSubscriptions(competitionId, feedSubscriptionIds, teamSubscriptionIds, listDataCallbacks.add(
                new FspDetachableDataCallback<>(new FspDataCallback<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data, Exception e) {
                view.showLoading(false);
                // A reported exception and a false result are handled the same way, with one
                // generic failure message.
                if (e == null && data) {
                    subscription.copy(copySubscription);
                    competitionAlertView.dismissView();
                    // Posted after the copy so that subscribers reading the event's subscription
                    // already see the saved choices.
                    EventBus.getDefault().post(new OnSectionSubscriptionChanged(subscription));
                } else {
                    view.showError(new Exception(res.getString(R.string.competition_alert_update_failed)));
                }
            }
        })));
    }

    public void showCopiedSubscription() {
        copySubscription = subscription.makeCopy();
        view.displaySubscription(copySubscription);
    }

    public void setCompetitionAlertView(CompetitionAlertView competitionAlertView) {
        this.competitionAlertView = competitionAlertView;
    }

    @Override
    public void onDestroy() {
        listDataCallbacks.detach();
    }
}
