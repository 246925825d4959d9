/*
 * Tests a competition's fixtures list and a tennis draw through the UI under Robolectric. The
 * backend's feeds are made to fail on demand, and the Joda clock is fixed where scores depend on
 * the time. Fixture rows are found by their home team and draw rows by their first side: row scans
 * each RecyclerView holding such views, scrolling one position at a time until the text is bound,
 * then climbs to the list's direct child. Each row's end icon, score text and enabled state show
 * which kind of fixture it is, and clicks are checked by the dialog or page that follows and by
 * the media guid handed to the playlist. The @After method puts Joda time back on the system
 * clock, so a fixed time does not leak into later tests.
 */
package com.valroto.android.fsp.browse;

import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.FixtureAlertDialogFragment;
import com.valroto.android.fsp.presentation.fragment.FootballMatchStatsFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.UpcomingMediaAlertFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.presenter.SectionDetailsListingViewPresenter;
import com.valroto.android.fsp.util.P;
import com.valroto.android.fsp.presentation.util.UiUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 9: a competition's fixtures (Opta F1, MPX match media, F9 scores) and a tennis draw. */
public class FixturesAndDrawTest extends BrowseTest {

    /** Opens the fixtures of the Premier Football League, the first competition. */
    private void openFixtures() throws Exception {
        launch();
        clickMenu(R.id.tv_competitions);
        waitForPage(SectionListFragment.class);
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        // The tab title is upper case on the phone and title case on a tablet.
        click(UiUtils.isTablet() ? "Fixtures" : "FIXTURES");
        // row returns null until a fixture with that home team has been bound, so this waits for
        // the list to load.
        waitFor("the fixtures", () -> row("City Athletic") != null);
    }

    /** Opens the draws of the Open Tennis competition, as its link does. */
    private void openDraws() throws Exception {
        launch();
        // The link's id and sub_id pick the tennis competition and its draws sub page without
        // going through the menus.
        openDeepLink("foxsportsplay://open?source=competitions&id=13&sub_id=1302");
        waitForPage(SectionDetailsFragment.class);
        waitFor("the draw", () -> row("Marco Ferri") != null && row("Ana Costa") != null);
    }

    @Test
    public void phoneFixturesAreMarkedWithTheirMediaAndAClickAlertsOpensTheStatsOrPlays() throws Exception {
        openFixtures();
        // 1003 is upcoming with its media (m9), 1001 played with its media (m1), 1002 played without
        waitFor("the media marks", () -> icon(row("City Athletic")) == R.drawable.ic_bell_normal_white_bg);
        assertEquals(R.drawable.bt_play, icon(row("Harbour City FC")));
        assertEquals(R.drawable.arrow_right_gray, icon(row("Rovers")));

        clickRow("City Athletic");
        // The upcoming match with media opens the upcoming-media alert, which is dismissed so the
        // next row can be clicked.
        dismiss(dialog(UpcomingMediaAlertFragment.class));

        // a guest gets the fixture alert for a match with media and stats
        clickRow("Harbour City FC");
        dismiss(dialog(FixtureAlertDialogFragment.class));

        // the upcoming match's bell is on the bus while its row shows, and leaves it with the list
        View upcoming = row("City Athletic");
        // The holder is found through the RecyclerView that is the row's direct parent, and its
        // listener is read by reflection.
        Object bell = ReflectionHelpers.getField(((RecyclerView) upcoming.getParent()).getChildViewHolder(upcoming),
                "topicSubcsribingListener");
        assertTrue(EventBus.getDefault().isRegistered(bell));
        // This row is the played match without media, so it opens the stats page titled with home
        // versus away.
        clickRow("Rovers");
        waitForPage(FootballMatchStatsFragment.class);
        assertFalse(EventBus.getDefault().isRegistered(bell));
        assertEquals("Rovers vs Harbour City FC", activity.getTitleBar().getTitle());

        activity.onBackPressed();
        waitForPage(SectionDetailsFragment.class);
        // Once an access token is set, the user is no longer the guest described above, and the
        // same row now opens the playlist instead of the fixture alert.
        P.setAccessToken("token-1");
        waitFor("the fixtures", () -> row("Harbour City FC") != null);
        clickRow("Harbour City FC");
        waitForPage(MediaPlaylistPagerFragment.class);
        // The media chosen to play is handed to the playlist page as a serializable argument; m1
        // is the media of that match.
        assertEquals("m1", ((FspBaseMedia) page().getArguments().getSerializable("ARG_SELECTED_MEDIA")).getGuid());
    }

    @Test
    public void phoneScoresOfMatchesStartedSinceLastEveningComeFromF9OnItsTimer() throws Exception {
        // The day after match 1002 (Rovers v Harbour City, 1 May 2024 21:46 UTC): only it started
        // since yesterday 19:00 UTC.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 5, 2, 10, 0, DateTimeZone.UTC).getMillis());
        // While the score feed fails, the score comes only from the table and must still be the
        // same a second later.
        Backend.setFeedFailing("http://opta.sports-app.example/f9/", true);
        openFixtures();
        waitFor("the table's score", () -> "0\n0".equals(score(row("Rovers"))));
        settle(1000);
        assertEquals("0\n0", score(row("Rovers")));

        Backend.setFeedFailing("http://opta.sports-app.example/f9/", false);
        // Advances by one checking period, so the presenter's timer polls the feed again now that
        // it works; on the phone each score shows its two numbers on separate lines.
        advance(SectionDetailsListingViewPresenter.PERIOD_F9_CHECKING);
        waitFor("the F9 score", () -> "1\n0".equals(score(row("Rovers"))));
        assertEquals("2\n1", score(row("Harbour City FC")));
    }

