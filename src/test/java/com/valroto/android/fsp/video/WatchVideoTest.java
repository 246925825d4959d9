/*
 * Plays media through the app's UI on Robolectric and checks what the user would see and what was
 * sent over HTTP: the player's state and position, the seek bar, the requested orientation, the
 * page's text, the latest toast, and the URLs recorded by Backend.requested(). Most tests open a
 * media with the inherited helpers, take the player and views of that media's page by its id (m1,
 * m2, m4), and then poll with waitFor until a condition holds. Backend.setSetting and
 * P.setAccessToken must be called before the media is opened, because they change what the app
 * reads while it prepares the video.
 */
package com.valroto.android.fsp.video;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garderio.media.widget.player.MediaPlayerWidget;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;

import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.domain.interactor.FspPrepareMediaUsecase;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The page, player, polling and time helpers (openMedia, player, page, waitFor, advance, STARTED
 * and the view finders) are inherited from VideoTest, so every test here depends on its setup.
 */
public class WatchVideoTest extends VideoTest {

    @Test
    public void theContentPlaysAfterThePrerollAndFollowsTheControls() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = player(activity, "m1");
        // The settings' ad tag, filled in with the media's category, brings a VAST ad: its MP4
        // plays first (the player stand-in gives a file it doesn't read 60 s).
        waitForPlaying("the ad", player, 60000);
        // The whole list of requested URLs is the failure message, so a broken run shows what was
        // asked instead. The unit path ends in the media's category, Football.
        assertTrue(Backend.requested().toString(),
                Backend.requested().contains("http://ads.sports-app.example/vast?unit=/6499/fsp/Football/preroll"));
        // Then the SMIL's 20 s preroll, then the 300 s HLS content.
        waitForPlaying("the preroll", player, 20000);
        // From here on the content is playing, so the clicks below act on the 300 s stream rather
        // than on the ad or the preroll.
        playContent(activity, "m1");
        View page = page(activity, "m1").getView();

        // The same button toggles playback: the pause is checked at once, but the resume is polled
        // for.
        page.findViewById(R.id.iv_player_seekbar_btn_play).performClick();
        assertFalse(isPlaying(player));
        page.findViewById(R.id.iv_player_seekbar_btn_play).performClick();
        waitFor("playing again", () -> isPlaying(player));

        // Half of the 300 s content is 150 s. The check below accepts anything past 140 s, which
        // leaves room for the thumb landing a few pixels off its exact position.
        drag(page.findViewById(R.id.sb_progress), 0.5f);
        waitFor("the seek", () -> player.getCurrentPosition() > 140000 && isPlaying(player));
        SeekBar bar = page.findViewById(R.id.sb_progress);
        // The secondary progress is the buffered part, and it has to reach the new position. Two
        // units of slack are allowed: with a max of 300, it must reach at least 148.
        waitFor("the buffered part up to the position", () -> bar.getSecondaryProgress() >= bar.getMax() / 2 - 2);

