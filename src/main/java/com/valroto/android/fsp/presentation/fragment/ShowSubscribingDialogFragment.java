/*
 * Asks the user whether to subscribe to alerts for a show, as a dialog. The ShowSubscription comes
 * from the arguments in onCreate. The yes button logs an analytics event, starts the subscribe
 * request through an alert use case and closes the dialog. The no button only closes it. On
 * success the alert cache, the subscription object and an OnSectionSubscriptionChanged event are
 * all updated. Unsubscribe callbacks are held in listDataCallbacks and detached in onDestroy, so
 * they stop being delivered once the fragment is destroyed.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.event.OnSectionSubscriptionChanged;
import com.valroto.android.fsp.presentation.model.ShowSubscription;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShowSubscribingDialogFragment extends DialogFragment {
    /**
     * Bundle key for the serialized ShowSubscription.
     */
    private static final String ARG_SUBSCRIPTION = "agr-show";

    private ServiceFactory serviceFactory;
    /**
     * Gathers the detachable callbacks so that onDestroy can detach them all at once.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    public static ShowSubscribingDialogFragment instantiate(ShowSubscription subscription) {
        ShowSubscribingDialogFragment fragment = new ShowSubscribingDialogFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_SUBSCRIPTION, subscription);
        fragment.setArguments(arg);
        return fragment;
    }

    private ShowSubscription subscription;


    @Override
    public void onCreate(Bundle instanceBundle) {
        super.onCreate(instanceBundle);
        serviceFactory = FspApp.getServiceFactory();
        final Bundle argument = getArguments();
        // Throws if the fragment was made without arguments; use instantiate so the bundle always
        // exists.
        subscription = (ShowSubscription) argument.getSerializable(ARG_SUBSCRIPTION);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog customDialog = new Dialog(getActivity(), R.style.BasePopupDialog);
        customDialog.setContentView(R.layout.dialog_popup_subscribe_show);
        customDialog.findViewById(R.id.bt_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        customDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the request is sent, so the event is logged even when
                // subscribing later fails.
                trackAnalyticsOnSubscribeShow();
                doSubscribeShow();
                dismiss();
            }
        });
        return customDialog;
    }

    private void trackAnalyticsOnSubscribeShow() {
        // Without a subscription there is nothing to report, so no event is sent.
        if (subscription == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The section id is turned into a string by concatenation to fit the string-only map.
        map.put("Media ID", subscription.getSectionId() + "");
        FspApp.getFspAnalytics().sendEvent(null, "Alert", "Toggle Alert", "Set", map);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listDataCallbacks.detach();
    }

    private void doSubscribeShow() {
        if (subscription == null) {
            return;
        }
        // Fetches the factory again if it was not set, e.g. when this runs before onCreate.
        if (serviceFactory == null) {
            serviceFactory = FspApp.getServiceFactory();
        }
        AlertCloudDataStore alertDataStore = new AlertCloudDataStore(serviceFactory.getAlertService(), P.getPushDeviceId());

        AlertUsecaseImpl usecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), alertDataStore);
        // Not detached with the dialog: it is dismissed before the answer arrives.
        usecase.subscribeShow(subscription.getSectionId(), new FspDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer data, Exception error) {
                // On error nothing changes, so the cache, the object and any listeners keep the
                // old state.
                if (error == null) {
                    AlertCacheDataStore cacheDataStore = new AlertCacheDataStore();
                    cacheDataStore.subscribedShow(subscription.getSectionId());
                    subscription.setSubscribed(true);
                    // Listeners get the same subscription instance, now marked as subscribed.
                    EventBus.getDefault().post(new OnSectionSubscriptionChanged(subscription));
                }
            }
        });

    }

    public void doUnsubscribeShow() {
        // Reads a new copy from the arguments instead of the field, so this works even if onCreate
        // has not run.
        final ShowSubscription subscription = (ShowSubscription) getArguments().getSerializable(ARG_SUBSCRIPTION);
        if (subscription == null) {
            return;
        }
        if (serviceFactory == null) {
            serviceFactory = FspApp.getServiceFactory();
        }
        AlertCloudDataStore alertDataStore = new AlertCloudDataStore(serviceFactory.getAlertService(), P.getPushDeviceId());

        AlertUsecaseImpl usecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), alertDataStore);
        // Wrapped as detachable and added to listDataCallbacks, so the reply is dropped after
        // onDestroy.
        usecase.unsubscribeShow(subscription.getSectionId(), listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<Integer>() {
            @Override
            public void onDataLoaded(Integer data, Exception error) {
                if (error == null) {
                    AlertCacheDataStore cacheDataStore = new AlertCacheDataStore();
                    cacheDataStore.unsubscribeShow(subscription.getSectionId());
                    subscription.setSubscribed(false);
                    EventBus.getDefault().post(new OnSectionSubscriptionChanged(subscription));
                }
            }
        })));

    }
}