    @Test
    public void phoneFixturesShowWithoutMediaWhenTheMediaFeedFails() throws Exception {
        // Only the media feed fails; the fixtures themselves still load.
        Backend.setFeedFailing("http://feed.theplatform.com/f/fsp/football", true);
        openFixtures();
        settle(1000);
        // played with stats: to the stats; upcoming without media: nothing to do
        assertEquals(R.drawable.arrow_right_gray, icon(row("Harbour City FC")));
        // 0 means the end slot has no drawable at all, since icon returns 0 for a null drawable.
        assertEquals(0, icon(row("City Athletic")));
        assertFalse(row("City Athletic").isEnabled());
    }

    @After
    public void systemClock() {
        // Runs after every test, including those that never fixed the clock, where resetting
        // changes nothing.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletFixturesTabShowsEachScoreOnOneLine() throws Exception {
        openFixtures();
        waitFor("the media marks", () -> icon(row("Harbour City FC")) == R.drawable.bt_play);
        // Tablet scores sit on one line joined by " - ", and a match without a score shows dashes
        // on both sides.
        assertEquals("2 - 1", score(row("Harbour City FC")));
        assertEquals("- - -", score(row("City Athletic")));
    }

    @Test
    public void phoneDrawShowsBothSidesAndTheSetsAndPlaysTheMediaOfItsMatch() throws Exception {
        openDraws();
        View d1 = row("Marco Ferri");
        // visibleText gives the round line, both sides, then one line per set, each followed by a
        // newline.
        assertEquals("Men's Singles · Final\nMarco Ferri\nJonas Berg\n6-4\n3-6\n7-5\n", visibleText(d1));
        assertEquals("Women's Singles · Final\nAna Costa\nMei Sato\n7-6\n6-2\n", visibleText(row("Ana Costa")));
        // m7 of the MPX feed is the video of match d1; d2 has none
        waitFor("the media mark", () -> row("Marco Ferri").findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        View d2 = row("Ana Costa");
        assertEquals(View.INVISIBLE, d2.findViewById(R.id.iv_play).getVisibility());
        assertFalse(d2.isEnabled());
        // m12 is the video of both junior finals: each row keeps its own match
        assertEquals("Boys' Singles · Final\nLuca Moretti\nSam Okafor\n6-3\n6-4\n", visibleText(row("Luca Moretti")));
        assertEquals("Girls' Singles · Final\nNina Holm\nYuki Mori\n4-6\n6-1\n6-2\n", visibleText(row("Nina Holm")));
        assertEquals(View.VISIBLE, row("Luca Moretti").findViewById(R.id.iv_play).getVisibility());

        row("Marco Ferri").performClick();
        waitForPage(MediaPlaylistPagerFragment.class);
        assertEquals("m7", ((FspBaseMedia) page().getArguments().getSerializable("ARG_SELECTED_MEDIA")).getGuid());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletDrawShowsTheRoundInCapitals() throws Exception {
        openDraws();
        assertTrue(visibleText(row("Marco Ferri")).startsWith("Men's Singles · FINAL\n"));
    }

    /** The list row (fixture or draw entry) showing the text, scrolled into view, or null. */
    private View row(String text) throws InterruptedException {
        // Only lists that currently contain a home-team or first-side view are searched, so any
        // other RecyclerView in the fragment is skipped.
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.findViewById(R.id.fragment_container), lists);
        for (RecyclerView list : lists) {
            if (list.findViewById(R.id.tv_home) == null && list.findViewById(R.id.tv_side_one) == null) {
                continue;
            }
            // It looks before each scroll, itemCount + 1 times in all, so a row bound by the
            // scroll to the last position is still found on the final pass. For 10 items that is
            // 11 looks.
            for (int i = 0; i <= list.getAdapter().getItemCount(); i++) {
                View row = rowIn(list, text);
                if (row != null) {
                    return row;
                }
                list.scrollToPosition(i);
                // settle lets the list lay out and bind the newly scrolled rows before the next
                // look.
                settle(10);
            }
        }
        return null;
    }

    /**
     * Takes only the first matching view and climbs it to the child whose parent is the list;
     * returns null when nothing matches.
     */
    private static View rowIn(RecyclerView list, String text) {
        List<View> found = new ArrayList<>();
        views(list, text, found);
        for (View view : found) {
            while (view.getParent() != list) {
                view = (View) view.getParent();
            }
            return view;
        }
        return null;
    }

    /** Views showing the text as home team or first side, laid out or not. */
    private static void views(View view, String text, List<View> found) {
        // contentEquals compares against the CharSequence as shown, so styled text matches as well
        // as plain strings.
        if ((view.getId() == R.id.tv_home || view.getId() == R.id.tv_side_one)
                && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private void clickRow(String home) throws Exception {
        row(home).performClick();
        // A short settle lets the click's dialog or page change begin before the caller checks.
        settle(100);
    }

    private static int icon(View row) {
        // getCompoundDrawables returns start, top, end and bottom; index 2 is the end slot that
        // holds the mark.
        Drawable next = ((TextView) row.findViewById(R.id.tv_next)).getCompoundDrawables()[2];
        return next == null ? 0 : shadowOf(next).getCreatedFromResId();
    }

    private static String score(View row) {
        // A null row gives null, so equality checks inside waitFor stay false rather than throw
        // while the row is not yet found.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_score)).getText().toString();
    }

    private <T extends DialogFragment> T dialog(Class<T> type) throws Exception {
        // Waits until a fragment of the type is added and its dialog is showing, then returns it
        // through fragment().
        waitFor(type.getSimpleName(), () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing()));
        return fragment(type);
    }

    private static void dismiss(DialogFragment dialog) throws InterruptedException {
        dialog.dismiss();
        settle(100);
    }
}
