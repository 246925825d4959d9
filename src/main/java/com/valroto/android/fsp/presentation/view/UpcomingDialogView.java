/*
 * Callbacks that report a subscription state or a subscription error.
 */
package com.valroto.android.fsp.presentation.view;

public interface UpcomingDialogView {
    void updateSubscribingState(int subscriptionState);

    void showSubscribingError(Exception e);
}
