/*
 * Checks two behaviours of the shell. The first is a live-content prompt that depends on the
 * country the backend reports. The second is the set of Firebase analytics events that navigation,
 * sign-out and a notification launch produce. The prompt tests set the country before launch, then
 * pick live TV or post a ClickToPlayMediaEvent on the default EventBus, and look for either the
 * dialog or the player page. The analytics tests record how many events were logged before acting
 * and search only the later ones, matching each by name, action and a piece of a dimension.
 */
package com.valroto.android.fsp.shell;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.garderio.media.authkit.fox.models.LoggedInUserInfo;
import com.valroto.android.fsp.presentation.event.ClickToPlayMediaEvent;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.fragment.ShutdownLiveContentDialog;
import com.valroto.android.fsp.push.FspFcmListenerService;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.event.EventBus;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the shutdown-live prompt and the analytics the shell sends. */
public class ShutdownAndAnalyticsTest extends ShellTest {

    @Test
    public void liveTvInAShutDownCountryShowsThePromptThatOpensItsLink() throws Exception {
        // Both are set before launch, so the shell starts with this country and a signed-in token.
        Backend.setCountry("ZZ");
        P.setAccessToken("token-1");
        MainActivity activity = launch();
        SideMenuTest.pick(activity, R.id.tv_live);
        waitFor("the prompt", () -> dialog(ShutdownLiveContentDialog.class) != null);

        ShutdownLiveContentDialog prompt = dialog(ShutdownLiveContentDialog.class);
        assertTrue(dialogText(), dialogText().contains("This app is closing in your country."));
        // Empties the queue of started activities so that the next one read is the Intent the
        // submit button starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { // the permission request
        }
        prompt.findViewById(R.id.tv_submit_button).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newapp", open.getDataString());
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void liveMediaClickInACountryWithoutShutdownGoesOnToPlay() throws Exception {
        MainActivity activity = launch();
        // A free live media with a guid is enough for the click event. With no shutdown country
        // set, it leads to the player page and no prompt appears.
        FspMedia live = new FspMedia();
        live.setGuid("m1");
        live.setIsLive(true);
        live.setIsFree(true);
        EventBus.getDefault().post(new ClickToPlayMediaEvent(live));

        waitFor("the player", () -> page(activity) instanceof MediaPlaylistPagerFragment);
        assertNull(dialog(ShutdownLiveContentDialog.class));
    }

    @Test
    public void liveMediaClickInAShutDownCountryShowsThePrompt() throws Exception {
        Backend.setCountry("ZZ");
        MainActivity activity = launch();
        // Unlike the test above, this media is not marked free. In the shutdown country the click
        // stops at the prompt, so the player page never replaces the current one.
        FspMedia live = new FspMedia();
        live.setGuid("m1");
        live.setIsLive(true);
        EventBus.getDefault().post(new ClickToPlayMediaEvent(live));

        waitFor("the prompt", () -> dialog(ShutdownLiveContentDialog.class) != null);
        assertTrue(!(page(activity) instanceof MediaPlaylistPagerFragment));
    }

    /** The Firebase events logged since the index, as "name: bundle". */
    private static String eventsSince(int from) {
        StringBuilder out = new StringBuilder();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getLoggedEvents();
        // subList from the saved index leaves out the events logged before the test acted; from
        // must not exceed the current count, or subList throws.
        for (Pair<String, Bundle> event : events.subList(from, events.size())) {
            out.append(event.first).append(": ").append(event.second).append('\n');
        }
        return out.toString();
    }

    private static boolean logged(int from, String name, String action, String dimension) {
        for (String event : eventsSince(from).split("\n")) {
            // The action must be followed by a comma or a closing brace, so that Action=Open does
            // not match a line holding Action=Open Menu. The dimension is matched anywhere in the
            // line, so callers pass a piece of it such as =user-1.
            if (event.startsWith(name + ":") && (event.contains("Action=" + action + ",") || event.contains("Action=" + action + "}")) && event.contains(dimension)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void navigationAndSignOutReachTheAnalyticsWithTheirDimensions() throws Exception {
        P.setAccessToken("token-1");
        P.setLoggedInUserInfo(new LoggedInUserInfo("user-1", "Cable One", "token-1"));
        MainActivity activity = launch();
        // Counting from here leaves out the events the launch itself logged.
        int from = FirebaseAnalytics.getLoggedEvents().size();

        SideMenuTest.open(activity, item(activity, R.id.tv_shows), SectionListFragment.class);
        SideMenuTest.pick(activity, R.id.tv_sign_in);
        // Gives sign-out time to run and log its event before the events are read.
        pause(300);

        String events = eventsSince(from);
        assertTrue(events, logged(from, "Navigation", "Open", "=user-1"));
        assertTrue(events, logged(from, "Navigation", "Select Item - Shows", "D_MediaTitle"));
        assertTrue(events, logged(from, "Authentication", "Logout", "=Cable One"));
    }

    @Test
    public void launchFromANotificationIsLogged() throws Exception {
        int from = FirebaseAnalytics.getLoggedEvents().size();
        Intent intent = DeepLinkTest.link("foxsportsplay://open?source=shows");
        // The notification category marks this launch as coming from a notification, which is what
        // the Notification event checked below records.
        intent.addCategory(FspFcmListenerService.CATEGORY_NOTIFICATION_INTENT);
        MainActivity activity = start(intent).get();
        waitFor("the shows", () -> page(activity) instanceof SectionListFragment);

        // The event carries the full link in its action and HOME as its media title dimension.
        assertTrue(eventsSince(from), logged(from, "Notification", "Launch - foxsportsplay://open?source=shows", "D_MediaTitle=HOME"));
    }
}
