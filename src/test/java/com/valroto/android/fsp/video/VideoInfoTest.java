/*
 * Plays m1 and checks the info shown with it. Play-by-play markers seek the player, and the list
 * changes as the marker socket sends update and create events. The related videos list holds only
 * same-category videos, and its first one plays when the video ends. The stats web views re-render
 * at the video's time. listed flattens the ExpandableListView adapter into "program" and "program:
 * marker" strings, and statsTimes reads each web view's last loaded URL.
 */
package com.valroto.android.fsp.video;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.RelatedVideosFragment;
import com.valroto.android.fsp.presentation.view.player.ComingNextMediaView;
import com.valroto.android.fsp.util.P;
import com.valroto.android.fsp.presentation.model.Program;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoInfoTest extends VideoTest {

    @Test
    public void playByPlayMarkersSeekAndFollowTheMarkerSocket() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = playContent(activity, "m1");
        View page = page(activity, "m1").getView();

        // The goal at video time 60 s, played from its type's offset of 5 s before.
        View goal = (View) findText(page, "Goal! A. Tan").getParent();
        // The click goes to the row, the parent of the marker's caption.
        goal.performClick();
        advance(100);
        // 60 s minus the 5 s offset gives 55000 ms; the upper bound allows under a second of play
        // after the seek.
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 55000
                && player.getCurrentPosition() < 56000);

        // The media's markers (id 1) come live over the socket.
        waitFor("the socket subscription", () -> Backend.socketSubscribers("1") == 1);
        // Updates marker 31 of program 3 with a new caption, which must then show under the City v
        // Rovers program.
        Backend.sendSocketEvent("1", "update marker", "{\"id\": 31, \"program_id\": 3, \"caption\": \"Kick-off, late\","
                + " \"match_time\": \"1'\", \"position\": 1, \"video_time\": 8}");
        waitFor("the updated marker", () -> listed(page).contains("City v Rovers: Kick-off, late"));
        // A new marker id under the same program adds a row rather than replacing one.
        Backend.sendSocketEvent("1", "create marker", "{\"id\": 35, \"program_id\": 3, \"caption\": \"Red card\","
                + " \"match_time\": \"80'\", \"position\": 80, \"video_time\": 250}");
        waitFor("the new marker", () -> listed(page).contains("City v Rovers: Red card"));
        // A new program with no markers appears as a group of its own.
        Backend.sendSocketEvent("1", "create program", "{\"id\": 4, \"name\": \"Post-match\", \"markers\": []}");
        waitFor("the new program", () -> listed(page).contains("Post-match"));
    }

    @Test
    public void theNextRelatedVideoIsOfferedAndPlaysWhenTheVideoEnds() throws Exception {
        // The token is set before launch, as openMedia launches the app itself.
        P.setAccessToken("token-1");
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = playContent(activity, "m1");
        View page = page(activity, "m1").getView();
        // Related are the videos of the media's own category from its feed: football, not the
        // feed's tennis and motorsport.
        String related = "";
        // Keeps the text of the last RelatedVideosFragment among the page's child fragments, or ""
        // if there is none.
        for (Fragment f : page(activity, "m1").getChildFragmentManager().getFragments()) {
            if (f instanceof RelatedVideosFragment) related = visibleText(f.getView());
        }
        assertTrue(related, related.contains("Cup night: extended highlights"));
        assertFalse(related, related.contains("Open final: match point") || related.contains("Grand Prix of the Bay"));

        // Dragging to 99% of the 300 s video reaches about 297 s, so the video ends within a few
        // seconds.
        WatchVideoTest.drag(page.findViewById(R.id.sb_progress), 0.99f);
        // Each poll moves the clock a second; the position falls under 5 s once the next video
        // starts from its beginning.
        waitFor("the end of the video", () -> {
            advance(1000);
            return player.getCurrentPosition() < 5000;
        });
        // A 300000 ms duration with moving playback confirms the next video is the one playing.
        waitFor("the next video to play", () -> player.getDuration() == 300000 && isPlaying(player));
        // The first related video (the feed without the video itself) now plays, and its details show.
        assertTrue(visibleText(page).endsWith("Cup night: extended highlights\nFootball\nDuration\n05:00\n"
                + "Cup night: extended highlights: the story of the day.\n"));
    }

    @Test
    public void theMatchStatsFollowTheVideosTime() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        SimpleExoPlayer player = playContent(activity, "m1");
        View page = page(activity, "m1").getView();

        // The team and player stats render at the time sought to, then every 30 s at the time reached.
        WatchVideoTest.drag(page.findViewById(R.id.sb_progress), 0.5f);
        assertEquals(Arrays.asList("javascript:renderAtTime(150)", "javascript:renderAtTime(150)"), statsTimes(page));
        advance(30000);
        // The position in whole seconds, truncated by integer division, matches the number in both
        // render calls.
        long reached = player.getCurrentPosition() / 1000;
        assertEquals(Arrays.asList("javascript:renderAtTime(" + reached + ")", "javascript:renderAtTime(" + reached + ")"),
                statsTimes(page));
    }

    private static List<String> statsTimes(View page) {
        List<String> out = new ArrayList<>();
        // Takes every WebView under the page in layout order, one URL each.
        for (View v : views(page, android.webkit.WebView.class)) {
            out.add(org.robolectric.Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        }
        return out;
    }

    /** The programs and markers the play-by-play list holds, as "program" and "program: marker". */
    private static List<String> listed(View page) {
        // Reads the adapter of the first ExpandableListView on the page, casting its groups to
        // Program and its children to Program.Marker.
        ExpandableListAdapter adapter = ((ExpandableListView) views(page, ExpandableListView.class).get(0))
                .getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            String program = ((Program) adapter.getGroup(g)).getName();
            out.add(program);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.add(program + ": " + ((Program.Marker) adapter.getChild(g, c)).getCaption());
            }
        }
        return out;
    }
}
