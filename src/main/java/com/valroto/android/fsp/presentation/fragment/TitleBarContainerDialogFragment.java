/*
 * Runs a dialog that holds one child fragment under its own title bar and closes once that
 * fragment leaves the child back stack. The arguments carry a serializable FragmentCreator and a
 * cancel-on-touch-outside flag. onCreate reads the creator and registers the back-stack listener.
 * onViewCreated places the created fragment in the container, on first creation only. The
 * TitleBarContainerView methods let the hosted fragment reach the title bar, show toasts, and
 * temporarily swap its container for a progress bar or an alert text inside the content frame.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.creator.FragmentCreator;
import com.valroto.android.fsp.presentation.view.TitleBarContainerView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.garderio.media.common.view.TypefaceTextView;

/**
 * A normal DialogFragment that hosts a fragment and has a standard titlebar.
 * The hosted fragment is put on the child backstack, and the dialog dismisses itself once that backstack
 * becomes empty.
 */

public class TitleBarContainerDialogFragment extends DialogFragment implements TitleBarContainerView {

    public static final String ARGS_FRAGMENT_CREATOR        = "ARGS_FRAGMENT_CREATOR";
    public static final String ARGS_CANCEL_TOUCH_OUTSIDE    = "ARGS_CANCEL_TOUCH_OUTSIDE";

    /**
     * Kept in a field so that setAutoDismiss registers at most one listener per instance.
     */
    private FragmentManager.OnBackStackChangedListener      autoDismissListener;
    private FragmentCreator                                 fragmentCreator;

    private FspTitleBar                                     dialogTitleBar;
    private FrameLayout                                     dlgContent;
    private View                                            fragContainer;
    /**
     * Taken from the context in initData; used only to inflate the alert text view.
     */
    private LayoutInflater                                  inflater;

    private ProgressBar                                     pbWaiting;
    private TypefaceTextView                                alertTextView;

    public static TitleBarContainerDialogFragment instantiate(FragmentCreator fragmentCreator, boolean cancelOnTouchOutside) {
        TitleBarContainerDialogFragment fragment = new TitleBarContainerDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARGS_FRAGMENT_CREATOR, fragmentCreator);
        args.putBoolean(ARGS_CANCEL_TOUCH_OUTSIDE, cancelOnTouchOutside);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setAutoDismiss();
    }

    private void setAutoDismiss() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Returns early when the field is already set, which prevents a second listener and a
        // double dismiss.
        if (autoDismissListener != null) return; // listener already set. Do nothing

        autoDismissListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of zero means the single entry added in onViewCreated has been popped,
                // leaving the dialog with nothing to show.
                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    TitleBarContainerDialogFragment.this.dismiss();
                }
            }
        };

        childFragmentManager.addOnBackStackChangedListener(autoDismissListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform title area because the layout supplies its own title bar; Android
        // requires window features to be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the flag is absent; with no arguments at all, the Dialog's own
            // default applies.
            dialog.setCanceledOnTouchOutside(args.getBoolean(ARGS_CANCEL_TOUCH_OUTSIDE, true));
        }
        return dialog;
    }

    /**
     * Perform initial data initialisation
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Must be set before onViewCreated, which calls createFragment on it.
            fragmentCreator = (FragmentCreator) args.getSerializable(ARGS_FRAGMENT_CREATOR);
        }
        inflater = LayoutInflater.from(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_main_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        /* Display the fragment*/
        if (savedInstanceState == null) {
            // Runs only when savedInstanceState is null. On re-creation the child fragment manager
            // restores the fragment and its back-stack entry, so adding it again would create a
            // duplicate. addToBackStack makes the entry whose removal triggers auto-dismiss.
            getChildFragmentManager().beginTransaction()
                                     .replace(R.id.fl_fragment_container, fragmentCreator.createFragment())
                                     .addToBackStack(null)
                                     .commit();
        }
    }

    private void initViews() {
        // getView is non-null only after onCreateView, so this must run from onViewCreated or
        // later.
        View rootView = getView();
        fragContainer = rootView.findViewById(R.id.fl_fragment_container);
        dlgContent = (FrameLayout)rootView.findViewById(R.id.fl_dlg_content);
    }

    @Override
    public FspTitleBar getTitleBar() {
        // Looked up once on first request and cached; this needs the view to exist already.
        if (dialogTitleBar == null) {
            View rootView = getView();
            dialogTitleBar = (FspTitleBar)rootView.findViewById(R.id.dialog_titlebar);
        }
        return dialogTitleBar;
    }

    @Override
    public void showOverlayWaitingView() {
        fragContainer.setVisibility(View.GONE);
        // The progress bar is created and added only when none is present, so repeated calls hide
        // the container but never stack spinners.
        if (pbWaiting == null) {
            pbWaiting = new FspProgressBar(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            dlgContent.addView(pbWaiting, lp);
        }
    }

    @Override
    public void hideOverlayWaitingView() {
        // Removing and nulling the bar means the next show call builds a fresh one.
        dlgContent.removeView(pbWaiting);
        pbWaiting = null;
        fragContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOverlayAlertView(String text) {
        fragContainer.setVisibility(View.GONE);
        // The alert view is inflated once and reused; every call still makes it visible and
        // replaces its text.
        if (alertTextView == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alertTextView = (TypefaceTextView) inflater.inflate(R.layout.reminder_setup_alert_textview, dlgContent, false);
            dlgContent.addView(alertTextView, lp);
        }
        alertTextView.setVisibility(View.VISIBLE);
        alertTextView.setText(text);
    }

    @Override
    public void hideOverlayAlertView() {
        dlgContent.removeView(alertTextView);
        // Nulled after removal so a later showOverlayAlertView inflates and adds it again.
        alertTextView = null;
        fragContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMessage(int id) {
        // Takes a string resource id; the overload below takes literal text.
        Toast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
