/*
 * Child view contract for alerts: open the alert setup, remove one alert and prepare the listing.
 */
package com.valroto.android.fsp.presentation.view;

import com.garderio.media.common.presentation.model.Media;

public interface MyAlertView extends ChildView {
    void showAlertSetup();

    void deleteAlertItem(Media alert);

    void prepareListingView();
}
