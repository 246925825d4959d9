/*
 * Drives the competition pages through the UI under Robolectric, mostly for a motorsport
 * competition. Helpers launch the app, go through the competitions menu to a sport's competition
 * and one of its tabs, and the tests check the tables, the icon at the end of each calendar row,
 * and what a row click opens. Rows are found by their text and then climbed either to the nearest
 * ancestor with a click listener or to the item directly inside the RecyclerView. Phone tests use
 * upper-case tab titles and a drawn wait, while tablet tests, run with the TABLET qualifier, use
 * title-case tabs and reach the competition through the grid that follows the sport's header. One
 * test reads a view holder's listener by reflection to check that it is registered on the default
 * EventBus while the calendar shows and unregistered after leaving.
 */
package com.valroto.android.fsp.browse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.F1ProfileFragment;
import com.valroto.android.fsp.presentation.fragment.F1RoundDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.UpcomingMediaAlertFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 8: a motorsport competition's tables and its F1 calendar. */
public class F1PagesTest extends BrowseTest {

    /** Opens the competition of the sport's tab on the competitions page and waits for its tabs. */
    private void openCompetition(String sport, String tab) throws Exception {
        launch();
        clickMenu(R.id.tv_competitions);
        waitForPage(SectionListFragment.class);
        click(sport);
        // A second of drawing follows both the sport click and the tab click, so the tab's page is
        // in place before the caller looks for text.
        drawWhile(1000);
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        click(tab);
        drawWhile(1000);
    }

