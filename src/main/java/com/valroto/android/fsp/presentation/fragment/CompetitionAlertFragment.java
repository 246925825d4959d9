/*
 * Hosts the alert setup screen for one competition subscription. onCreate builds the presenter on
 * a background-thread use case. onCreateView inflates the listing view and wires both it and this
 * fragment into the presenter. The BaseFragment hooks set up the title bar when the view is
 * created and undo those changes when it is destroyed. While the fragment is started, title-bar
 * taps arrive through the default EventBus: code 8 dismisses the screen and code 7 asks the
 * presenter to save.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.fragment.creator.FragmentCreator;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.model.SectionSubscription;
import com.valroto.android.fsp.presentation.presenter.CompetitionAlertSetupPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.CompetitionAlertListingView;
import com.valroto.android.fsp.presentation.view.CompetitionAlertView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.ReminderSetupContainerView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;

public class CompetitionAlertFragment extends BaseFragment implements CompetitionAlertView {
    private static final String ARG_COMPETITION_SUBS = "ARG_COMPETITION_SUBS";
    private static final String ARG_IS_STANDALONE = "ARG_IS_STANDALONE";

    private CompetitionSubscription subscription;
    private CompetitionAlertSetupPresenter presenter;
    private CompetitionAlertListingView competitionAlertListingView;

    /**
     * isStandalone switches the title bar between a cancel/save layout and a back-button layout.
     * The subscription itself is stored serialized.
     */
    public static CompetitionAlertFragment instantiate(SectionSubscription subscription,
                                                       boolean isStandalone) {
        CompetitionAlertFragment fragment = new CompetitionAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_COMPETITION_SUBS, subscription);
        bundle.putBoolean(ARG_IS_STANDALONE, isStandalone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run here, before onCreateView, because initViews hands its presenter to
        // the listing view.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so it does not handle
        // title-bar taps while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy finish even when no presenter was created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void updateContainerOnViewDestroy() {
        super.updateContainerOnViewDestroy();
        boolean tablet = UiUtils.isTablet();
        // Reverses the creation hook: it re-enables the sliding menu on phones, removes the
        // overlay and shows the parent's Done button again.
        if (getActivity() instanceof MainView && !tablet) {
            ((MainView)getActivity()).enableSlidingMenu(true);
        }
        titleBarContainerView.hideOverlayAlertView();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof ReminderSetupContainerView) {
            ((ReminderSetupContainerView)parentFragment).showDoneButton();
        }
    }

    @Override
    protected void updateContainerOnViewCreated() {
        super.updateContainerOnViewCreated();
        boolean tablet = UiUtils.isTablet();

        if (getActivity() instanceof MainView && !tablet) {
            ((MainView) getActivity()).enableSlidingMenu(false);
        }

        // Requires a host implementing TitleBarContainerView to have been found by super, because
        // the calls below use it directly.
        FspTitleBar titleBar = titleBarContainerView.getTitleBar();
        titleBar.showLocalizedTitle(R.string.lockey_alert_setup_alerts);

        Bundle arg = getArguments();
        boolean isStandalone = arg.getBoolean(ARG_IS_STANDALONE);
        if (isStandalone) {
            // Each title-bar item carries a numeric id that comes back in TitleBarItemViewClicked:
            // 7 leads to updateSubscription and 8 to dismissView, through onEvent.
            titleBar.showRightText(getString(R.string.save), 7);
        }

        // For example, tablet and standalone gives Cancel (8) on the left and Save (7) on the
        // right. Tablet but not standalone gives a back button that reports 7, so tapping back
        // takes the save path. On phones, a standalone back button reports 2, which onEvent
        // ignores.
        if (tablet) {
            if(isStandalone) {
                titleBar.showLeftText(getString(R.string.cancel), 8);
            } else {
                titleBar.showLeftBackButton(7);
            }
        } else {
            titleBar.showLeftBackButton(isStandalone ? 2 : 7);
        }

        // When the subscription has none, an overlay with localized text covers the container.
        if (!subscription.hasSubscription()) {
            titleBarContainerView.showOverlayAlertView(appLanguageManager.getText(getString(R.string.lockey_message_content_not_available)));
        }

        // A ReminderSetupContainerView parent hides its Done button while this screen is shown;
        // the destroy hook shows it again.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof ReminderSetupContainerView) {
            ((ReminderSetupContainerView)parentFragment).hideDoneButton();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        subscription = (CompetitionSubscription) bundle.getSerializable(ARG_COMPETITION_SUBS);
        // The presenter receives the section id and the whole subscription.
        int sectionId = subscription.getSectionId();

        // create use case
        ServiceFactory serviceFactory = FspApp.getServiceFactory();
        // The data store is bound to the push device id. The use case runs requests on a cached
        // thread pool and delivers results on the Android main thread.
        AlertCloudDataStore alertCloudDataStore = new AlertCloudDataStore(serviceFactory.getAlertService(), P.getPushDeviceId());
        AlertUsecaseImpl useCase = new AlertUsecaseImpl(Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                alertCloudDataStore);
        presenter = new CompetitionAlertSetupPresenter(sectionId, getResources(), subscription, useCase);
    }

    private View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_competition_alert_dialog, container, false);
        competitionAlertListingView = (CompetitionAlertListingView) view.findViewById(R.id.view_competition_alert);
        competitionAlertListingView.setPresenter(presenter);
        presenter.setView(competitionAlertListingView);
        presenter.setCompetitionAlertView(this);
        // Runs last, after the presenter holds both the listing view and this fragment.
        presenter.showCopiedSubscription();
        return view;
    }

    /**
     * EventBus calls this by its method name. Any item id other than 7 or 8 falls through with no
     * effect.
     */
    public void onEvent(TitleBarItemViewClicked titleBarItemClicked) {
        switch (titleBarItemClicked.getItem()) {
            case 8:
                dismissView();
                break;

            case 7:
                updateSubscription();
                break;
        }
    }

    public void updateSubscription() {
        presenter.updateCompetitionSubscription();
    }

    @Override
    public void dismissView() {
        // When this fragment is the top back-stack entry, popping it destroys its view and so runs
        // updateContainerOnViewDestroy.
        getFragmentManager().popBackStack();
    }

    /**
     * Holds the factory arguments so a caller can postpone building the fragment until
     * createFragment is called.
     */
    public static class Creator implements FragmentCreator {
        private SectionSubscription subscription;
        private boolean isStandalone;

        public Creator(SectionSubscription subscription, boolean isStandalone){
            this.subscription = subscription;
            this.isStandalone = isStandalone;
        }

        @Override
        public Fragment createFragment() {
            return CompetitionAlertFragment.instantiate(subscription, isStandalone);
        }
    }
}
