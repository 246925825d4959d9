/*
 * Callbacks that open the audio track list and apply a chosen index.
 */
package com.valroto.android.fsp.presentation.view.player.multiaudio;

public interface MediaTrackListener {

    void showAudioTrackOptions();

    void onAudioTrackSelected(int selectedIndex);

}
