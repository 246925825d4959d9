/*
 * Contract for a loading indicator that a player view attaches to its own container, then shows,
 * hides and queries.
 */
package com.garderio.media.widget;

import android.view.ViewGroup;

public interface PlayerProgressManager {
    void showLoading();

    void hideLoading();


    void injectToParentView(ViewGroup container, ViewGroup.LayoutParams params);

    boolean isShowingProgress();
}
