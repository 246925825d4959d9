package com.valroto.android.fsp.browse;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.CompetitionAlertFragment;
import com.valroto.android.fsp.presentation.fragment.FootballTeamStatsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.ShowSubscribingDialogFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Jobs 3, 4, 7 and 10: shows and competitions, their details and standings. */
public class SectionsTest extends BrowseTest {

    private void openCompetition() throws Exception {
        launch();
        clickMenu(R.id.tv_competitions);
        waitForPage(SectionListFragment.class);
        waitForText("MOTORSPORT");
        assertTrue(screen(), screen().contains("FOOTBALL\nMOTORSPORT\nTENNIS\nRUGBY\n"));
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        waitForText("Harbour City FC");
    }

    @Test
    public void phoneCompetitionPagerOpensTheDetailsWithCoverTabsAndFixtures() throws Exception {
        openCompetition();
        assertShows("Football\nPremier Football League\n1 Mar - 30 Jun\nFIXTURES\nSTANDINGS\nSTATS\n",
                "FullTime\nHarbour City FC\n2\n1\nNorthfield United\n");
    }

    @Test
    public void showPagerOpensTheShowWithItsEpisodes() throws Exception {
        launch();
        clickMenu(R.id.tv_shows);
        waitForPage(SectionListFragment.class);
        waitForText("MOTORSPORT");
        clickShown(R.id.iv_thumbnail);
        waitForPage(SectionDetailsFragment.class);
        waitForText("The Weekly Kick: episode 12");
        assertTrue(screen(), screen().contains("The Weekly Kick"));
    }

    @Test
    public void showCoverClickOpensTheSubscribingDialog() throws Exception {
        launch();
        clickMenu(R.id.tv_shows);
        waitForPage(SectionListFragment.class);
        clickShown(R.id.iv_thumbnail);
        waitForText("The Weekly Kick: episode 12");
        clickShown(R.id.view_cover);
        waitFor("the subscribing dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShowSubscribingDialogFragment));
    }

    @Test
    public void competitionCoverClickOpensTheCompetitionAlerts() throws Exception {
        openCompetition();
        clickShown(R.id.view_cover);
        waitForPage(CompetitionAlertFragment.class);
    }

    @Test
    public void standingsTeamClickOpensTheTeamStats() throws Exception {
        openCompetition();
        click("STANDINGS");
        click("Rovers");
        waitForPage(FootballTeamStatsFragment.class);
    }
}
