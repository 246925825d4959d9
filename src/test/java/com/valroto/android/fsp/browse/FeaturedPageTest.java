/*
 * Robolectric tests of the featured page on phone and tablet: category tabs and the pinned banner,
 * carousel rows, ads and the archive grid with Show more, banner and media clicks, and how empty,
 * failing or restored backend feeds show. Feed switches are set before `launch` so the first load
 * sees them.
 */
package com.valroto.android.fsp.browse;

import android.support.v4.app.DialogFragment;

import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.UpcomingMediaAlertFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the featured page. */
public class FeaturedPageTest extends BrowseTest {

    @Test
    public void phoneShowsOneTabPerCategoryWithThePinnedBannerFirst() throws Exception {
        launch();
        String screen = screen();
        // The tab labels come first, in order, followed directly by the pinned banner's title.
        assertTrue(screen, screen.startsWith("FEATURED\nHIGHLIGHTS\nLATEST NEWS\nCOMPETITIONS\nSHOWS\nMORE SPORT\nARCHIVE\nDerby day is coming\n"));
        assertTrue(screen, screen.contains("Cup night: extended highlights"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowsCarouselRowsAdsAndTheSectionGridWithShowMore() throws Exception {
        launch();
        String carousel = screen();
        // On the tablet the banner leads, and the first media title comes before the Highlights
        // header.
        assertTrue(carousel, carousel.startsWith("Derby day is coming\n")
                && carousel.indexOf("City v Rovers") < carousel.indexOf("Highlights"));
        String page = scanPage();
        assertTrue(page, page.contains("Open final: match point") && page.contains("Archive 3"));
        // Three distinct banners must have been laid out during the scan.
        assertEquals(3, adsSeen.size());
        // 20 distinct archive titles before Show more, 22 after it.
        assertEquals(page, 20, archived(page));
        scrollTo("Show more");
        click("Show more");
        assertEquals(22, archived(scanPage()));
    }

    /**
     * Counts distinct "Archive n" titles, so scanPage's repeats count once. For example, "Archive
     * 3" seen at five scroll positions counts as 1; the greedy `\d+` keeps "Archive 12" apart from
     * "Archive 1".
     */
    private static int archived(String text) {
        java.util.Set<String> titles = new java.util.HashSet<>();
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("Archive \\d+").matcher(text);
        while (matcher.find()) {
            titles.add(matcher.group());
        }
        return titles.size();
    }

    @Test
    public void bannerClickForwardsToItsDeepLink() throws Exception {
        launch();
        click("Derby day is coming");
        waitForPage(MediaPlaylistPagerFragment.class);
    }

    @Test
    public void mediaClickOpensThePlaylistAndAnUpcomingOneTheAlert() throws Exception {
        launch();
        click("City v Rovers: all the goals");
        waitForPage(MediaPlaylistPagerFragment.class);
        activity.onBackPressed();
        // 500 ms for the playlist to close before the tab is clicked.
        settle(500);
        click("HIGHLIGHTS");
        scrollTo("Derby day live");
        click("Derby day live");
        // Upcoming media open an alert dialog rather than a playlist, and the wait requires that
        // dialog to be showing.
        waitFor("the upcoming alert", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpcomingMediaAlertFragment && ((DialogFragment) f).getDialog().isShowing()));
    }

    @Test
    public void anEmptyOrFailingFeedLeavesTheOtherCategoriesShown() throws Exception {
        // The football feed returns nothing and the tennis articles feed fails; media from the
        // other feeds must still show.
        Backend.setFeedEmpty("http://feed.theplatform.com/f/fsp/football", true);
        Backend.setFeedFailing("http://nms.sports-app.example/api/articles/tennis", true);
        launch();
        String screen = screen();
        assertEquals(screen, 0, count(screen, "Cup night: extended highlights"));
        assertTrue(screen, screen.contains("City v Rovers: all the goals") && screen.contains("Open final: match point"));
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        Backend.setFeedEmpty("http://feed.theplatform.com/f/fsp/tennis", true);
        launch();
        click("MORE SPORT");
        // With the tennis feed empty at launch, the tab lacks this title. Refilling the feed
        // changes nothing until the refresh reloads it.
        assertEquals(0, count(screen(), "Open final: match point"));
        Backend.setFeedEmpty("http://feed.theplatform.com/f/fsp/tennis", false);
        pullToRefresh();
        waitForText("Open final: match point");
    }
}
