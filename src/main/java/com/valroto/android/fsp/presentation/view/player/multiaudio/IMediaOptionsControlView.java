/*
 * Receives a track listener and, from the widget, the audio track count.
 */
package com.valroto.android.fsp.presentation.view.player.multiaudio;

public interface IMediaOptionsControlView {

    void setMediaTrackListener(MediaTrackListener mediaTrackListener);

    void onOptionsInfo(int trackCount);

}
