/*
 * Callbacks a controls view fires to its host: volume and brightness wheel changes as floats,
 * button clicks carrying the clicked view, and seekbar moves as an int position.
 */
package com.garderio.media.widget.listeners;

import android.view.View;

public interface MediaControlListener {
    void onVolumeAdjusted(float value);
    void onBrightnessAdjusted(float value);

    void onPlayButtonClicked(View v);
    void onRewindButtonClicked(View v);
    void onForwardButtonClicked(View v);

    void onPauseButtonClicked(View view);
    void onResumeButtonClicked(View view);
    void onStopButtonClicked(View view);
    void onNextButtonClicked(View view);
    void onPreviousButtonClicked(View view);


    void onSeekbarAdjusted(int position);

    void onSubtitleOptionsButtonClicked(View v);
    void onFullScreenButtonClicked(View v);
    void onExitButtonClicked(View v);
}
