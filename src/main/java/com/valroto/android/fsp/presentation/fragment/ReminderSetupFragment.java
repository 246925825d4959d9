/*
 * Dialog that asks whether to set up reminders now. "Setup later" only closes it. "Continue"
 * closes it and posts OnReminderSetupStart on the default event bus for any registered listener to
 * start the flow. onCreateDialog removes the dialog's title bar.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.OnReminderSetupStart;

import de.greenrobot.event.EventBus;

public class ReminderSetupFragment extends DialogFragment {

    public ReminderSetupFragment() {
    }

    public static ReminderSetupFragment instantiate() {
        ReminderSetupFragment fragment = new ReminderSetupFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_setup, container, false);
        view.findViewById(R.id.tv_setup_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the event is posted, so it is already closing
                // when a listener reacts.
                dismiss();
                EventBus.getDefault().post(new OnReminderSetupStart());
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested on the newly created dialog, before the fragment's view is set as its content,
        // which requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
