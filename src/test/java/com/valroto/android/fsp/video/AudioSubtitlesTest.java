/*
 * Plays a playlist media and checks its audio options. The audio button opens a
 * FspMediaOptionsView listing the stream's two audio tracks, while the subtitles button stays
 * gone. Picking the second entry closes the list and switches the player to audio track 1, and
 * playback carries on. openMedia, playContent, page and views come from VideoTest.
 */
package com.valroto.android.fsp.video;

import android.view.View;
import android.widget.ListView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.player.interactive.ExoPlayerWrapperView;
import com.valroto.android.fsp.presentation.view.player.FspMediaOptionsView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AudioSubtitlesTest extends VideoTest {

    @Test
    public void theOptionsListTheStreamsAudioTracksAndPickingOneSelectsIt() throws Exception {
        MainActivity activity = openMedia("Open final: match point");
        SimpleExoPlayer player = playContent(activity, "m3");
        View page = page(activity, "m3").getView();
        ExoPlayerWrapperView playerView = (ExoPlayerWrapperView) views(page, ExoPlayerWrapperView.class).get(0);
        // Track indexes count from 0, so 0 is the first listed rendition.
        assertEquals(0, playerView.getSelectedTrack(C.TRACK_TYPE_AUDIO));

        // The master playlist's two audio renditions; its subtitles get no button in this player.
        page.findViewById(R.id.iv_player_audio).performClick();
        advance(100);
        View options = views(page, FspMediaOptionsView.class).get(0);
        // visibleText ends every view's text with a newline, so two rows give two lines.
        assertEquals("English\nThai\n", visibleText(options));
        assertEquals(View.GONE, page.findViewById(R.id.iv_player_seekbar_btn_subtitle_options).getVisibility());

        ListView list = (ListView) views(options, ListView.class).get(0);
        // Passes the row view, position 1 and its id, as a tap on the second row would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertFalse(((FspMediaOptionsView) options).isShowing());
        assertEquals(1, playerView.getSelectedTrack(C.TRACK_TYPE_AUDIO));
        // Switching tracks must not stop playback.
        assertTrue(isPlaying(player));
    }
}
