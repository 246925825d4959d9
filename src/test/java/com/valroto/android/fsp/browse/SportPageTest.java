/*
 * Checks the sport page reached from the menu or from a deep link. The tests cover its tab titles,
 * the interstitial ad it shows and closes, the screen-view and swipe analytics entries, and that
 * first-media events are posted on the EventBus. A FirstMedia subscriber is registered before the
 * menu click and unregistered before its list is read. The interstitial's state is read by
 * reflection from the page's ad manager, and the phone and tablet ad units are told apart by their
 * ids.
 */
package com.valroto.android.fsp.browse;

import android.support.v4.view.ViewPager;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.FirstMediaFetchedEvent;
import com.valroto.android.fsp.presentation.fragment.SportPageFragment;
import com.garderio.media.common.presentation.model.Media;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: a sport page. */
public class SportPageTest extends BrowseTest {

    @Test
    public void menuOpensTheSportPageWithItsTabsInterstitialAndSectionLogging() throws Exception {
        launch();
        FirstMedia first = new FirstMedia();
        EventBus.getDefault().register(first);
        clickMenu("Football");
        waitForPage(SportPageFragment.class);
        waitForText("INTERVIEWS");
        // The title comes first, then the tabs in order; the whole screen is the failure message.
        assertTrue(screen(), screen().startsWith("Football\nFEATURED\nHIGHLIGHTS\nINTERVIEWS\nNEWS\nCOMPETITIONS\nSHOWS\n"));
        waitFor("the interstitial shown and closed", () -> interstitialClosed("/6499/fsp/interstitial"));
        waitFor("the section view", () -> analytics().contains("ScreenView: Football - Featured"));
        click("NEWS");
        waitFor("the swipe", () -> analytics().contains("ScreenView: Football - News")
                && analytics().contains("Section: Scroll - Left"));
        // each section's first page of media tells its first media
        EventBus.getDefault().unregister(first);
        assertFalse(first.medias.isEmpty());
    }

    /** Takes the media of the first-media events. */
    public static class FirstMedia {
        final List<Media> medias = new ArrayList<>();

        public void onEvent(FirstMediaFetchedEvent event) {
            medias.add(event.getMedia());
        }
    }

    @Test
    public void deepLinkOpensTheSportPageAtItsSubPage() throws Exception {
        launch();
        openDeepLink("foxsportsplay://open?source=sports&id=1&sub_id=113");
        waitForPage(SportPageFragment.class);
        waitForText("INTERVIEWS");
        ViewPager pager = page().getView().findViewById(R.id.view_pager);
        // Item 3 is the fourth tab, the news page that the link opens at.
        waitFor("the News tab", () -> pager.getCurrentItem() == 3);
        waitForText("Harbour City go top");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowsTheSectionsWithoutSectionLogging() throws Exception {
        launch();
        clickMenu("Football");
        waitForPage(SportPageFragment.class);
        waitForText("Interviews");
        waitFor("the interstitial shown and closed", () -> interstitialClosed("/6499/fsp/interstitial_tablet"));
        // No section's screen view may be logged on a tablet, whichever section it is.
        assertFalse(analytics().toString(), analytics().toString().contains("ScreenView: Football - "));
    }

    private boolean interstitialClosed(String adUnit) {
        Object manager = ReflectionHelpers.getField(page(), "interstitialAdManager");
        Object ad = ReflectionHelpers.getField(manager, "mPublisherInterstitialAd");
        // Returns true only when an ad exists, was made for this ad unit, and the manager's
        // hasClosed flag is set; before the ad is created the check is simply false.
        return ad != null && adUnit.equals(ReflectionHelpers.callInstanceMethod(ad, "getAdUnitId"))
                && (Boolean) ReflectionHelpers.getField(manager, "hasClosed");
    }
}
