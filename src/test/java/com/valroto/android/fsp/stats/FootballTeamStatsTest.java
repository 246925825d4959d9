/*
 * Tests the football team stats page, opened by posting a standings-row click on the EventBus
 * rather than through the menus. leader builds the top standings row, and openLeader launches the
 * app, posts the event and waits for the team page. The tests then check the team's figures, squad
 * and videos, the phone's separate player page, and the tablet's player pane beside the squad. A
 * last test makes the team video feed fail and checks that neither the squad nor the figures
 * appear.
 */
package com.valroto.android.fsp.stats;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.OnStandingsTeamItemClicked;
import com.valroto.android.fsp.presentation.fragment.FootballPlayerStatsFragment;
import com.valroto.android.fsp.presentation.fragment.FootballTeamStatsFragment;
import com.valroto.android.fsp.presentation.model.StandingsItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static com.valroto.android.fsp.stats.FootballMatchStatsTest.content;
import static com.valroto.android.fsp.stats.FootballMatchStatsTest.findText;
import static com.valroto.android.fsp.stats.FootballMatchStatsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FootballTeamStatsTest extends AppTest {

    /** The top row of competition 11's standings, as its standings table gives it. */
    static StandingsItem leader() {
        StandingsItem item = new StandingsItem(row("position", "1", "team_id", "t1", "team_name", "Harbour City FC",
                "points", "23"), 1);
        // The competition and season ids are set on the item beside the row's own values.
        item.setCompetitionId("8");
        item.setSeasonId("2024");
        return item;
    }

    static MainActivity openLeader() throws Exception {
        final MainActivity activity = LaunchTest.launch();
        EventBus.getDefault().post(new OnStandingsTeamItemClicked(leader()));
        // Waits for three things: the content fragment is the team page, its view exists, and a
        // match title is on screen.
        waitFor("the team stats", () -> content(activity) instanceof FootballTeamStatsFragment
                && content(activity).getView() != null && screen(activity).contains("Harbour City v Northfield"));
        return activity;
    }

    static String screen(MainActivity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    @Test
    public void phoneShowsTeamStatsSquadVideosAndOpensAPlayer() throws Exception {
        final MainActivity activity = openLeader();
        String team = screen(activity);
        assertEquals("Harbour City FC", activity.getTitleBar().getTitle());
        assertTrue(team, team.contains("Goals For\n20") && team.contains("A. Tan") && team.contains("Rovers v Harbour City"));

        ((View) findText(content(activity).getView(), "A. Tan").getParent()).performClick();
        waitFor("the player stats", () -> content(activity) instanceof FootballPlayerStatsFragment
                && screen(activity).contains("Appearances"));
        String player = screen(activity);
        assertEquals("A. Tan", activity.getTitleBar().getTitle());
        // The player page must show its own video and none of the team's matches.
        assertTrue(player, player.contains("Player focus: goals and assists") && !player.contains("Harbour City v Northfield"));

        // back on the player after its view was taken down, a pull-down reloads the videos and ends
        Fragment playerPage = content(activity);
        // Detaching and reattaching with commitNow tears down and rebuilds the fragment's view
        // synchronously, so the refresh below runs on a recreated view.
        activity.getSupportFragmentManager().beginTransaction().detach(playerPage).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(playerPage).commitNow();
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) playerPage.getView();
        pull.setRefreshing();
        // The refresh counts as ended once the pull view's first child has shrunk to a height of
        // 0.
        waitFor("the refresh's end", () -> pull.getChildAt(0).getLayoutParams().height == 0);
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void tabletShowsThePlayerInlineBesideTheSquadAndTheTeamAgainFromItsHeader() throws Exception {
        final MainActivity activity = openLeader();
        String team = screen(activity);
        assertTrue(team, team.contains("Goals For\n20") && team.contains("A. Tan"));

        ((View) findText(content(activity).getView(), "D. Rahman").getParent()).performClick();
        waitFor("the player pane", () -> screen(activity).contains("Appearances"));
        String pane = screen(activity);
        // On a tablet the content stays the team fragment with the team title, and the player
        // shows in a pane beside the squad.
        assertTrue(content(activity) instanceof FootballTeamStatsFragment);
        assertEquals("Harbour City FC", activity.getTitleBar().getTitle());
        assertTrue(pane, pane.contains("D. Rahman\nMidfielder") && pane.contains("Goals\n3")
                && pane.contains("Player focus: goals and assists") && !pane.contains("Rovers v Harbour City"));

        // the team's header brings its stats back
        content(activity).getView().findViewById(R.id.view_team_info).performClick();
        waitFor("the team pane", () -> screen(activity).contains("Goals For") && !screen(activity).contains("Appearances"));
    }

    @Test
    public void teamStaysLoadingWhenItsVideoFeedFails() throws Exception {
        Backend.setFeedFailing("http://feed.theplatform.com/f/fsp/team-videos", true);
        final MainActivity activity = LaunchTest.launch();
        EventBus.getDefault().post(new OnStandingsTeamItemClicked(leader()));
        // There is no loaded state to wait for, so the test lets two seconds of wall time pass for
        // the requests to run.
        final long end = System.currentTimeMillis() + 2000;
        waitFor("the requests", () -> System.currentTimeMillis() > end);

        assertTrue(content(activity) instanceof FootballTeamStatsFragment);
        String screen = screen(activity);
        // Neither squad nor team figures appear while the video feed fails.
        assertFalse(screen, screen.contains("A. Tan") || screen.contains("Goals For"));
    }
}
