/*
 * Shared helpers for the shell tests: they start MainActivity through Robolectric, wait for it to
 * settle, and read what the window, the dialogs and the fragment container show. start() stores
 * its controller in a static field, so tests can later send new intents to the same activity.
 * launch() builds on start() and then polls until the splash is gone and the featured text
 * appears. The other helpers are stateless lookups over the view tree or over Robolectric's shadow
 * records.
 */
package com.valroto.android.fsp.shell;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Launches MainActivity against the backend stand-in and reads what it shows. */
public abstract class ShellTest extends AppTest {

    /** Starts MainActivity and waits until the splash is gone and the featured page shows. */
    static MainActivity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Both conditions are needed: the splash removed from the hierarchy and a featured headline
     * visible, so a test never acts on a half-loaded shell.
     */
    static MainActivity launch(Intent intent) throws Exception {
        MainActivity activity = start(intent).get();
        waitFor("the featured page", () -> activity.findViewById(R.id.view_splash) == null
                && screen(activity).contains("City v Rovers: all the goals"));
        return activity;
    }

    /** The controller of the last activity start() started. */
    static ActivityController<MainActivity> controller;

    static ActivityController<MainActivity> start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static ActivityController<MainActivity> start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller;
    }

    static String screen(MainActivity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** The latest showing dialog of the type, else null. */
    static <T extends Dialog> T dialog(Class<T> type) {
        // The list holds dialogs in the order they were shown, and dismissed ones stay in it.
        // Walking from the end and checking isShowing returns the newest showing match.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The texts of the showing dialogs. */
    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Texts are joined in show order with no separator; when no dialog is showing, the result
        // is empty.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(visibleText(dialog.getWindow().getDecorView()));
            }
        }
        return text.toString();
    }

    /** Clicks a button of an alert dialog (its handler runs on the looper). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the posted click handler before press returns, so callers
        // can check its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under the root that matches. */
    static View find(View root, Predicate<View> test) {
        // Pre-order, depth first: the root is tested before its children, and the children left to
        // right. The first match in layout order is returned, or null when nothing matches.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper for about the given real time, its clock kept behind the real one. */
    static void pause(long millis) throws Exception {
        // The end time is fixed on the wall clock, so the pause lasts at least millis of real time
        // however often waitFor polls.
        long end = System.currentTimeMillis() + millis;
        waitFor("a pause", () -> System.currentTimeMillis() >= end);
    }

    /** A view of the window, the side menu's included. */
    static View item(MainActivity activity, int id) {
        // Searching from the decor view rather than the content view also reaches views that sit
        // outside the content frame.
        return activity.getWindow().getDecorView().findViewById(id);
    }
}
