package com.valroto.android.fsp.presentation.view;

/**
 * Implemented by the screen that hosts the competition alert setup, so it can be closed.
 */
public interface CompetitionAlertView {

    void dismissView();
}
