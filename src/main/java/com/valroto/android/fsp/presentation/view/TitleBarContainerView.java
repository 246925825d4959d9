package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

/**
 * Gives access to the title bar and shows the overlay views and toast messages.
 */
public interface TitleBarContainerView {
    FspTitleBar getTitleBar();

    void showOverlayWaitingView();

    void hideOverlayWaitingView();

    void showOverlayAlertView(String hint);

    void hideOverlayAlertView();

    /**
     * Two toast overloads: one takes an int id, the other the text itself.
     */
    void showToastMessage(int msgId);

    void showToastMessage(String msgString);
}
