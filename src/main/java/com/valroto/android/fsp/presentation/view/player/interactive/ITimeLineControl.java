/*
 * Declares a timeline control fed with position and durations, plus a marker-popup toggle
 * listener.
 */
package com.valroto.android.fsp.presentation.view.player.interactive;

public interface ITimeLineControl {

    void updateWithVideoInfo(long currentPosition, long duration, long videoPlayerDuration);

    interface OnMarkerPopupDialogStateListener {
        void onMarkerPopupDialogToggled(boolean isOpen);
    }
}
