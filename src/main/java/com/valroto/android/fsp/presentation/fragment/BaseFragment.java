/*
 * Gives subclasses a language manager taken from the application instance and a reference to
 * whatever hosts their title bar, found once the view exists. Subclasses override the two update
 * hooks. In the created hook they call super first, so that titleBarContainerView is set before
 * they use it.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.TitleBarContainerView;

/**
 * Base fragment that looks up the title bar container (a parent fragment on tablets,
 * the activity on phones) once its view is created.
 */
public class BaseFragment extends Fragment {

    protected AppLanguageManager appLanguageManager;

    /**
     * Stays null when no host implements TitleBarContainerView. Once found, it is not searched for
     * again during the fragment's life.
     */
    protected TitleBarContainerView titleBarContainerView;

    public BaseFragment() {
        appLanguageManager = FspApp.getInstance().getAppLanguageManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown. The base hook is empty, so only subclass overrides
        // do any work here.
        updateContainerOnViewDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateContainerOnViewCreated();
    }

    protected void updateContainerOnViewCreated() {
        if (titleBarContainerView == null) {
            if (UiUtils.isTablet()) {
                Fragment parentFragment = getParentFragment();
                // Walks up the nesting chain and stops at the nearest ancestor implementing the
                // interface. A fragment nested two levels below the container still finds it.
                while (parentFragment != null) {
                    if (parentFragment instanceof TitleBarContainerView) {
                        titleBarContainerView = (TitleBarContainerView) parentFragment;
                        break;
                    }
                    parentFragment = parentFragment.getParentFragment();
                }
            } else {
                // On phones only the activity is checked; parent fragments are ignored.
                if (titleBarContainerView == null && getActivity() instanceof TitleBarContainerView) {
                    titleBarContainerView = (TitleBarContainerView) getActivity();
                }
            }
        }
    }

    protected void updateContainerOnViewDestroy() {

    }
}
