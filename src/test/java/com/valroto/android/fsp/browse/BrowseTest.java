/*
 * Base of the browsing tests. `launch` starts `MainActivity` under Robolectric and waits until the
 * splash view is gone and the featured page's first media title shows. After that, every helper
 * works on the live view tree of the activity's window. Screen text, clicks and scrolls all go
 * through recursive walks of that tree, matching views by their whole shown text or by id and
 * climbing to the nearest ancestor with a click listener. After each action, `settle` sleeps and
 * advances time so the work the action posted can run. `analytics` counts only the events logged
 * since the current test began, and `adsSeen` is filled only by `scanPage`.
 */
package com.valroto.android.fsp.browse;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/** Launches the app and drives it by the texts the user sees. */
public abstract class BrowseTest extends AppTest {

    public static final String TABLET = "sw720dp-w1280dp-h800dp-land";

    /**
     * Set by `launch`. Every helper that reads the screen needs `launch` to have run first, or it
     * dereferences null.
     */
    protected MainActivity activity;

    /**
     * Kept so `openDeepLink` can deliver a new intent to the same running activity instead of
     * starting another one.
     */
    protected ActivityController<MainActivity> controller;

    protected MainActivity launch() throws Exception {
        // `setup()` drives the activity through create, start, resume and visible, so its views
        // exist when the wait below begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Launch counts as done only when the splash view has left the hierarchy and this media
        // title shows, so every test relies on the backend's featured data containing it.
        waitFor("the featured page", () -> activity.findViewById(R.id.view_splash) == null
                && screen().contains("City v Rovers: all the goals"));
        return activity;
    }

    /** Hands the running app a deep link, as the system does with a link opened elsewhere. */
    protected void openDeepLink(String deepLink) throws Exception {
        // `newIntent` hands the intent to the already resumed activity, the path a link takes
        // while the app runs. The 100 ms settle lets navigation start; callers still wait for the
        // page they expect.
        controller.newIntent(new Intent(activity, MainActivity.class).setData(Uri.parse(deepLink)));
        settle(100);
    }

    protected String screen() {
        // All text under the decor view, which includes the title bar and side menu as well as the
        // content. Tests compare newline-separated runs against it.
        return visibleText(activity.getWindow().getDecorView());
    }

    protected void assertShows(String... texts) {
        // Read once, so every text is checked against the same snapshot, and a failure message
        // shows that whole screen.
        String screen = screen();
        for (String text : texts) {
            org.junit.Assert.assertTrue(screen, screen.contains(text));
        }
    }

    protected void waitForText(String text) throws Exception {
        waitFor(text, () -> screen().contains(text));
    }