        page.findViewById(R.id.iv_player_fullscreen).performClick();
        // The fullscreen button only asks for sensor landscape. The screen itself only turns when
        // the qualifiers and the configuration change below are applied.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The phone turns: the player fills the screen and the video's info goes.
        RuntimeEnvironment.setQualifiers("+land");
        // The new qualifiers only reach the activity once this configuration change is delivered.
        // Without it, the layout would stay in portrait.
        STARTED.get(0).configurationChange();
        // Time is advanced before the layout is checked, so the page has had a chance to react to
        // the turn.
        advance(500);
        assertEquals(View.GONE, page.findViewById(R.id.ll_content_container).getVisibility());
        assertTrue(isPlaying(player));
    }

    @Test
    public void anAdTagThatFailsLeavesTheVideoToPlay() throws Exception {
        // The value is JSON text, so the URL carries its own quotes. [category_name] is the
        // placeholder that the app fills in.
        Backend.setSetting("ad_preroll_android", "\"http://ads.sports-app.example/missing?unit=[category_name]\"");
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = player(activity, "m1");
        // Passing requires only that the preroll still plays after the ad tag fails. The next line
        // shows that the tag was still requested, with Football in place of the placeholder.
        waitForPlaying("the preroll", player, 20000);
        assertTrue(Backend.requested().contains("http://ads.sports-app.example/missing?unit=Football"));
    }

    @Test
    public void aSignedLinkKeepsItsWholeTokenWhenTheManifestIsAdded() {
        // The token's value has '=' signs of its own. The check requires them to be encoded as
        // %3D, so the value stays one piece and is not cut at its first inner '='.
        String url = FspPrepareMediaUsecase.addParameter("http://link.video-cdn.example/s/clip-1?hdnts=exp=1700~hmac=ab", "manifest", "m3u");
        assertTrue(url, url.contains("hdnts=exp%3D1700") && url.contains("hmac%3Dab"));
    }

    @Test
    public void aMediaWhoseLinkAsksForDrmPlaysOnceItsRightsAreRegistered() throws Exception {
        MainActivity activity = openMedia("Grand Prix of the Bay: race review");
        SimpleExoPlayer player = player(activity, "m4");
        // Takes the first MediaPlayerWidget in the page's view tree. The link that the player is
        // given is read from it.
        MediaPlayerWidget widget = (MediaPlayerWidget) views(page(activity, "m4").getView(), MediaPlayerWidget.class).get(0);
        // After the ad and the preroll, the SMIL's widevine:// video goes to the player.
        waitFor("the protected video", () -> {
            // Each poll moves time on by 1.5 s, which carries the ad and the preroll through to
            // the protected video.
            advance(1500);
            return widget.getCurrentVideoLink() != null && isPlaying(player)
                    && widget.getCurrentVideoLink().getVideoUrl().equals("widevine://hls.video-cdn.example/vod/match-1.wvm");
        });
        // The protected video lasts 60 s, unlike the 300 s HLS content of m1.
        assertEquals(60000, player.getDuration());
    }

    @Test
    public void aMediaWhoseLinkNamesNoVideoShowsItsError() throws Exception {
        MainActivity activity = LaunchTest.launch();
        View root = activity.getWindow().getDecorView();
        findText(root, "ARCHIVE").performClick();
        // The Archive 22 item only exists once the archive has loaded, so the test waits for its
        // text before clicking it.
        waitFor("the archive", () -> !texts(root, "Archive 22").isEmpty());
        findText(root, "Archive 22").performClick();
        // Its SMIL answers as MPX does for a blocked media: a ref that is no video.
        waitFor("the error", () -> {
            advance(1500);
            // The constant is on the left, so a null toast (none shown yet) counts as not yet
            // rather than throwing.
            return "No video link has been found for Archive 22".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aPaidMediaAsksForSignInInsteadOfPlaying() throws Exception {
        MainActivity activity = openFootballHighlights();
        // One swipe moves the pager from m1 to m2, the paid media. No access token has been set in
        // this test.
        swipe(activity.findViewById(R.id.pager_medias));
        SimpleExoPlayer player = player(activity, "m2");
        // Time is advanced by 3 s, then the test checks that the page shows the sign-in prompt and
        // that the player never started.
        advance(3000);
        assertTrue(visibleText(page(activity, "m2").getView()).startsWith("Tap to sign in and keep watching."));
        assertFalse(isPlaying(player));
    }

    @Test
    public void aMediaWithAUefaMatchIdPlaysTheLinkOfTheUefaPlayerPage() throws Exception {
        // The token is set before launch. This is the only difference from the previous test, and
        // it lets the paid m2 play.
        P.setAccessToken("token-1");
        MainActivity activity = openFootballHighlights();
        swipe(activity.findViewById(R.id.pager_medias));
        SimpleExoPlayer player = player(activity, "m2");
        // After the ad, the page's link is the 300 s HLS stream, with no preroll.
        waitForPlaying("the UEFA stream", player, 300000);
    }

    /** Opens the football highlights section (m1, then the paid m2 with a UEFA match id) at m1. */
    private static MainActivity openFootballHighlights() throws Exception {
        MainActivity activity = LaunchTest.launch();
        List<View> titles = texts(activity.getWindow().getDecorView(), "City v Rovers: all the goals");
        // The title can appear more than once on the launch screen, so the last match is clicked.
        titles.get(titles.size() - 1).performClick();
        // The playlist is ready once the indicator reads 1 of 4, with m1 first.
        waitFor("the playlist", () -> indicator(activity).equals("1 of 4"));
        return activity;
    }

    /** Drags the seek bar's thumb to the given part of its width, as a finger does. */
    static void drag(SeekBar seekBar, float part) {
        long t = SystemClock.uptimeMillis();
        // The x position lies inside the padded track. For example, with a width of 1000, 20 px of
        // padding on each side and part 0.5, x is 20 + 960 × 0.5 = 500.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * part;
        // Down and up land at the same x, 50 ms apart, with y = 1 and no meta state, so the bar
        // sees a tap at that point rather than a drag across it.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
