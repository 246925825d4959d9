/*
 * Opens the details of an F1 calendar round by posting OnClickF1Calendar with a round built from a
 * small row map. It then checks the title bar and the result table the details fragment shows.
 * openRound launches a fresh activity on each call and waits until the given text appears. A test
 * can therefore pass on either a table cell or the empty message.
 */
package com.valroto.android.fsp.stats;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.presentation.event.OnClickF1Calendar;
import com.valroto.android.fsp.presentation.fragment.F1RoundDetailsFragment;
import com.valroto.android.fsp.presentation.model.F1Round;

import org.junit.Test;

import java.util.LinkedHashMap;

import de.greenrobot.event.EventBus;

import static com.valroto.android.fsp.stats.FootballMatchStatsTest.content;
import static com.valroto.android.fsp.stats.FootballMatchStatsTest.row;
import static com.valroto.android.fsp.stats.FootballTeamStatsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class F1RoundDetailsTest extends AppTest {

    /** Clicks a round of the F1 calendar and waits for its details to show the text. */
    private static MainActivity openRound(String roundId, String name, final String shown) throws Exception {
        final MainActivity activity = LaunchTest.launch();
        // row builds the key and value map the round is made from; copying it into a new
        // LinkedHashMap keeps the key order and gives F1Round a separate map.
        F1Round round = new F1Round(new LinkedHashMap<>(row("round_id", roundId, "name", name, "first_place", "K. Arden")));
        EventBus.getDefault().post(new OnClickF1Calendar(round));
        waitFor("the round details", () -> content(activity) instanceof F1RoundDetailsFragment
                && screen(activity).contains(shown));
        // The title bar must show the round name the event carried.
        assertEquals(name, activity.getTitleBar().getTitle());
        return activity;
    }

    @Test
    public void calendarRoundShowsItsResultTable() throws Exception {
        MainActivity activity = openRound("r1", "Grand Prix of the Bay", "1:32:10");
        String table = visibleText(content(activity).getView());
        // visibleText lists the cells one per line with the header first. The prefix therefore
        // fixes both the column order and the first two rows in finishing order.
        assertTrue(table, table.startsWith("Pos\nDriver\nTeam\nTime\n1\nK. Arden\nFalcon Racing\n1:32:10\n2\nL. Moreau\n"));
    }

    @Test
    public void aPageWhoseViewIsRebuiltWhileTheRoundLoadsShowsTheTable() throws Exception {
        final MainActivity activity = LaunchTest.launch();
        F1Round round = new F1Round(new LinkedHashMap<>(row("round_id", "r1", "name", "Grand Prix of the Bay", "first_place", "K. Arden")));
        EventBus.getDefault().post(new OnClickF1Calendar(round));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Running pending transactions first makes content() return the new details page. The page
        // is then detached and reattached to rebuild its view while the round may still be
        // loading.
        fragments.executePendingTransactions();
        Fragment page = content(activity);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // The rebuilt view must still receive the table; the sleep and the advance then give any
        // late load callback the chance to run.
        waitFor("the round details", () -> screen(activity).contains("1:32:10"));
        Thread.sleep(500);
        advance(100);
    }

    @Test
    public void roundTheSearchDoesNotFindShowsTheEmptyMessage() throws Exception {
        // r9 is a round the search finds nothing for, so the page must show the empty message
        // instead of a table.
        openRound("r9", "Night Grand Prix", "No information for this round yet.");
    }
}
