/*
 * Contract for the competition alert setup screen. It shows a subscription and returns the
 * selected feed and team IDs, and its presenter is supplied through BaseView.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.presenter.BaseView;
import com.valroto.android.fsp.presentation.presenter.CompetitionAlertSetupPresenter;

import java.util.List;

public interface CompetitionAlertListingView extends BaseView<CompetitionAlertSetupPresenter> {
    void displaySubscription(CompetitionSubscription subscription);

    List<Integer> getSelectedFeedIds();
    List<Integer> getSelectedTeamIds();
}
