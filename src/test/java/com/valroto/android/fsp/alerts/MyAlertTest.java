/*
 * Drives the My alerts screen end to end. openMyAlerts launches the app, sets one reminder through
 * the upcoming media alert and then shows My alerts. The test then deletes rows by swiping and
 * clears the rest through a confirm dialog. Every wait checks both the screen and the backend
 * answer from Alerts.api, so a step passes only once the row is gone and the server agrees.
 */
package com.valroto.android.fsp.alerts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ReminderSetupActivity;
import com.valroto.android.fsp.articles.Screens;
import com.valroto.android.fsp.presentation.fragment.MyAlertFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAlertTest extends AppTest {

    /** Launches the app, sets the reminder of the upcoming "Derby day live" and opens My alerts. */
    static MyAlertFragment openMyAlerts() throws Exception {
        MainActivity activity = LaunchTest.launch();
        // The reminder must exist before My alerts opens so the upcoming tab has a row. dismiss
        // closes the alert dialog first.
        UpcomingMediaAlertTest.remind(activity, "Derby day live").dismiss();
        activity.showMyAlerts(null);
        // Waits for the row text as well as the fragment, because the fragment can be in
        // fragment_container before its list is filled.
        waitFor("my alerts", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyAlertFragment
                && Screens.findText(activity.getWindow().getDecorView(), "Derby day live") != null);
        // Reads the fragment again after the wait, because the lambda cannot hand it out.
        return (MyAlertFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The delete button sits behind the row until the SwipeLayout is opened. advance(500) gives
     * the open time to finish before the click.
     */
    static void swipeAndDelete(View root, String title) {
        SwipeLayout row = (SwipeLayout) Screens.row(Screens.findText(root, title));
        row.open();
        advance(500);
        row.findViewById(R.id.bt_delete).performClick();
    }

    @Test
    public void showsUpcomingAndNotificationsAndDeletesThemOnTheStandIn() throws Exception {
        MyAlertFragment alerts = openMyAlerts();
        View root = alerts.getView();
        swipeAndDelete(root, "Derby day live");
        // Once the only reminder is gone, the device's topic list reads back as exactly "[]".
        waitFor("the topic removed", () -> Alerts.api("topics.json").equals("[]")
                && Screens.findText(root, "Derby day live") == null);

        // Page 1 of the first ViewPager under root holds the notifications.
        Screens.find(root, ViewPager.class).get(0).setCurrentItem(1);
        waitFor("the notifications", () -> Screens.findText(root, "Open final: match point") != null);
        String screen = visibleText(root);
        assertTrue(screen, screen.contains("City v Rovers: all the goals") && screen.contains("Grand Prix of the Bay: race review"));
        swipeAndDelete(root, "Open final: match point");
        // Only the notification with id m3 must vanish. The other two are removed later by clear
        // all.
        waitFor("the notification removed", () -> !Alerts.api("notifications.json").contains("\"m3\"")
                && Screens.findText(root, "Open final: match point") == null);

        // Clear all first asks for confirmation. The positive button of the latest dialog confirms
        // it, after which the backend reports a total of 0.
        Screens.clickRow(Screens.findText(root, alerts.getString(R.string.my_alerts_clear_all)));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("all notifications removed", () -> Alerts.api("notifications.json").contains("\"total\":0")
                && Screens.findText(root, "City v Rovers: all the goals") == null);
    }

    @Test
    public void titleBarOpensTheReminderSetupActivityOnPhone() throws Exception {
        MainActivity activity = LaunchTest.launch();
        activity.showMyAlerts(null);
        // No reminder is set in this test. The alert settings icon alone is enough, and on phone
        // its click starts ReminderSetupActivity instead of showing a dialog.
        waitFor("my alerts", () -> activity.getTitleBar().findViewById(R.id.iv_alert_settings) != null);
        activity.getTitleBar().findViewById(R.id.iv_alert_settings).performClick();
        assertEquals(ReminderSetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
