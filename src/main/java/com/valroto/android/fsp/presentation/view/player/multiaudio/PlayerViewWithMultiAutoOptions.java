/*
 * The player side of audio selection: for each track type it gives the track count, formats and
 * selected track, and it switches audio by index and registers a playback listener.
 */
package com.valroto.android.fsp.presentation.view.player.multiaudio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

public interface PlayerViewWithMultiAutoOptions {

    int getTrackCount(int trackType);

    Format getTrackFormat(int trackType, int trackIndex);

    void setAudioTrack(int trackIndex);

    int getSelectedTrack(int trackType);

    void setOnVideoPlayListener(final Player.EventListener onVideoPlayListener);

}
