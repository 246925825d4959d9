/*
 * Runs the reminder setup flow inside a child fragment container. On view creation it loads the
 * list of reminder sports and shows it. Event bus events from the child screens then load a
 * sport's reminders or a competition's subscriptions, toggle a show subscription, or pop a child
 * screen. Every asynchronous result arrives through a detachable callback kept in
 * listDataCallbacks, and all of them are detached when the view is destroyed. The fragment handles
 * events only between onStart and onStop. A show toggle updates the local alert cache only after
 * the server call succeeds, then posts OnSportShowReminderChanged so the show rows can repaint.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.FspAnalyticsFactory;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.domain.interactor.AlertUsecase;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.model.CompetitionSubscriptionModel;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.event.OnReminderCompetitionClicked;
import com.valroto.android.fsp.presentation.event.OnReminderShowClicked;
import com.valroto.android.fsp.presentation.event.OnReminderSportItemClicked;
import com.valroto.android.fsp.presentation.event.OnSportShowReminderChanged;
import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.fragment.creator.FragmentCreator;
import com.valroto.android.fsp.presentation.mapper.CompetitionSubscriptionModelMapper;
import com.valroto.android.fsp.presentation.view.ReminderSetupContainerView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReminderSetupContainerFragment extends BaseFragment implements ReminderSetupContainerView {

    /**
     * Assigned in initViews, so showDoneButton and hideDoneButton may only be called after
     * onViewCreated has run.
     */
    private View tvDone;
    private AlertUsecase alertUsecase;
    /**
     * Collects every callback passed to the alert use case by the fetch and subscribe methods, so
     * onDestroyView can detach them all at once.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    private EventBus eventBus;
    /**
     * Local record of which shows are subscribed; onEvent(OnReminderShowClicked) reads it to
     * decide whether a click subscribes or unsubscribes.
     */
    private AlertCacheDataStore alertCacheDataStore;

    public ReminderSetupContainerFragment() {
    }

    /**
     * Takes no arguments bundle; the Creator below uses this to build the fragment.
     */
    public static ReminderSetupContainerFragment instantiate() {
        ReminderSetupContainerFragment fragment = new ReminderSetupContainerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Runs from onCreate, so alertUsecase exists before onViewCreated calls fetchAllSports. The
     * use case gets a cached thread pool and a main-thread executor, plus a cloud store built from
     * the alert service and the push device id.
     */
    private void initData() {
        AlertCloudDataStore cloudDataStore = new AlertCloudDataStore(FspApp.getServiceFactory().getAlertService(), P.getPushDeviceId());
        this.alertUsecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(), cloudDataStore);
        this.alertCacheDataStore = new AlertCacheDataStore();
        this.eventBus = EventBus.getDefault();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder_setup_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Must come after initViews, because showing the sport list calls showDoneButton, which
        // needs tvDone to be assigned.
        fetchAllSports();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches every callback registered while this view existed, including ones whose
        // requests are still running.
        this.listDataCallbacks.detach();
    }

    /**
     * Covers the overlay while loading and hides it in both branches. On success it opens the
     * competition alert screen; on any exception it shows the generic API error toast.
     */
    private void fetchCompetitionSubscription(final int competitionId) {
        titleBarContainerView.showOverlayWaitingView();
        alertUsecase.getAllCompetitionSubscriptions(competitionId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<CompetitionSubscriptionModel>() {
            @Override
            public void onDataLoaded(CompetitionSubscriptionModel competitionSubscriptionModel, Exception ex) {
                titleBarContainerView.hideOverlayWaitingView();
                if (ex == null) {
                    showCompetitionSubscriptionFragment(competitionSubscriptionModel, competitionId);
                } else {
                    titleBarContainerView.showToastMessage(R.string.fsp_general_api_error_message);
                }
            }
        })));
    }

    /**
     * The mapper is built with the competition id. The screen is pushed with the slide animations
     * and the TAG_COMPETITION_ALERT_FRAGMENT tag, so it can be found by tag later.
     */
    private void showCompetitionSubscriptionFragment(CompetitionSubscriptionModel competitionSubscriptionModel, int competitionId) {
        CompetitionSubscriptionModelMapper mapper = new CompetitionSubscriptionModelMapper(competitionId);
        showContentFragment(CompetitionAlertFragment.instantiate(mapper.transform(competitionSubscriptionModel), false), TAG_COMPETITION_ALERT_FRAGMENT);
    }

    /**
     * sportEntity is captured final so the loaded reminder can be shown together with the sport it
     * belongs to.
     */
    private void fetchSportReminder(final SportEntity sportEntity) {
        titleBarContainerView.showOverlayWaitingView();
        alertUsecase.getSportReminer(sportEntity.getId(), listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<SportReminderEntity>() {
            @Override
            public void onDataLoaded(SportReminderEntity sportReminderEntity, Exception ex) {
                titleBarContainerView.hideOverlayWaitingView();
                if (ex == null) {
                    showSportReminderDetailsFragment(sportEntity, sportReminderEntity);
                } else {
                    titleBarContainerView.showToastMessage(R.string.fsp_general_api_error_message);
                }
            }
        })));
    }

    private void showSportReminderDetailsFragment(SportEntity sportEntity, SportReminderEntity sportReminderEntity) {
        showContentFragment(ReminderSportDetailsFragment.instantiate(sportEntity, sportReminderEntity));
        showDoneButton();
    }

    /**
     * Initial load behind the waiting overlay. On failure only a toast appears and the container
     * stays empty.
     */
    private void fetchAllSports() {
        titleBarContainerView.showOverlayWaitingView();
        alertUsecase.getAllReminderSports(listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<SportEntity>>() {
            @Override
            public void onDataLoaded(List<SportEntity> reminderSportEntities, Exception ex) {
                titleBarContainerView.hideOverlayWaitingView();
                if (ex == null) {
                    showSportListFragment(reminderSportEntities);
                } else {
                    titleBarContainerView.showToastMessage(R.string.fsp_general_api_error_message);
                }
            }
        })));
    }

    /**
     * The first screen uses no animations (all ids 0) but still goes on the back stack. Trace:
     * list pushed gives count 1, details pushed gives 2; popChildFragment then pops to 1 and
     * stays, and a second pop reaches 0 and closes the container.
     */
    private void showSportListFragment(List<SportEntity> reminderSportEntities) {
        showContentFragment(ReminderSportListFragment.instantiate(new ArrayList<>(reminderSportEntities)), true, 0, 0, 0, 0, null);
        showDoneButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means clicks posted while this
        // fragment is stopped are not handled here.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * popBackStackImmediate applies the pop synchronously, so the entry count read on the next
     * line already reflects it.
     */
    public void popChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStackImmediate();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            // no nested fragment left, so close the container itself
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Pushes onto the back stack with the slide animations and no tag.
     */
    private void showContentFragment(Fragment fragment) {
        showContentFragment(fragment, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right,
                null);
    }

    private void showContentFragment(Fragment fragment, String tag) {
        showContentFragment(fragment, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right,
                tag);
    }

    /**
     * Returns without doing anything when detached. Each call replaces whatever sits in
     * fragment_container. commitAllowingStateLoss lets a callback commit even after the state has
     * been saved, but such a change may be missing when the state is restored.
     */
    private void showContentFragment(Fragment fragment, boolean shouldAddToBackStack, int animIn, int animOut, int animBackIn, int animBackOut, String tag) {
        if (isDetached()) return;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(animIn, animOut, animBackIn, animBackOut);
        ft.replace(R.id.fragment_container, fragment, tag);
        if (shouldAddToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Clicking Done pops this container from the parent manager, which closes the whole flow
     * whatever the child back stack holds.
     */
    private void initViews() {
        View view = getView();
        if (view == null) return;

        tvDone = view.findViewById(R.id.tv_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    public void onEvent(OnReminderSportItemClicked event) {
        fetchSportReminder(event.getSportEntity());
    }

    public void onEvent(OnReminderCompetitionClicked event) {
        fetchCompetitionSubscription(event.getCompetition().getId());
    }

    /**
     * The subscription state is read before the toggle starts, so the analytics call gets the
     * previous state. Analytics is sent right away, whatever the server later returns.
     */
    public void onEvent(OnReminderShowClicked event) {
        final int showId = event.getShow().getId();
        boolean isCurrentlySubscribed = alertCacheDataStore.isShowSubscribed(showId);
        if (isCurrentlySubscribed) {
            unsubscribeShow(showId);
        } else {
            subscribeShow(showId);
        }

        // track analytics
        trackAnalyticsOnReminderShowClicked(isCurrentlySubscribed, showId);
    }

    /**
     * The page id is the title bar text, or null when there is no container view or title bar. The
     * show id is sent as a string, for example 42 becomes "42".
     */
    private void trackAnalyticsOnReminderShowClicked(boolean isCurrentlySubscribed, int showId) {
        String currentPageId = null;
        if (titleBarContainerView != null) {
            FspTitleBar titleBar = titleBarContainerView.getTitleBar();
            if (titleBar != null) {
                currentPageId = FspAnalyticsFactory.getTitleBarText(titleBar);
            }
        }
        Map<String, String> trackingCategoryData = new HashMap<>();
        trackingCategoryData.put("Media ID", "" + showId);
        String action = isCurrentlySubscribed ? "Remove" : "Set";
        FspApp.getFspAnalytics().sendEvent(currentPageId, "Alert", "Toggle Alert", action, trackingCategoryData);
    }

    /**
     * The inner showId parameter shadows the outer one, so the cache and the event use the id
     * handed back by the use case. The OnSportShowReminderChanged event is what re-enables the
     * clicked row in ReminderSportDetailsFragment.
     */
    private void unsubscribeShow(final int showId) {
        alertUsecase.unsubscribeShow(showId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer showId, Exception ex) {
                if (ex == null) {
                    alertCacheDataStore.unsubscribeShow(showId);
                    eventBus.post(new OnSportShowReminderChanged(showId, false));
                } else {
                    titleBarContainerView.showToastMessage(R.string.fsp_general_api_error_message);
                }
            }
        })));
    }

    /**
     * Mirrors unsubscribeShow: on success it marks the show subscribed in the cache and posts a
     * change event with subscribed set to true.
     */
    private void subscribeShow(final int showId) {
        alertUsecase.subscribeShow(showId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer showId, Exception ex) {
                if (ex == null) {
                    alertCacheDataStore.subscribedShow(showId);
                    eventBus.post(new OnSportShowReminderChanged(showId, true));
                } else {
                    titleBarContainerView.showToastMessage(R.string.fsp_general_api_error_message);
                }
            }
        })));
    }

    /**
     * Only item 9 pops a child screen; ReminderSportDetailsFragment passes 9 as its back button
     * item on tablets.
     */
    public void onEvent(TitleBarItemViewClicked event) {
        if (event.getItem() == 9) {
            popChildFragment();
        }
    }

    @Override
    public void showDoneButton() {
        tvDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDoneButton() {
        tvDone.setVisibility(View.GONE);
    }

    /**
     * Lets a fragment factory build this container without knowing its constructor.
     */
    public static class Creator implements FragmentCreator {

        @Override
        public Fragment createFragment() {
            return ReminderSetupContainerFragment.instantiate();
        }
    }

    /**
     * Tag given to the competition alert screen when it is pushed by
     * showCompetitionSubscriptionFragment.
     */
    public static final String TAG_COMPETITION_ALERT_FRAGMENT = "TAG_COMPETITION_ALERT_FRAGMENT";
}
