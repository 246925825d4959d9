/*
 * Shows a popup for a media item that is not yet available. It states when the item starts and
 * lets the user set or clear a reminder alert, or share the item. onCreate reads the media and
 * listing position from the arguments and builds a presenter. The presenter sits on an alert use
 * case (a cloud store keyed by the push device id, run on a thread pool with main-thread delivery)
 * and a cache store. onCreateDialog builds the message, wires the remind, OK and share buttons,
 * then asks the presenter for the current alert state. The presenter replies through
 * updateSubscribingState or showSubscribingError, which update the remind button.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.EventParamsBuilder;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertCloudDataStore;
import com.valroto.android.fsp.domain.interactor.AlertUsecaseImpl;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnShareButtonClicked;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.presenter.UpcomingDialogViewPresenter;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.view.UpcomingDialogView;
import com.valroto.android.fsp.presentation.view.customviews.LocalizedTextView;
import com.valroto.android.fsp.util.P;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

public class UpcomingMediaAlertFragment extends DialogFragment implements UpcomingDialogView {

    public static final String KEY_MEDIA            = "KEY_MEDIA";
    public static final String KEY_LISTING_POSITION = "KEY_LISTING_POSITION";

    /**
     * Initialised when the instance is constructed, so the app instance must already exist by
     * then.
     */
    private AppLanguageManager  appLanguageManager = FspApp.getInstance().getAppLanguageManager();

    private UpcomingDialogViewPresenter presenter;
    private LocalizedTextView tvRemind;
    /**
     * Read from the arguments in onCreate. DialogFragment calls onCreateDialog after onCreate, so
     * the dialog can rely on this field.
     */
    private FspMedia                                                            fspMedia;

    public static UpcomingMediaAlertFragment instantiate(FspMedia media, int position) {

        UpcomingMediaAlertFragment dialog = new UpcomingMediaAlertFragment();

        Bundle arg = new Bundle();
        arg.putSerializable(KEY_MEDIA, media);
        arg.putInt(KEY_LISTING_POSITION, position);

        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fspMedia = (FspMedia) getArguments().getSerializable(KEY_MEDIA);

        ServiceFactory serviceFactory = FspApp.getServiceFactory();
        // Alert subscriptions are tied to the device's push id, not to the user.
        AlertCloudDataStore cloudDataStore= new AlertCloudDataStore(serviceFactory.getAlertService(), P.getPushDeviceId());
        AlertUsecaseImpl usecase = new AlertUsecaseImpl(Executors.newCachedThreadPool(), new AndroidMainThreadExecutor(), cloudDataStore);
        AlertCacheDataStore cacheDataStore = new AlertCacheDataStore();
        presenter = new UpcomingDialogViewPresenter(usecase, cacheDataStore, fspMedia, getArguments().getInt(KEY_LISTING_POSITION));
        // The view is attached before onCreateDialog asks for the alert state, so the presenter's
        // reply can reach this fragment.
        presenter.setView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        CountryInfo countryInfo = PresentationUtils.getSupportedCountry();
        // Converts the availability time to the supported country's time zone, so the weekday and
        // hour agree with the time-zone abbreviation added after them.
        DateTime availableDate = new DateTime(fspMedia.getAvailableDate(), countryInfo.createTimeZone());
        String hourDisplayFormat = PresentationUtils.getHourDisplayFormat(availableDate);
        // The quoted 'at' is a literal. If the hour format were "h a", a Saturday 15:00 start
        // would print as "Saturday at 3 PM".
        String pattern = "EEEE 'at' " + hourDisplayFormat;

        // Fills the localized template's [Media title] and [date/time] placeholders. The date part
        // carries HTML emphasis tags that Html.fromHtml renders below; the day name is formatted
        // with Locale.US.
        String text = appLanguageManager.getText(getString(R.string.lockey_message_media_commence))
                                        .replace("[Media title]", fspMedia.getTitle())
                                        .replace("[date/time]",
                                                 String.format("<i><b>%s %s</i></b>",
                                                               availableDate.toString(pattern, Locale.US),
                                                               PresentationUtils.getSupportedCountry()
                                                                                .getTimezoneAbbreviation()));

        Dialog dialog = new Dialog(getActivity(), R.style.BasePopupDialog);
        dialog.setContentView(R.layout.dialog_popup_media_unavailable);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setText(Html.fromHtml(text));

        // Kept in a field because the presenter callbacks later change its icon, label and enabled
        // state.
        tvRemind = ((LocalizedTextView)dialog.findViewById(R.id.tv_remind));

        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new EventParamsBuilder().media(fspMedia, Arrays.asList("Media ID"))
                                                                     .build();
                // The analytics label reflects the state before toggling: an active subscription
                // logs "Remove", otherwise "Set".
                if (presenter.isTopicSubscribed()) {
                    FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(),
                                                       "Alert",
                                                       "Toggle Alert",
                                    "Remove", params);
                } else {
                    FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(),
                                                       "Alert",
                                                       "Toggle Alert",
                                    "Set", params);
                }
                presenter.onToggleSubscribing();
            }
        });
        // Called only after tvRemind is assigned and wired, because the presenter's answer updates
        // that view.
        presenter.onCheckSubscribingState();

        dialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the media, the clicked view and this dialog on the default EventBus;
                // whichever subscriber receives it performs the share.
                EventBus.getDefault().post(new OnShareButtonClicked(fspMedia, v, getDialog()));
                FspApp.getFspAnalytics().sendEvent(fspMedia.getMediaScreenName(),
                                                   "Share",
                                                   "Popup Trigger",
                                                   null,
                                                   new EventParamsBuilder().media(fspMedia, Arrays.asList("Media ID"))
                                                                           .build());

            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the presenter was built.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showSubscribingError(Exception e) {
        // Re-enables the button so the user can retry; the toast is shown only while a context is
        // still attached.
        tvRemind.setEnabled(true);
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.alert_subscribing_failed_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void updateSubscribingState(int iconResId) {
        // The sign of iconResId is the state code. Zero disables the button and leaves its look
        // unchanged. A positive value shows the ringing bell with "clear reminder", and a negative
        // value shows the plain bell with "set reminder". For example, -1 means "set reminder".
        tvRemind.setEnabled(iconResId != 0);
        if (iconResId != 0) {
            tvRemind.setCompoundDrawablesWithIntrinsicBounds(iconResId > 0 ? R.drawable.ic_bell_ring_white_bg
                                                                         : R.drawable.ic_bell_normal_white_bg,
                                                             0, 0, 0);
            tvRemind.setLocalizedKey(iconResId > 0 ? R.string.lockey_action_clear_reminder
                                                 : R.string.lockey_action_set_reminder);
        }
    }
}
