package com.valroto.android.fsp.browse;

import android.support.v4.view.ViewPager;
import android.view.View;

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
        // once the fixtures' media have loaded, the list jumps to the day of the next match
        waitForText("Fri, Jan 01 2100");
        assertShows("Football\nPremier Football League\n1 Mar - 30 Jun\nFIXTURES\nSTANDINGS\nSTATS\n",
                "Fri, Jan 01 2100\n8 AM\nCity Athletic\n-\n-\nRovers\n");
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
        // the team shows in the fixtures too: click it on the standings page
        View page = find(activity.findViewById(R.id.pager_main), "PTS");
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        View team = find(page, "Rovers");
        while (!team.hasOnClickListeners()) {
            team = (View) team.getParent();
        }
        team.performClick();
        waitForPage(FootballTeamStatsFragment.class);
    }
}
