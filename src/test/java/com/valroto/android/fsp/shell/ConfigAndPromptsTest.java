/*
 * Starts MainActivity under Robolectric and checks what start-up shows. Before each start, a test
 * sets Backend to fail a feed or to return a given setting, or writes stored values. It then
 * checks for the maintenance image, the config-load-failed dialog, the splash interstitial and
 * reminder setup, the sunset screens, the force update dialog and the live TV menu item. start,
 * launch, waitFor, dialog, dialogText, press, item, screen, advance and find come from ShellTest.
 */
package com.valroto.android.fsp.shell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.presentation.fragment.ForceUpdateDialog;
import com.valroto.android.fsp.presentation.fragment.ReminderSetupFragment;
import com.valroto.android.fsp.util.P;

import org.junit.Test;

import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: config load failures, the interstitial after the splash, settings prompts. */
public class ConfigAndPromptsTest extends ShellTest {

    /**
     * Matches the image by the resource its drawable was created from, not by view id, and returns
     * null when no such image is shown.
     */
    private static View maintenanceView(MainActivity activity) {
        return find(activity.getWindow().getDecorView(), view -> view instanceof ImageView
                && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.maintenance_mode);
    }

    @Test
    public void editionsDownOnFirstRunShowMaintenanceAndAFailedDialogThatFinishes() throws Exception {
        // No edition is stored in this test, unlike the next one, and the failure ends in the
        // dialog.
        Backend.setEditionsFailing(true);
        MainActivity activity = start().get();
        waitFor("the config-load-failed dialog", () -> dialog(AlertDialog.class) != null);

        assertNotNull(maintenanceView(activity));
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.dialog_config_load_failed_message)));
        press(dialog(AlertDialog.class), DialogInterface.BUTTON_POSITIVE);
        // The positive button finishes the activity instead of retrying.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editionsDownWithAStoredEditionShowMaintenanceAndStartUpGoesOn() throws Exception {
        // An edition stored before start lets start-up go on despite the failing editions call:
        // the maintenance image still shows, but no dialog appears.
        P.setSelectedEdition(new Gson().fromJson("{\"id\":1,\"code\":\"SG\",\"edition\":\"Singapore\",\"languageCode\":\"en\"}",
                EditionEntity.class));
        Backend.setEditionsFailing(true);
        MainActivity activity = start().get();
        // The live TV menu item appearing means start-up got past config loading.
        waitFor("the side menu", () -> item(activity, R.id.tv_live) != null);

        assertNotNull(maintenanceView(activity));
        assertNull(dialog(AlertDialog.class));
    }

    @Test
    public void geoIpDownStillLoadsTheEditionsAndStartsUp() throws Exception {
        // A failing geo IP feed alone must not block start-up, unlike the failing languages feed
        // in the next test.
        Backend.setFeedFailing("http://geo.fsp.example/", true);
        MainActivity activity = start().get();
        waitFor("the side menu", () -> item(activity, R.id.tv_live) != null);

        assertNull(dialog(AlertDialog.class));
    }

    @Test
    public void languageDownShowsTheFailedDialog() throws Exception {
        Backend.setFeedFailing("http://api.fsp.example/api/v1/languages/", true);
        MainActivity activity = start().get();
        waitFor("the config-load-failed dialog", () -> dialog(AlertDialog.class) != null);

        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.dialog_config_load_failed_message)));
    }

    @Test
    public void splashAdUnitShowsTheInterstitialThenTheReminderSetupOnce() throws Exception {
        // Resetting lastShownAdUnitId to null first means the assertion only sees an ad shown by
        // this launch.
        P.setBatchSettingValues(Collections.singletonMap("PREF_SETTING_SPLASH_AD_ID", "/6499/fsp/splash_mobile"));
        PublisherInterstitialAd.lastShownAdUnitId = null;
        MainActivity first = launch();

        assertEquals("/6499/fsp/splash_mobile", PublisherInterstitialAd.lastShownAdUnitId);
        assertTrue(reminderSetupShown(first));

        // The second launch in the same test keeps the stored state of the first, so reminder
        // setup must not appear again.
        MainActivity later = launch();
        assertFalse(reminderSetupShown(later));
    }

    /**
     * Scans the support manager's current fragments for a ReminderSetupFragment.
     */
    private static boolean reminderSetupShown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReminderSetupFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sunsetBlockKeepsTheSplashWithTheMessageAndLink() throws Exception {
        // sunset_block is given as a bare JSON boolean, while min_supported_version_android below
        // is a quoted string.
        Backend.setSetting("sunset_block", "true");
        MainActivity activity = start().get();
        waitFor("the block message", () -> screen(activity).contains(activity.getString(R.string.lockey_sunset_block_message)));
        // Moves the clock on ten seconds so delayed start-up steps run; the splash view must still
        // be there afterwards, showing the redirect message.
        advance(10000);
        waitFor("the side menu", () -> item(activity, R.id.tv_live) != null);

        assertNotNull(activity.findViewById(R.id.view_splash));
        assertTrue(screen(activity).contains(activity.getString(R.string.lockey_sunset_redirect_message)));
    }

    @Test
    public void sunsetAlertShowsADialog() throws Exception {
        Backend.setSetting("sunset_alert", "true");
        MainActivity activity = launch();

        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.lockey_sunset_alert_message)));
    }

    @Test
    public void appBelowTheMinimumVersionShowsTheForceUpdateDialog() throws Exception {
        // The value is a JSON string inside the setting; the test expects the app's version to be
        // below it.
        Backend.setSetting("min_supported_version_android", "\"2.0\"");
        launch();

        assertNotNull(dialog(ForceUpdateDialog.class));
    }

    @Test
    public void editionWithoutLiveTvHidesTheLiveTvItem() throws Exception {
        MainActivity shown = launch();
        assertEquals(View.VISIBLE, item(shown, R.id.tv_live).getVisibility());

        // The setting holds an escaped JSON array listing only a "th" region, so the edition
        // launch starts in has no live TV entry and its item is hidden.
        Backend.setSetting("live_tv_region", "\"[{\\\"region\\\":\\\"th\\\",\\\"url\\\":\\\"http://feed.theplatform.com/f/fsp/live-th?form=cjson\\\"}]\"");
        MainActivity hidden = launch();
        assertEquals(View.GONE, item(hidden, R.id.tv_live).getVisibility());
    }
}
