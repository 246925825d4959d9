/*
 * Tests the Live TV page with a fixed Joda clock. openLiveTv sets an access token, launches the
 * app, fixes the clock to the given hour today in the zone of the supported country "SG", and
 * clicks Live TV. It then waits until the page's first player is playing. The programme shown
 * depends on that fixed time, and the @After method returns the clock to system time so other
 * tests see the real time.
 */
package com.valroto.android.fsp.video;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.LiveTvFragment;
import com.valroto.android.fsp.presentation.fragment.SimpleWebPageFragment;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.util.P;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LiveTvTest extends VideoTest {

    @After
    public void realTime() {
        // Every test here may fix the Joda clock, which would otherwise stay frozen for the tests
        // that run after.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Signs in, launches, sets the programme clock to the given hour today and opens Live TV. */
    private static MainActivity openLiveTv(int hour) throws Exception {
        // The token is set before launch, so the app starts with it already stored.
        P.setAccessToken("token-1");
        MainActivity activity = LaunchTest.launch();
        // Fixed after launch but before Live TV opens, so the page picks the programme of this
        // hour.
        atHour(hour, 0);
        activity.findViewById(R.id.tv_live).performClick();
        // Polls until the page, a player view with a player attached, and moving playback all
        // exist.
        waitFor("the live channel to play", () -> content(activity) instanceof LiveTvFragment
                && content(activity).getView() != null && !players(content(activity).getView()).isEmpty()
                && isPlaying(players(content(activity).getView()).get(0)));
        return activity;
    }

    private static void atHour(int hour, int minute) {
        // Takes today's date in that zone at the given time. For example, atHour(18, 1) fixes the
        // clock at 18:01 local time, one minute after the first programme ends.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(PresentationUtils.getSupportedCountry("SG").createTimeZone())
                .withTime(hour, minute, 0, 0).getMillis());
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String nowPlaying(MainActivity activity) {
        return visibleText(content(activity).getView());
    }

    @Test
    public void theFirstChannelPlaysItsProgrammeOfTheHourUntilTheNextTakesOver() throws Exception {
        MainActivity activity = openLiveTv(13);
        waitFor("the programme now playing", () -> nowPlaying(activity).contains("Open Tennis\nRound of 16\n"));

        // Its end at 18:00 switches the programme on the timer.
        atHour(18, 1);
        // The Joda clock is fixed separately, so the Robolectric scheduler is moved five hours to
        // fire any timer set for the programme's end.
        advance(5 * 3600 * 1000);
        waitFor("the next programme", () -> nowPlaying(activity).contains("The Weekly Kick"));
    }

    @Test
    public void aFailedChannelListingEndsTheLoading() throws Exception {
        // Fails the channel listing feed; the page must still leave its loading state.
        backend.Backend.setFeedFailing("http://feed.theplatform.com/f/fsp/live-sg", true);
        P.setAccessToken("token-1");
        MainActivity activity = LaunchTest.launch();
        activity.findViewById(R.id.tv_live).performClick();
        waitFor("the Live TV page", () -> content(activity) instanceof LiveTvFragment && content(activity).getView() != null);
        // Null means the progress bar was taken out of the page, not only hidden.
        waitFor("the loading to end", () -> content(activity).getView().findViewById(R.id.fsp_loading_progress_bar) == null);
    }

    @Test
    public void aChannelClickPlaysThatChannel() throws Exception {
        MainActivity activity = openLiveTv(13);
        View page = content(activity).getView();
        RecyclerView channels = (RecyclerView) views(page, RecyclerView.class).get(0);
        // The channel adapter fills after the page opens, so this waits for both items.
        waitFor("both channels", () -> channels.getAdapter().getItemCount() == 2);
        // Scrolling first lays out the second holder; findViewHolderForAdapterPosition returns
        // null for a position that has no view.
        channels.scrollToPosition(1);
        advance(100);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the second channel's programme", () -> nowPlaying(activity).contains("Pit Lane"));
        // The player is looked up again after the switch, from the page's first player view.
        SimpleExoPlayer player = players(content(activity).getView()).get(0);
        waitFor("the second channel to play", () -> isPlaying(player));
    }

    @Test
    public void theFullListingOpensTheTvListingsPage() throws Exception {
        MainActivity activity = openLiveTv(13);
        content(activity).getView().findViewById(R.id.tv_full_channel).performClick();
        waitFor("the TV listings page", () -> content(activity) instanceof SimpleWebPageFragment);
        // The edition's listing, with the push device id as its only parameter.
        assertTrue(lastUrl(content(activity).getView()).startsWith("http://tv.media-portal.example/listing/sg?deviceId="));
    }
}
