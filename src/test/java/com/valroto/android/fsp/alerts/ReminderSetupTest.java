/*
 * Covers the reminder setup flow, reached three ways: the first-launch dialog, a directly built
 * activity that is stopped and resumed, and the tablet dialog opened from My alerts. setUpFootball
 * works on any of these setup screens, given its root view and title bar. It opens Football, turns
 * a show's reminder on and off, switches on a team inside a competition and leaves with the back
 * icon. Each change is checked against the backend through Alerts.api.
 */
package com.valroto.android.fsp.alerts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.ReminderSetupActivity;
import com.valroto.android.fsp.articles.Screens;
import com.valroto.android.fsp.presentation.fragment.ReminderSetupFragment;
import com.valroto.android.fsp.presentation.fragment.TitleBarContainerDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderSetupTest extends AppTest {

    /** Continues the first-launch reminder setup dialog. */
    static void continueFirstLaunchSetup(MainActivity activity) throws Exception {
        // A one-element array lets the waitFor lambda record the fragment, because a lambda can
        // only capture effectively final locals.
        ReminderSetupFragment[] first = new ReminderSetupFragment[1];
        waitFor("the first-launch reminder setup", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ReminderSetupFragment) first[0] = (ReminderSetupFragment) fragment;
            }
            // The fragment alone is not enough. Its view must exist too, or the click below would
            // fail on a null view.
            return first[0] != null && first[0].getView() != null;
        });
        first[0].getView().findViewById(R.id.tv_continue).performClick();
    }

    /** Sets up reminders of Football in the screen: a show and a team of its competition. */
    static void setUpFootball(View root, View titleBar) throws Exception {
        // Motorsport and Tennis show only once the sports list has loaded, so Football can then be
        // clicked.
        waitFor("the sports", () -> Screens.findText(root, "Motorsport") != null && Screens.findText(root, "Tennis") != null);
        Screens.clickRow(Screens.findText(root, "Football"));
        waitFor("the competitions and shows", () -> Screens.findText(root, "Premier Football League") != null
                && Screens.findText(root, "The Weekly Kick") != null);

        TextView show = (TextView) Screens.findText(root, "The Weekly Kick");
        show.performClick();
        // Waits for show id 21 in the saved subscriptions and for the row to be enabled. The
        // second click therefore lands only after the first save has ended.
        waitFor("the show saved", () -> Alerts.api("show_subscriptions.json").contains("[21]") && show.isEnabled());
        // Index 2 of the compound drawables is the end-side drawable. The ringing bell marks the
        // show as subscribed.
        assertEquals(R.drawable.ic_bell_ring_white_bg, shadowOf(show.getCompoundDrawables()[2]).getCreatedFromResId());
        show.performClick();
        waitFor("the show removed", () -> Alerts.api("show_subscriptions.json").contains("[]") && show.isEnabled());

        Screens.findText(root, "Premier Football League").performClick();
        waitFor("the competition's alerts", () -> Screens.findText(root, "Northfield United") != null);
        SwitchCompat team = Screens.row(Screens.findText(root, "Northfield United")).findViewById(R.id.switch_option);
        team.performClick();
        // Finds the back arrow by its drawable resource among the title bar's icons, so the same
        // code serves the activity's titlebar and the dialog's dialog_titlebar. Only a shown icon
        // is clicked.
        for (ImageView icon : Screens.find(titleBar, ImageView.class)) {
            if (icon.isShown() && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.fsp_ic_title_back) icon.performClick();
        }
        // The team's saved subscription in competition 11 is only checked after back has been
        // clicked.
        waitFor("the team saved", () -> Alerts.api("competitions/11/subscriptions.json")
                .contains("{\"id\":101,\"name\":\"Northfield United\",\"subscribed\":true}"));
    }

    @Test
    public void firstLaunchLeadsIntoTheReminderSetupActivityOnPhone() throws Exception {
        MainActivity activity = LaunchTest.launch();
        continueFirstLaunchSetup(activity);
        // On phone, continuing the dialog starts ReminderSetupActivity. Robolectric only records
        // that intent, so the test builds the activity from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReminderSetupActivity.class.getName(), started.getComponent().getClassName());
        ReminderSetupActivity setup = Robolectric.buildActivity(ReminderSetupActivity.class, started).setup().get();
        setUpFootball(setup.getWindow().getDecorView(), setup.findViewById(R.id.titlebar));
    }

    @Test
    public void aSportPickedJustBeforeTheScreenStopsOpensOnReturn() throws Exception {
        LaunchTest.launch();
        ActivityController<ReminderSetupActivity> controller = Robolectric.buildActivity(ReminderSetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReminderSetupActivity.class)).setup();
        STARTED.add(controller);
        View root = controller.get().getWindow().getDecorView();
        waitFor("the sports", () -> Screens.findText(root, "Football") != null);
        Screens.clickRow(Screens.findText(root, "Football"));
        // Stops the screen right after Football is picked. The sleep and idle let pending work
        // finish while it is stopped, and the competitions must still show after start and resume.
        controller.pause().stop();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        waitFor("the competitions and shows", () -> Screens.findText(root, "Premier Football League") != null);
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void myAlertsTitleBarOpensTheReminderSetupDialogOnTablet() throws Exception {
        MainActivity activity = LaunchTest.launch();
        activity.showMyAlerts(null);
        waitFor("my alerts", () -> activity.getTitleBar().findViewById(R.id.iv_alert_settings) != null);
        activity.getTitleBar().findViewById(R.id.iv_alert_settings).performClick();
        // On tablet the setup opens as a TitleBarContainerDialogFragment in the same activity, and
        // its own dialog_titlebar is the title bar that setUpFootball uses.
        TitleBarContainerDialogFragment[] dialog = new TitleBarContainerDialogFragment[1];
        waitFor("the reminder setup dialog", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TitleBarContainerDialogFragment) dialog[0] = (TitleBarContainerDialogFragment) fragment;
            }
            return dialog[0] != null && dialog[0].getView() != null;
        });
        setUpFootball(dialog[0].getView(), dialog[0].getView().findViewById(R.id.dialog_titlebar));
    }
}
