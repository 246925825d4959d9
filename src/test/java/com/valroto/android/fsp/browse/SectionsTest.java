/*
 * Robolectric tests of the shows and competitions lists, a competition's details with its tabs,
 * standings and stats, and the subscriptions to shows and competition alerts, on phone and tablet.
 * Navigation opens a list from the side menu and clicks its first shown thumbnail. Subscription
 * tests check both the bell drawn on the details cover and what the backend stored for the push
 * device id, so each save is verified end to end. The subscriptions endpoint is failed and
 * restored around a save to test a second attempt.
 */
package com.valroto.android.fsp.browse;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.CompetitionAlertFragment;
import com.valroto.android.fsp.presentation.fragment.FootballTeamStatsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.ShowSubscribingDialogFragment;
import com.valroto.android.fsp.presentation.fragment.TitleBarContainerDialogFragment;
import com.valroto.android.fsp.presentation.view.listing.FspListingViewImpl;
import com.valroto.android.fsp.util.P;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 7 and 10: shows and competitions, their details and standings. */
public class SectionsTest extends BrowseTest {

    private void openCompetition() throws Exception {
        launch();
        clickMenu(R.id.tv_competitions);
        waitForPage(SectionListFragment.class);
        waitForText("MOTORSPORT");
        // The sport headers come in this order, so the first shown thumbnail below is the first
        // football competition's.
        assertTrue(screen(), screen().contains("FOOTBALL\nMOTORSPORT\nTENNIS\nRUGBY\n"));
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        // FIXTURES is a tab label, so its showing means the details' tabs are up.
        waitForText("FIXTURES");
    }

    /** Opens the first show or competition of the list the side menu entry opens. */
    private void openFirst(int menuEntry) throws Exception {
        // Does not launch; callers must have done so.
        clickMenu(menuEntry);
        waitForPage(SectionListFragment.class);
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
    }

    private void openShow() throws Exception {
        openFirst(R.id.tv_shows);
        waitForText("The Weekly Kick: episode 12");
    }

    @Test
    public void phoneCompetitionPagerOpensTheDetailsWithCoverTabsAndFixtures() throws Exception {
        openCompetition();
        click("FIXTURES");
        // once the fixtures' media have loaded, the list jumps to the day of the next match
        waitForText("Fri, Jan 01 2100");
        // The cover texts and tab labels, then the day header with its first fixture: time, home
        // team, two empty scores and away team.
        assertShows("Football\nPremier Football League\n1 Mar - 30 Jun\nVIDEOS\nFIXTURES\nSTANDINGS\nSTATS\n",
                "Fri, Jan 01 2100\n8 AM\nCity Athletic\n-\n-\nRovers\n");
    }

    @Test
    public void competitionVideosTabListsTheMediaOfItsFeeds() throws Exception {
        openCompetition();
        click("VIDEOS");
        waitForText("City v Rovers: all the goals");
        // Reaching the last feed header first, then `scanPage` collects every row of the tab.
        scrollTo("Interviews");
        String page = scanPage();
        assertTrue(page, page.contains("Highlights\n") && page.contains("Cup night: extended highlights"));
        // The interviews feed's media follow its header.
        String interviews = page.substring(page.lastIndexOf("\nInterviews\n"));
        assertTrue(interviews, interviews.contains("Rovers v Harbour City\n") && interviews.contains("City v Rovers: all the goals\n"));
    }