    /** Draws the window while time passes, so the pagers' scrolls run as on a screen. */
    private void drawWhile(long millis) throws Exception {
        // The 10 by 10 bitmap only gives the canvas a target; nothing reads its pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Steps of 50 ms: for 1000 ms that is 20 rounds of settle and draw.
        for (long t = 0; t < millis; t += 50) {
            settle(50);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Opens the calendar, checks the icon at the end of the round's row and clicks the row;
     * returns the row.
     */
    private View clickRound(String round, int icon) throws Exception {
        openCompetition("MOTORSPORT", "CALENDAR");
        scrollTo(round);
        View row = find(activity.getWindow().getDecorView(), round);
        // Climbs from the round's text to the nearest ancestor with a click listener, which is the
        // view that is checked, clicked and returned.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // The icon is checked before the click, while the calendar is still the page on screen.
        assertEquals(icon, icon(row));
        row.performClick();
        return row;
    }

    /** The resource of the icon at the end of a calendar row. */
    private static int icon(View row) {
        // Robolectric's shadow reports the resource id the drawable was created from, so the
        // result compares directly with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_next)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phoneTablesShowATablePerFeedAndARowOpensTheDriversProfile() throws Exception {
        openCompetition("MOTORSPORT", "TABLES");
        waitForText("Falcon Racing");
        // On the phone, the visible text runs through the feed titles as tabs, then the first
        // table's header, then its rows, in this order.
        assertShows("Drivers\nWins\nLine-ups\nPos\nName\nTeam\nPoints\n1\nK. Arden\nFalcon Racing\n50\n2\nL. Moreau\nAzure GP\n36\n");
        click("Wins");
        waitForText("Name\nWins\nK. Arden\n2\nL. Moreau\n0\n");
        // A feed of several tables shows each as a group of its entries.
        click("Line-ups");
        waitForText("Falcon Racing\nK. Arden\nUnited Kingdom\nP. Quinn\nIreland\nAzure GP\nL. Moreau\nFrance\n");
        click("Drivers");
        // Back on the Drivers table, clicking a row by its team text opens the profile of that
        // row's driver.
        click("Azure GP");
        waitForPage(F1ProfileFragment.class);
        waitForText("French");
    }

    @Test
    public void theOnlyTableOfItsSubPageHasNoClickableRows() throws Exception {
        openCompetition("FOOTBALL", "STATS");
        waitForText("A. Tan");
        // Football's stats tab is used because its sub page has a single table, whose rows must
        // carry no click listener.
        assertFalse(find(activity.getWindow().getDecorView(), "A. Tan").hasOnClickListeners());
    }

    @Test
    public void phoneCalendarRoundWithAWinnerOpensItsDetails() throws Exception {
        clickRound("Mountain Grand Prix", R.drawable.arrow_right_gray);
        waitForPage(F1RoundDetailsFragment.class);
        waitForText("+4.2s");
        assertEquals("Mountain Grand Prix", activity.getTitleBar().getTitle());
    }

    @Test
    public void calendarRoundWithNeitherWinnerNorVideoIsDisabled() throws Exception {
        openCompetition("MOTORSPORT", "CALENDAR");
        scrollTo("Desert Grand Prix");
        View row = find(activity.getWindow().getDecorView(), "Desert Grand Prix");
        // Climbs to the item directly inside the RecyclerView, because the enabled state and the
        // listener are checked on the whole item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Fails if the item is either enabled or has a listener.
        assertFalse(row.isEnabled() || row.hasOnClickListeners());
        // INVISIBLE rather than GONE, so the icon's space is kept while nothing is shown.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void calendarRoundWithItsRaceVideoPlaysIt() throws Exception {
        clickRound("Grand Prix of the Bay", R.drawable.bt_play);
        waitFor("the playlist", () -> fragment(MediaPlaylistPagerFragment.class) != null);
        waitForText("Grand Prix of the Bay: race review");
    }

    @Test
    public void calendarUpcomingRoundOpensItsAlertAndItsBellFollowsTheReminder() throws Exception {
        View row = clickRound("Harbour Grand Prix", R.drawable.ic_bell_normal_white_bg);
        // The fragment can be found before its dialog exists, so both are waited for before the
        // remind button is clicked.
        waitFor("the alert", () -> fragment(UpcomingMediaAlertFragment.class) != null
                && fragment(UpcomingMediaAlertFragment.class).getDialog() != null);
        fragment(UpcomingMediaAlertFragment.class).getDialog().findViewById(R.id.tv_remind).performClick();
        // After remind, the same row's icon must switch to the ringing bell without the calendar
        // being reloaded.
        waitFor("the ringing bell", () -> icon(row) == R.drawable.ic_bell_ring_white_bg);

        // leaving the calendar takes the row's bell off the bus
        View item = row;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        // The listener is read by reflection from the row's view holder, which is found through
        // the RecyclerView that owns the item.
        Object bell = ReflectionHelpers.getField(((RecyclerView) item.getParent()).getChildViewHolder(item),
                "topicSubscribingListener");
        assertTrue(EventBus.getDefault().isRegistered(bell));
        // Back returns to the competitions list; once that page shows, the calendar holder's
        // listener must be off the bus.
        activity.onBackPressed();
        waitForPage(SectionListFragment.class);
        assertFalse(EventBus.getDefault().isRegistered(bell));
    }

    /** On a tablet: opens the motorsport competition from the competitions page at the tab. */
    private void openTabletCompetition(String tab) throws Exception {
        launch();
        clickMenu(R.id.tv_competitions);
        waitForPage(SectionListFragment.class);
        waitForText("Motorsport");
        View header = find(activity.getWindow().getDecorView(), "Motorsport");
        ViewGroup list = (ViewGroup) header.getParent();
        // The grid of the sport's competitions follows its header.
        View thumbnail = list.getChildAt(list.indexOfChild(header) + 1).findViewById(R.id.iv_thumbnail);
        // The thumbnail found in the grid may not hold the listener itself, so it is climbed to
        // its clickable ancestor.
        while (!thumbnail.hasOnClickListeners()) {
            thumbnail = (View) thumbnail.getParent();
        }
        thumbnail.performClick();
        waitForPage(SectionDetailsFragment.class);
        // No drawWhile follows the tab click here; the callers wait on the tab's text instead.
        click(tab);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletTablesShowSubTabsPerFeedAndARowOpensTheDriversProfile() throws Exception {
        openTabletCompetition("Tables");
        waitForText("Drivers\nWins\nLine-ups\nPos\nName\nTeam\nPoints\n1\nK. Arden\nFalcon Racing\n50\n");
        click("Wins");
        waitForText("Line-ups\nName\nWins\nK. Arden\n2\n");
        // On a tablet, the driver's name itself is clicked to open the profile.
        click("L. Moreau");
        waitForPage(F1ProfileFragment.class);
        waitForText("Quick in the mountains.");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletCalendarRoundWithAWinnerOpensItsDetails() throws Exception {
        openTabletCompetition("Calendar");
        click("Mountain Grand Prix");
        waitForPage(F1RoundDetailsFragment.class);
        waitForText("+4.2s");
    }
}
