/*
 * Opens F1 driver and team profiles by posting the table-click event on the default EventBus, then
 * checks the text each profile shows. openProfile waits until the content fragment is an
 * F1ProfileFragment showing the expected name. When the profile is a RecyclerView, it scrolls to
 * the last row and appends the screen text again, so rows below the fold are included. The tablet
 * test also checks that a name the search cannot find leaves a profile page with no details.
 */
package com.valroto.android.fsp.stats;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.presentation.event.OnSimpleTableItemClicked;
import com.valroto.android.fsp.presentation.fragment.F1ProfileFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import static com.valroto.android.fsp.stats.FootballMatchStatsTest.content;
import static com.valroto.android.fsp.stats.FootballTeamStatsTest.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class F1ProfileTest extends AppTest {

    /**
     * Clicks a row of an F1 table of the given feed type, waits for the profile to show the name
     * and returns the text of its rows, scrolled through to the description.
     */
    private static String openProfile(final MainActivity activity, String name, String feedType, final String shownName)
            throws Exception {
        // The event carries the name as the table gives it, plus the feed type that selects driver
        // or team. The shown name is passed separately because it can differ, as in letter case in
        // the first test.
        EventBus.getDefault().post(new OnSimpleTableItemClicked(name, feedType));
        waitFor(name + "'s profile", () -> content(activity) instanceof F1ProfileFragment
                && screen(activity).contains(shownName));
        String text = screen(activity);
        View profile = content(activity).getView();
        // Only a RecyclerView profile needs scrolling; other layouts are read in one pass.
        // Scrolling to the last adapter position and advancing 100 ms binds the lower rows, and
        // appending keeps the text of the upper rows, so lines may repeat in the result.
        if (profile instanceof RecyclerView) {
            ((RecyclerView) profile).scrollToPosition(((RecyclerView) profile).getAdapter().getItemCount() - 1);
            advance(100);
            text += screen(activity);
        }
        return text;
    }

    @Test
    public void phoneShowsADriversAndATeamsProfile() throws Exception {
        MainActivity activity = LaunchTest.launch();
        String driver = openProfile(activity, "k. arden", "F1 Drivers Feed", "K. Arden");
        assertTrue(driver, driver.contains("K. Arden") && driver.contains("Falcon Racing")
                && driver.contains("British") && driver.contains("Leeds")
                && driver.contains("Two-time winner around the bay."));

        String team = openProfile(activity, "Falcon Racing", "F1 Teams Feed", "Silverton");
        assertTrue(team, team.contains("Silverton") && team.contains("R. Hale") && team.contains("K. Arden, P. Quinn")
                && team.contains("Falcon V6") && team.contains("1998") && team.contains("A works team."));
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void tabletKeepsLoadingForAnUnknownDriverAndShowsAKnownOne() throws Exception {
        final MainActivity activity = LaunchTest.launch();
        // Posts a name the feed cannot match and waits 1.5 s of real time. The page must still be
        // a profile but carry no Nationality label, meaning no driver details were filled in.
        EventBus.getDefault().post(new OnSimpleTableItemClicked("Z. Nobody", "F1 Drivers Feed"));
        final long end = System.currentTimeMillis() + 1500;
        waitFor("the search", () -> System.currentTimeMillis() > end);
        assertTrue(content(activity) instanceof F1ProfileFragment);
        String unknown = screen(activity);
        assertFalse(unknown, unknown.contains("Nationality"));

        // A known driver must still open on the same activity after the failed search.
        String driver = openProfile(activity, "L. Moreau", "F1 Drivers Feed", "L. Moreau");
        assertTrue(driver, driver.contains("Quick in the mountains.") && driver.contains("Azure GP") && driver.contains("Lyon"));
    }
}
