/*
 * Base class for app tests run under Robolectric. It routes the JVM's HTTP through the backend
 * once per class, resets the backend and EventBus's default instance before each test, and tears
 * down every activity listed in STARTED afterwards. Its helpers step the main looper either until
 * a condition holds or by a fixed time, and read the visible text of a view tree. Subclasses add
 * each activity controller they start to STARTED so teardown can reach it.
 */
package com.valroto.android.fsp;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend stand-in: starts it once, points the
 * JVM's HTTP proxy at it and clears its state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per test class, before any per-test reset.
        Backend.useAsProxy();
    }

    @Before
    public void resetBackend() throws Exception {
        Backend.reset();
        // The default bus is static: a new one keeps the subscribers of earlier tests' screens away.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field makes EventBus.getDefault() build a fresh bus the next time it
        // is called.
        bus.set(null, null);
    }

    /** Activities a test started; destroyed after it, so their callbacks and subscriptions end with it. */
    protected static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @After
    public void destroyActivities() throws Exception {
        // Answers still on their way belong to this test's screens: let them arrive first.
        Thread.sleep(300);
        // Runs everything due on the main looper so answers that arrived during the sleep are
        // delivered before the activities go.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : STARTED) {
            try {
                // Steps through the lifecycle in order; a failure is only printed, so the
                // remaining activities are still destroyed and STARTED is still cleared.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        STARTED.clear();
    }

    /**
     * Runs the main looper, its clock kept a little behind the real one (the app compares Handler
     * delays with System.currentTimeMillis()), and lets background work go on until the condition
     * holds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Real-time deadline of 15 seconds, after which the wait fails.
        long end = System.currentTimeMillis() + 15000;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // Advances the looper clock by 90% of the real time since the last pass: a 20 ms sleep
            // plus 10 ms of work gives 30 ms real and 27 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last) * 9 / 10));
            last = now;
            // The condition is checked after each idle pass, so one that already holds returns
            // after a single pass; an exception it throws ends the wait at once.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper's clock run on by the given time, running what falls due. */
    public static void advance(long millis) {
        // Unlike waitFor, this neither sleeps nor checks a condition, so background threads get no
        // extra real time.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only the view's own visibility is checked: a hidden or gone group drops its whole
        // subtree, but ancestors above the starting view are not looked at.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, and each text ends in a newline, which lets tests match a
        // whole line such as "Road to the Final\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
