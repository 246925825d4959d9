/*
 * Contract of two callbacks, one for when loading starts and one for when it ends.
 */
package com.garderio.media.common.view;

/**
 * A view that can show that something is loading.
 */
public interface BaseLoadingView {
    void onLoading();

    void onLoadFinished();
}
