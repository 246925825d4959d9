/*
 * Exercises the sliding side menu of MainActivity. Each item must open a page of the expected
 * fragment type with the expected arguments, mark itself activated and close the menu. toggleMenu,
 * pick and open are static so other shell tests reuse them; they rely on the title bar's menu
 * button and on fixed 400 ms pauses for the menu to slide. Further tests cover clicking the item
 * that is already active, the alert badge count and the tablet menu width.
 */
package com.valroto.android.fsp.shell;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.presentation.fragment.HomePageFragment;
import com.valroto.android.fsp.presentation.fragment.LiveTvFragment;
import com.valroto.android.fsp.presentation.fragment.MyAlertFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.SimpleWebPageFragment;
import com.valroto.android.fsp.presentation.fragment.SportPageFragment;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: the side menu, toggled from the title bar, opens each page and highlights its item. */
public class SideMenuTest extends ShellTest {

    static void toggleMenu(MainActivity activity) throws Exception {
        // When a page shows no menu button in its title bar, a back press returns to the previous
        // page, which must have one.
        if (item(activity, R.id.iv_title_bar_menu) == null) {
            // a page with a back button in the title bar: back to the one before
            activity.onBackPressed();
            pause(400);
        }
        View button = item(activity, R.id.iv_title_bar_menu);
        // Climbs to the ancestor that is a direct child of the title bar and clicks that view
        // rather than the icon itself.
        while (button.getParent() != activity.getTitleBar()) {
            button = (View) button.getParent();
        }
        button.performClick();
        pause(400);
    }

    /** Opens the menu from the title bar and clicks the item. */
    static void pick(MainActivity activity, int id) throws Exception {
        toggleMenu(activity);
        // No wait follows the click; callers wait for whatever result they expect.
        item(activity, id).performClick();
    }

    /** Opens the menu from the title bar, clicks the item and waits for a page of the type. */
    static <T extends Fragment> T open(MainActivity activity, View item, Class<T> type) throws Exception {
        toggleMenu(activity);
        // The menu must be showing before the click and hidden once the page has loaded, so an
        // item that leaves the menu open fails here.
        assertTrue(activity.getPreparedSlidingMenu().isMenuShowing());
        item.performClick();
        // The page must also be resumed, not just added, so that its view and arguments are ready
        // to read.
        waitFor(type.getSimpleName(), () -> type.isInstance(page(activity)) && page(activity).isResumed());
        pause(400);
        assertFalse(activity.getPreparedSlidingMenu().isMenuShowing());
        return type.cast(page(activity));
    }

    private static String url(Fragment page) {
        return page.getArguments().getString("KEY_INIT_URL");
    }

    @Test
    public void eachItemOpensItsPageAndIsHighlighted() throws Exception {
        P.setAccessToken("token-1"); // live TV is for signed-in users
        MainActivity activity = launch();
        assertTrue(item(activity, R.id.tv_featured).isActivated());

        assertEquals("shows", open(activity, item(activity, R.id.tv_shows), SectionListFragment.class)
                .getArguments().getString("KEY_SECTION_TYPE"));
        assertTrue(item(activity, R.id.tv_shows).isActivated());
        assertFalse(item(activity, R.id.tv_featured).isActivated());
        open(activity, item(activity, R.id.tv_competitions), SectionListFragment.class);
        assertTrue(item(activity, R.id.tv_competitions).isActivated());
        // The expected URL is built from the same push device id in P that the page uses.
        assertEquals("http://tv.media-portal.example/listing/sg?deviceId=" + P.getPushDeviceId(),
                url(open(activity, item(activity, R.id.tv_channel_listing), SimpleWebPageFragment.class)));
        open(activity, item(activity, R.id.tv_live), LiveTvFragment.class);
        // The live item's highlight is waited for rather than asserted at once, since it may be
        // set after the page resumes.
        waitFor("the live item highlighted", () -> item(activity, R.id.tv_live).isActivated());
        open(activity, item(activity, R.id.rl_my_alerts), MyAlertFragment.class);
        assertTrue(item(activity, R.id.rl_my_alerts).isActivated());
        // Opening the alerts page activates the badge as well as its row.
        assertTrue(item(activity, R.id.tv_alert_badge).isActivated());
        assertEquals("http://help.sports-app.example/faq/sg",
                url(open(activity, item(activity, R.id.tv_help), SimpleWebPageFragment.class)));
        assertEquals("http://help.sports-app.example/feedback/sg",
                url(open(activity, item(activity, R.id.tv_feedback), SimpleWebPageFragment.class)));

        ViewGroup sports = (ViewGroup) item(activity, R.id.layout_sport_items);
        // Exactly three sport rows are expected. Each row's tag holds its PageEntity, whose name
        // must equal the row's text.
        assertEquals(3, sports.getChildCount());
        for (int i = 0; i < sports.getChildCount(); i++) {
            View sport = sports.getChildAt(i);
            open(activity, sport, SportPageFragment.class);
            waitFor("the sport item highlighted", sport::isActivated);
            assertEquals(((PageEntity) sport.getTag()).getName(), ((TextView) sport).getText().toString());
        }

        // Returning to Featured closes the walk and checks that its highlight comes back.
        open(activity, item(activity, R.id.tv_featured), HomePageFragment.class);
        assertTrue(item(activity, R.id.tv_featured).isActivated());
    }

    @Test
    public void theActiveItemOnlyClosesTheMenu() throws Exception {
        MainActivity activity = launch();
        // The fragment instance is kept so the test can check that clicking the active Featured
        // item leaves this same instance in place.
        Fragment featured = page(activity);
        toggleMenu(activity);
        item(activity, R.id.tv_featured).performClick();
        pause(400);

        assertFalse(activity.getPreparedSlidingMenu().isMenuShowing());
        assertTrue(featured == page(activity));
    }

    @Test
    public void alertBadgeCountsTopicsAndNotifications() throws Exception {
        MainActivity activity = launch();
        // The badge fills in after launch, so its text is polled until it reads exactly 3.
        waitFor("the badge", () -> "3".equals(((TextView) item(activity, R.id.tv_alert_badge)).getText().toString()));
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void tabletMenuHasItsFixedWidth() throws Exception {
        MainActivity activity = launch();
        open(activity, item(activity, R.id.tv_shows), SectionListFragment.class);
        toggleMenu(activity);

        // While the menu is open, child 1 of the sliding menu must be translated by exactly the
        // dimension's pixel size; the float translation is cast to int for the comparison.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_behind_width),
                (int) activity.getPreparedSlidingMenu().getChildAt(1).getTranslationX());
    }
}
