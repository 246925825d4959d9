/*
 * Lets the reminder setup content show or hide its container's done button.
 */
package com.valroto.android.fsp.presentation.view;

public interface ReminderSetupContainerView {

    void showDoneButton();

    void hideDoneButton();
}
