/*
 * Drives the running app into the football match stats screen by posting a fixture click on the
 * EventBus. The screen's pager holds a team page and a player page, each a WebView whose last
 * loaded URL is checked. The static helpers row, playedFixture, content and findText build the
 * test data and search the view tree, and FootballTeamStatsTest imports them too. Each test
 * launches the app before posting the event. It then waits until the fragment has a view before
 * reading from it.
 */
package com.valroto.android.fsp.stats;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.OnFixtureItemClicked;
import com.valroto.android.fsp.presentation.fragment.FixtureAlertDialogFragment;
import com.valroto.android.fsp.presentation.fragment.FootballMatchStatsFragment;
import com.valroto.android.fsp.presentation.model.FootballFixture;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FootballMatchStatsTest extends AppTest {

    /** A table row from its keys and values in turn. */
    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new HashMap<>();
        // Takes the arguments in pairs, key first and value after it. For example, row("a", "1",
        // "b", "2") gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** A played fixture of competition 11 as its fixtures table gives it, with stats and no media. */
    static FootballFixture playedFixture() {
        // Competition, season and the stats flag are set after construction. They surface in the
        // page URL as match_id=g1001&competition_id=8&season_id=2024.
        FootballFixture fixture = new FootballFixture(row("match_id", "g1001", "start_time", "1714500000",
                "period", "FullTime", "home_team_id", "t1", "home_team_name", "Harbour City FC",
                "away_team_id", "t2", "away_team_name", "Northfield United"));
        fixture.setCompetitionId("8");
        fixture.setSeasonId("2024");
        fixture.setHasStats(true);
        return fixture;
    }

    static Fragment content(MainActivity activity) {
        // Null until a fragment is in the main container, so tests poll it until it is of the
        // expected type.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * string. It returns null when none matches. contentEquals compares any CharSequence, so
     * styled text matches too, and visibility is not checked.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String pageUrl(Fragment page) {
        // Robolectric's shadow records the last URL passed to the WebView, so the asserts check
        // requested URLs, not rendered content.
        WebView webView = (WebView) page.getView().findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void fixtureClickShowsTheMatchStatsTabs() throws Exception {
        final MainActivity activity = LaunchTest.launch();
        EventBus.getDefault().post(new OnFixtureItemClicked(null, playedFixture()));
        // Both conditions are needed: the fragment is in the container before its view exists.
        waitFor("the match stats", () -> content(activity) instanceof FootballMatchStatsFragment
                && content(activity).getView() != null);
        Fragment stats = content(activity);
        // The part shared by both tab URLs; each tab appends its view name and time=-1.
        String page = "/webview?match_id=g1001&competition_id=8&season_id=2024&cache=true";

        assertEquals("Harbour City FC vs Northfield United", activity.getTitleBar().getTitle());
        ViewPager pager = (ViewPager) stats.getView().findViewById(R.id.pager_main);
        // Child fragment 0 is the team tab.
        String team = pageUrl(stats.getChildFragmentManager().getFragments().get(0));
        assertTrue(team, team.endsWith(page + "&view=team&time=-1"));

        findText(stats.getView(), "PLAYER STATS").performClick();
        // The tab click only starts the pager's move; advancing the clock lets it settle on page
        // 1.
        advance(1000);
        assertEquals(1, pager.getCurrentItem());
        String player = pageUrl(stats.getChildFragmentManager().getFragments().get(1));
        assertTrue(player, player.endsWith(page + "&view=player&time=-1"));

        // pages of a match not followed live are drawn again every 30 s
        advance(30000);
        // After the refresh, the page's last load is a javascript call carrying the same time, -1,
        // as its URL.
        assertEquals("javascript:renderAtTime(-1)", pageUrl(stats.getChildFragmentManager().getFragments().get(0)));
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void guestGetsTheAlertForAFixtureWithMediaAndStatsAndItsStatsButtonOpensThem() throws Exception {
        final MainActivity activity = LaunchTest.launch();
        FootballFixture fixture = playedFixture();
        fixture.setHasMediaContent(true);
        EventBus.getDefault().post(new OnFixtureItemClicked(null, fixture));
        // With media content also set, the click shows a FixtureAlertDialogFragment rather than
        // the stats. It is found among the activity's fragments, and get() fails the test if none
        // was added.
        advance(500);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FixtureAlertDialogFragment).findFirst().get();

        alert.getView().findViewById(R.id.bt_match_stats).performClick();
        waitFor("the match stats", () -> content(activity) instanceof FootballMatchStatsFragment
                && content(activity).getView() != null);
        // Either state counts as dismissed, depending on how far the removal transaction has run.
        assertTrue(alert.isRemoving() || !alert.isAdded());
        // On tablets each tab keeps its own width.
        View tab = findText(content(activity).getView(), "TEAM STATS");
        // Tab views are found by their label text, and the tab's layout width is read from its
        // params.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tab.getLayoutParams().width);
    }
}
