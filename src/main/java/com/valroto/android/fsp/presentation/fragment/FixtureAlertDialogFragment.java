/*
 * Shows a small untitled dialog with login and match-stats buttons. Each button runs the listener
 * the caller supplied, if there is one, and then closes the dialog. The listeners are kept in
 * fields rather than arguments, so they exist only on the instance that instantiate created.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valroto.android.fsp.R;

public class FixtureAlertDialogFragment extends DialogFragment {

    private View.OnClickListener loginClickListener;
    private View.OnClickListener matchStatsClickListener;

    /**
     * Either listener may be null; its button then only dismisses the dialog.
     */
    public static FixtureAlertDialogFragment instantiate(View.OnClickListener loginClickListener,
                                                         View.OnClickListener matchStatsClickListener) {
        FixtureAlertDialogFragment fragment = new FixtureAlertDialogFragment();
        fragment.loginClickListener = loginClickListener;
        fragment.matchStatsClickListener = matchStatsClickListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeatureNoTitle
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // inflateView
        View view = inflater.inflate(R.layout.dialog_fixture_alert, container, false);
        View loginButton = view.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (loginClickListener != null)
                    loginClickListener.onClick(v);
                dismiss();
            }
        });

        View matchStatsButton = view.findViewById(R.id.bt_match_stats);
        matchStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same order as the login button: the optional listener first, then
                // dismiss.
                if (matchStatsClickListener != null)
                    matchStatsClickListener.onClick(v);
                dismiss();
            }
        });

        return view;
    }
}
