package com.valroto.android.fsp.video;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;

import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WatchVideoTest extends VideoTest {

    @Test
    public void theContentPlaysAfterThePrerollAndFollowsTheControls() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = player(activity, "m1");
        // The SMIL's 20 s preroll plays first, then the 300 s HLS content.
        waitFor("the preroll", () -> player.getDuration() == 20000 && isPlaying(player));
        playContent(activity, "m1");
        View page = page(activity, "m1").getView();

        page.findViewById(R.id.iv_player_seekbar_btn_play).performClick();
        assertFalse(isPlaying(player));
        page.findViewById(R.id.iv_player_seekbar_btn_play).performClick();
        waitFor("playing again", () -> isPlaying(player));

        drag(page.findViewById(R.id.sb_progress), 0.5f);
        waitFor("the seek", () -> player.getCurrentPosition() > 140000 && isPlaying(player));

        page.findViewById(R.id.iv_player_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The phone turns: the player fills the screen and the video's info goes.
        RuntimeEnvironment.setQualifiers("+land");
        STARTED.get(0).configurationChange();
        advance(500);
        assertEquals(View.GONE, page.findViewById(R.id.ll_content_container).getVisibility());
        assertTrue(isPlaying(player));
    }

    @Test
    public void aPaidMediaAsksForSignInInsteadOfPlaying() throws Exception {
        MainActivity activity = openFootballHighlights();
        swipe(activity.findViewById(R.id.pager_medias));
        SimpleExoPlayer player = player(activity, "m2");
        advance(3000);
        assertTrue(visibleText(page(activity, "m2").getView()).startsWith("Tap to sign in and keep watching."));
        assertFalse(isPlaying(player));
    }

    @Test
    public void aMediaWithAUefaMatchIdPlaysTheLinkOfTheUefaPlayerPage() throws Exception {
        P.setAccessToken("token-1");
        MainActivity activity = openFootballHighlights();
        swipe(activity.findViewById(R.id.pager_medias));
        SimpleExoPlayer player = player(activity, "m2");
        // The page's link is the 300 s HLS stream, with no preroll.
        waitFor("the UEFA stream", () -> player.getDuration() == 300000 && isPlaying(player));
    }

    /** Opens the football highlights section (m1, then the paid m2 with a UEFA match id) at m1. */
    private static MainActivity openFootballHighlights() throws Exception {
        MainActivity activity = LaunchTest.launch();
        List<View> titles = texts(activity.getWindow().getDecorView(), "City v Rovers: all the goals");
        titles.get(titles.size() - 1).performClick();
        waitFor("the playlist", () -> indicator(activity).equals("1 of 4"));
        return activity;
    }

    /** Drags the seek bar's thumb to the given part of its width, as a finger does. */
    static void drag(SeekBar seekBar, float part) {
        long t = SystemClock.uptimeMillis();
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * part;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