    /** The fragment in the content container. */
    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The added fragment of the type (a page or a dialog), or null. */
    protected <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first match in `getFragments()` order. Pages and dialogs are both in that
        // list, and subclasses match too.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected void waitForPage(Class<?> type) throws Exception {
        // `isInstance` is used, so a subclass of the type also ends the wait. The wait's label is
        // the class's simple name.
        waitFor(type.getSimpleName(), () -> type.isInstance(page()));
    }

    /** Clicks the visible view showing the text, or its nearest clickable ancestor. */
    protected void click(String text) throws Exception {
        // The wait only needs the screen to contain the text, while `find` needs a view's whole
        // text to equal it.
        waitForText(text);
        click(find(activity.getWindow().getDecorView(), text));
    }

    /** Clicks the first view with the id that shows on screen (e.g. an image), or its clickable ancestor. */
    protected void clickShown(int id) throws Exception {
        // The same search runs in the wait and again for the click, so the click takes the first
        // shown view at that moment.
        waitFor("a view to click", () -> shown(activity.getWindow().getDecorView(), id) != null);
        click(shown(activity.getWindow().getDecorView(), id));
    }

    /**
     * Depth-first, children in index order. A view counts as shown when `getGlobalVisibleRect`
     * finds part of it on screen. The id test comes before the visibility test, and only VISIBLE
     * groups are descended.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View view) throws Exception {
        // Climbs until a view has a click listener or its parent is no longer a View (the view
        // root). If no ancestor listens, the topmost view gets the `performClick`.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 100 ms of real time, 90 of it advanced, for the work the click posts to run.
        settle(100);
    }

    protected static View find(View view, String text) {
        return find(view, text, true);
    }

    /** The view showing the text, shown or (visibleOnly false) clickable. */
    private static View find(View view, String text, boolean visibleOnly) {
        // In visible mode, an invisible or gone view hides its whole subtree. In clickable mode,
        // hidden views are searched too, which lets `clickMenu` reach entries in folded groups.
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match. In clickable mode, only a TextView with its own listener
        // matches, so a label whose row holds the listener is passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (visibleOnly || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the entry of the side menu showing the text (in a folded group too). */
    protected void clickMenu(String text) throws Exception {
        // Searches from the root of the tree holding the featured entry, so entries outside the
        // content area are covered. There is no wait first: the entry must already exist, shown or
        // not.
        View menu = activity.getWindow().getDecorView().findViewById(R.id.tv_featured).getRootView();
        find(menu, text, false).performClick();
        settle(100);
    }

    /** Clicks the fixed side menu entry with the id. */
    protected void clickMenu(int id) throws Exception {
        // Clicks the view with the id itself, not a listening ancestor, whether it is shown or
        // not.
        activity.findViewById(id).performClick();
        settle(100);
    }

    /** The analytics events logged since the test began, as "name: Action". */
    protected List<String> analytics() {
        List<String> events = new ArrayList<>();
        List<Pair<String, Bundle>> logged = FirebaseAnalytics.getLoggedEvents();
        // Only events after `firstEvent` count, so events from earlier tests in the process are
        // left out. For example, with 4 events before the test and 6 now, `subList(4, 6)` gives
        // this test's two.
        for (Pair<String, Bundle> event : logged.subList(firstEvent, logged.size())) {
            // `getString` yields null for a bundle without Action, which the concatenation renders
            // as "null".
            events.add(event.first + ": " + event.second.getString("Action"));
        }
        return events;
    }

    /**
     * Size of the logged-event list when the current test began.
     */
    private int firstEvent;

    @Before
    public void markAnalytics() {
        // `@Before` runs before every test, including subclasses' tests, so the mark is taken
        // before `launch` logs anything.
        firstEvent = FirebaseAnalytics.getLoggedEvents().size();
    }

    /** Scrolls the lists on screen (outer ones first) until the text shows. */
    protected void scrollTo(String text) throws Exception {
        // At most three passes. Each pass collects the lists afresh, because scrolling may lay out
        // new nested lists, and the loop stops once the text is found. Within a pass, each list,
        // outer ones first, is scrolled from the top one position at a time until the text shows;
        // the remaining lists are then skipped.
        for (int pass = 0; pass < 3 && find(activity.getWindow().getDecorView(), text) == null; pass++) {
            List<RecyclerView> lists = new ArrayList<>();
            lists(activity.findViewById(R.id.fragment_container), lists);
            for (RecyclerView list : lists) {
                for (int i = 0; i < list.getAdapter().getItemCount() && find(list, text) == null; i++) {
                    list.scrollToPosition(i);
                    // 20 ms per step (18 advanced) lets each scroll bind its rows before the next
                    // search.
                    settle(20);
                }
                if (find(list, text) != null) {
                    break;
                }
            }
        }
        // The text must show by the end of this wait, whether or not the passes revealed it.
        waitForText(text);
    }

    /** The lists (with an adapter) in the view, outer ones first. */
    protected static void lists(View view, List<RecyclerView> found) {
        // Pre-order: a list is added before its descendants, which gives the outer-first order.
        // Lists without an adapter are left out because callers read `getItemCount`.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Ad banners seen laid out by the last scan. */
    protected Set<View> adsSeen = new HashSet<>();

    /** Scrolls the page's outer list from top to bottom and returns all the text it showed. */
    protected String scanPage() throws Exception {
        // Cleared so `adsSeen` holds only this scan's banners.
        adsSeen.clear();
        StringBuilder text = new StringBuilder();
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.findViewById(R.id.fragment_container), lists);
        // The first list found is the outermost one.
        RecyclerView list = lists.get(0);
        // Every position is scrolled to and the whole screen is appended each time, so text
        // repeats many times. Callers test containment or count distinct titles, not occurrences.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(20);
            text.append(screen());
            ads(list);
        }
        return text.toString();
    }

    private void ads(View view) {
        // A width above zero means the banner has been laid out. The set keeps each view object
        // once, so a banner seen at several positions counts once.
        if (view instanceof PublisherAdView && view.getWidth() > 0) {
            adsSeen.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Pulls the page's pull-to-refresh layout. */
    protected void pullToRefresh() {
        // Takes the container's first child as the pull-to-refresh layout. `setRefreshing` starts
        // a refresh as a user's pull would. No time passes here, so callers wait for the result.
        ViewGroup container = activity.findViewById(R.id.fragment_container);
        ((PullToRefreshBase) container.getChildAt(0)).setRefreshing();
    }

    /** Lets the given time pass, the main looper's clock kept behind the real one (see waitFor). */
    protected static void settle(long millis) throws InterruptedException {
        // Sleeps the real time, then advances nine tenths of it. For example, `settle(100)` sleeps
        // 100 ms and advances 90 ms.
        Thread.sleep(millis);
        advance(millis * 9 / 10);
    }

    protected static int count(String screen, String text) {
        int n = 0;
        // Each search resumes one character after the last match, so overlapping matches count:
        // "aaa" holds "aa" twice.
        for (int i = screen.indexOf(text); i >= 0; i = screen.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    protected static <T> T last(List<T> list) {
        // Throws `IndexOutOfBoundsException` on an empty list.
        return list.get(list.size() - 1);
    }
}