    @Test
    public void phoneStatsSubTabsShowTheirTables() throws Exception {
        openCompetition();
        click("STATS");
        pickGroups();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletStatsTabShowsSubTabsAndTheirTables() throws Exception {
        launch();
        // `openFirst` does not launch, hence the explicit `launch`.
        openFirst(R.id.tv_competitions);
        click("Stats");
        pickGroups();
        // On the tablet the main tabs and the Stats sub-tabs read as one run.
        assertShows("Videos\nFixtures\nStandings\nStats\nTop scorers\nGroups\n");
    }

    /** The Stats tab opens on its first table; its Groups sub-tab shows each group's teams. */
    private void pickGroups() throws Exception {
        waitForText("A. Tan");
        click("Groups");
        waitForText("Group B");
        // Group A's teams and countries in order, and City Athletic with Wales somewhere on the
        // page.
        assertShows("Group A\nHarbour City FC\nEngland\nNorthfield United\nEngland\n", "City Athletic\nWales\n");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowGridOpensTheShowDetails() throws Exception {
        launch();
        clickMenu(R.id.tv_shows);
        waitForPage(SectionListFragment.class);
        // More than two children means the header and some shows have been laid out.
        waitFor("the grid", () -> grid() != null && grid().getChildCount() > 2);
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        // A sport's header takes the whole row, each show one of its six columns.
        assertEquals("6 6 1", layout.getSpanCount() + " " + layout.getSpanSizeLookup().getSpanSize(0) + " " + layout.getSpanSizeLookup().getSpanSize(1));
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        waitForText("The Weekly Kick: episode 12");
        assertShows("The Weekly Kick\nMondays 20:00\nEpisodes\n");
    }

    private RecyclerView grid() {
        // Null until the page has a view. The page's view is the pull-to-refresh layout, whose
        // refreshable view, when it is the listing view, holds the main list.
        View list = page().getView() == null ? null : ((PullToRefreshBase) page().getView()).getRefreshableView();
        return list instanceof FspListingViewImpl ? ((FspListingViewImpl) list).getMainRecyclerView() : null;
    }

    @Test
    public void showPagerOpensTheShowWithItsEpisodes() throws Exception {
        launch();
        openShow();
        assertTrue(screen(), screen().contains("The Weekly Kick"));
    }

    private int bell() {
        ImageView bell = activity.findViewById(R.id.iv_show_subscribing);
        // 0 when the bell is missing or not VISIBLE, otherwise the resource its drawable was
        // created from.
        return bell == null || bell.getVisibility() != View.VISIBLE ? 0 : shadowOf(bell.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showSubscribingIsSavedAndTheBellFollows() throws Exception {
        launch();
        openShow();
        // The show starts unsubscribed, with a silent bell.
        waitFor("the bell", () -> bell() == R.drawable.ic_bell_normal_overlay_bg);
        clickShown(R.id.view_cover);
        waitFor("the subscribing dialog", () -> dialog() != null);
        // Confirming subscribes: the backend must hold show 21 for this device, and the bell must
        // ring.
        dialog().getDialog().findViewById(R.id.bt_yes).performClick();
        waitFor("the show saved", () -> Backend.showSubscriptions(P.getPushDeviceId()).contains(21)
                && bell() == R.drawable.ic_bell_ring_overlay_bg);
        // Opened again, the page reads the saved state.
        clickMenu(R.id.tv_competitions);
        // Leaving for the competitions list and opening the show again makes the page load its
        // state afresh.
        waitForPage(SectionListFragment.class);
        openShow();
        waitFor("the ringing bell", () -> bell() == R.drawable.ic_bell_ring_overlay_bg);
        // A subscribed show is unsubscribed at once.
        clickShown(R.id.view_cover);
        // Both the emptied backend list and the silent bell must hold.
        waitFor("the show removed", () -> Backend.showSubscriptions(P.getPushDeviceId()).isEmpty()
                && bell() == R.drawable.ic_bell_normal_overlay_bg);
    }

    private DialogFragment dialog() {
        return fragment(ShowSubscribingDialogFragment.class);
    }

    private void openCompetitionAlerts() throws Exception {
        openCompetition();
        // On the phone the cover opens the alerts as a page.
        clickShown(R.id.view_cover);
        waitForPage(CompetitionAlertFragment.class);
    }

    @Test
    public void competitionAlertsAreSavedToTheBackend() throws Exception {
        openCompetitionAlerts();
        // The backend starts with Match starts on, so these clicks turn it off and turn Results
        // and Rovers on.
        click("Match starts");
        click("Results");
        click("Rovers");
        click("Save");
        // The backend keeps two sets for competition 11, and after the save they must equal these.
        waitFor("the alerts saved", () -> Arrays.asList(Collections.singleton(2), Collections.singleton(102))
                .equals(Backend.competitionSubscriptions(P.getPushDeviceId(), 11)));
        waitForPage(SectionDetailsFragment.class);
        // After saving, the page returns to the details with a ringing bell.
        assertEquals(R.drawable.ic_bell_ring_overlay_bg, bell());
        // The alerts page shows what was saved.
        clickShown(R.id.view_cover);
        waitForPage(CompetitionAlertFragment.class);
        waitForText("Results");
        // Reopened, the switches read back the saved choices.
        assertEquals("false true false false true", switches("Match starts", "Results", "Harbour City FC", "Northfield United", "Rovers"));
    }

    private String switches(String... names) {
        StringBuilder states = new StringBuilder();
        for (String name : names) {
            // The switch sits in the parent of the name's text view; the name must be shown and
            // match exactly.
            View row = (View) find(activity.getWindow().getDecorView(), name).getParent();
            // Booleans joined by single spaces, in the order the names are given.
            states.append(states.length() == 0 ? "" : " ").append(((CompoundButton) row.findViewById(R.id.switch_option)).isChecked());
        }
        return states.toString();
    }

    @Test
    public void competitionAlertsFailingToSaveStayOpenForAnotherTry() throws Exception {
        openCompetitionAlerts();
        click("Results");
        String subscriptions = "http://api.fsp.example/api/v1/competitions/11/subscriptions";
        Backend.setFeedFailing(subscriptions, true);
        click("Save");
        // With the endpoint failing, the save shows the failure toast and leaves the alerts page
        // open.
        waitFor("the message", () -> activity.getString(R.string.competition_alert_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof CompetitionAlertFragment);
        // The stored sets are unchanged from the initial state.
        assertEquals(Arrays.asList(Collections.singleton(1), Collections.emptySet()), Backend.competitionSubscriptions(P.getPushDeviceId(), 11));
        Backend.setFeedFailing(subscriptions, false);
        // The same selection is saved on the second try, and the page then returns to the details.
        click("Save");
        waitFor("the alerts saved", () -> Arrays.asList(new HashSet<>(Arrays.asList(1, 2)), Collections.emptySet())
                .equals(Backend.competitionSubscriptions(P.getPushDeviceId(), 11)));
        waitForPage(SectionDetailsFragment.class);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletCompetitionAlertsDialogSavesAndTheBellFollows() throws Exception {
        launch();
        openFirst(R.id.tv_competitions);
        // The tablet's first competition starts with its alerts on, so the bell rings; `iv_cover`
        // opens the alerts as a dialog.
        waitFor("the ringing bell", () -> bell() == R.drawable.ic_bell_ring_overlay_bg);
        clickShown(R.id.iv_cover);
        waitFor("the alerts dialog", () -> alertsDialog() != null && find(alertsDialog(), "Match starts") != null);
        // Searches and clicks inside the dialog's own window, since a dialog's views are not under
        // the activity's decor view.
        click(find(alertsDialog(), "Match starts"));
        click(find(alertsDialog(), "Save"));
        // Turning off the only alert leaves both sets empty and closes the dialog, after which the
        // bell goes silent.
        waitFor("the alerts saved and the dialog closed", () -> alertsDialog() == null
                && Arrays.asList(Collections.emptySet(), Collections.emptySet())
                        .equals(Backend.competitionSubscriptions(P.getPushDeviceId(), 11)));
        waitFor("the silent bell", () -> bell() == R.drawable.ic_bell_normal_overlay_bg);
    }

    private View alertsDialog() {
        DialogFragment dialog = fragment(TitleBarContainerDialogFragment.class);
        // The decor view of the dialog's window, or null while no such fragment is added.
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void standingsTeamClickOpensTheTeamStats() throws Exception {
        openCompetition();
        click("STANDINGS");
        // the team shows in the fixtures too: click it on the standings page
        View page = find(activity.findViewById(R.id.pager_main), "PTS");
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        View team = find(page, "Rovers");
        // Climbs to the first ancestor with a listener, the team's row.
        while (!team.hasOnClickListeners()) {
            team = (View) team.getParent();
        }
        team.performClick();
        waitForPage(FootballTeamStatsFragment.class);
    }
}
