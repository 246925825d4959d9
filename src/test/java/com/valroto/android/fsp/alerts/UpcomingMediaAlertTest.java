/*
 * Tests the alert dialog of an upcoming media item on the home page's Highlights tab. openAlert
 * clicks the media row and waits for an UpcomingMediaAlertFragment that has a dialog. remind then
 * presses its remind button and waits until the backend's topic list holds the topic. badge reads
 * the bell drawable on the row, so the tests can check that the list follows the subscription.
 * MyAlertTest reuses remind to set up its data.
 */
package com.valroto.android.fsp.alerts;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.articles.Screens;
import com.valroto.android.fsp.presentation.fragment.UpcomingMediaAlertFragment;
import com.valroto.android.fsp.presentation.view.SlidingSharingOptionsListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpcomingMediaAlertTest extends AppTest {

    static UpcomingMediaAlertFragment openAlert(MainActivity activity, String title) throws Exception {
        waitFor("the media", () -> mediaRow(activity, title) != null);
        // Looks the row up again after the wait, because each mediaRow call reselects the tab and
        // may scroll the list.
        mediaRow(activity, title).performClick();
        UpcomingMediaAlertFragment[] alert = new UpcomingMediaAlertFragment[1];
        waitFor("the upcoming media alert", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose dialog already exists counts, so callers can read the
                // dialog's views at once.
                if (fragment instanceof UpcomingMediaAlertFragment && ((UpcomingMediaAlertFragment) fragment).getDialog() != null) {
                    alert[0] = (UpcomingMediaAlertFragment) fragment;
                }
            }
            return alert[0] != null;
        });
        return alert[0];
    }

    /** Opens the alert of the upcoming media and sets its reminder. */
    static UpcomingMediaAlertFragment remind(MainActivity activity, String title) throws Exception {
        UpcomingMediaAlertFragment alert = openAlert(activity, title);
        alert.getDialog().findViewById(R.id.tv_remind).performClick();
        // Returns only once the device's topics hold unique_id m9.
        waitFor("the topic saved", () -> Alerts.api("topics.json").contains("\"unique_id\":\"m9\""));
        return alert;
    }

    /** The row of the media on the home page's Highlights tab. */
    static View mediaRow(MainActivity activity, String title) {
        View tab = Screens.findText(activity.getWindow().getDecorView(), "HIGHLIGHTS");
        // Clicks HIGHLIGHTS when it is shown, then lets listRow scroll the lists until a row shows
        // title. The result is null when no row does.
        if (tab != null) tab.performClick();
        return Screens.listRow(activity.getWindow().getDecorView(), title);
    }

    /** The bell the row of the media shows. */
    static int badge(MainActivity activity, String title) {
        ImageView icon = mediaRow(activity, title).findViewById(R.id.iv_lock);
        // Gives the drawable resource id that Robolectric recorded, which the tests compare with
        // the bell drawables.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void remindSubscribesAndUnsubscribesTheTopicAndSharesTheMedia() throws Exception {
        MainActivity activity = LaunchTest.launch();
        // Before any reminder is set, the row shows the plain bell.
        waitFor("the plain bell", () -> mediaRow(activity, "Derby day live") != null && badge(activity, "Derby day live") == R.drawable.ic_bell_normal_overlay_bg);
        UpcomingMediaAlertFragment alert = remind(activity, "Derby day live");
        View remind = alert.getDialog().findViewById(R.id.tv_remind);
        waitFor("the ringing bell", () -> badge(activity, "Derby day live") == R.drawable.ic_bell_ring_overlay_bg);
        // A second click on the same remind button unsubscribes. Both the backend's list and the
        // badge must return to their first state.
        remind.performClick();
        waitFor("the topic removed", () -> Alerts.api("topics.json").equals("[]"));
        waitFor("the plain bell", () -> badge(activity, "Derby day live") == R.drawable.ic_bell_normal_overlay_bg);

        // Share opens the sliding sharing list inside the dialog's own window, so the search
        // starts at that window's decor view.
        alert.getDialog().findViewById(R.id.tv_share).performClick();
        View window = alert.getDialog().getWindow().getDecorView();
        assertTrue(!Screens.find(window, SlidingSharingOptionsListView.class).isEmpty());
    }

    @Test
    public void aFailedSubscriptionSaysSoAndLetsTheUserTryAgain() throws Exception {
        // Makes the subscribe endpoint fail before launch. The first remind click must then show
        // the failure toast, enable the button again, save no topic and keep the plain bell.
        Backend.setFeedFailing(FspApp.getInstance().getString(R.string.api_base_url) + "api/v1/topics/subscribe", true);
        MainActivity activity = LaunchTest.launch();
        UpcomingMediaAlertFragment alert = openAlert(activity, "Derby day live");
        View remind = alert.getDialog().findViewById(R.id.tv_remind);
        remind.performClick();
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null && remind.isEnabled());
        assertEquals(activity.getString(R.string.alert_subscribing_failed_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", Alerts.api("topics.json"));
        assertEquals(R.drawable.ic_bell_normal_overlay_bg, badge(activity, "Derby day live"));
    }
}
