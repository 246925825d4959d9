/*
 * Inflates a layout chosen by the caller, which must contain a progress bar, and adds it to a
 * player container on request. It then toggles that bar and records in a flag whether loading is
 * shown.
 */
package com.garderio.media.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.garderio.media.widget.player.R;

/*
    Default progress manager to be injected into media player view
 */
public class SimplePlayerProgressManagerImpl implements PlayerProgressManager {

    private View rootView;
    private ProgressBar progressBar;


    /**
     * Mirrors the last showLoading or hideLoading call and starts as false.
     */
    private boolean isShowingProgress = false;

    public SimplePlayerProgressManagerImpl(LayoutInflater layoutInflater, int layoutId) {
        // Inflated without a parent so that it can be attached later through injectToParentView
        // with the caller's layout params.
        rootView = layoutInflater.inflate(layoutId, null, false);
        progressBar = rootView.findViewById(R.id.pb_media_progress);
        // Failing at construction lets the later show and hide calls use the bar without null
        // checks.
        if (progressBar == null) {
            throw new IllegalArgumentException("Progress bar view with id pb_media_progress must be provided");
        }
    }


    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        isShowingProgress = true;
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        isShowingProgress = false;
    }

    @Override
    public void injectToParentView(ViewGroup container, ViewGroup.LayoutParams params) {
        // The root is added as GONE; showLoading and hideLoading change only the progress bar's
        // own visibility.
        rootView.setVisibility(View.GONE);
        container.addView(rootView, params);
    }

    @Override
    public boolean isShowingProgress() {
        return isShowingProgress;
    }
}
