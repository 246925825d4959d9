/*
 * Base class for the video tests. Its helpers open a featured media, find its playlist fragment
 * and page, and reach the page's ExoPlayer. page finds a child fragment of the playlist by the
 * guid of the FspBaseMedia in its "KEY_MEDIA" argument. player and playContent build on page,
 * waiting first for a player and then for the content to play. Playback is judged by letting the
 * scheduler clock run, and views, texts and findText walk the view tree depth-first in child
 * order, so the first match is the earliest in layout.
 */
package com.valroto.android.fsp.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;

import java.util.ArrayList;
import java.util.List;

/** Opens videos from the running app and finds the players and views on their pages. */
public abstract class VideoTest extends AppTest {

    /** Launches the app and clicks the featured media with the given title; waits for the playlist. */
    static MainActivity openMedia(String title) throws Exception {
        MainActivity activity = LaunchTest.launch();
        // findText throws if no shown view carries the title, so the title must be visible on the
        // start screen.
        findText(activity.getWindow().getDecorView(), title).performClick();
        // indicator gives "" while its view is absent, so a non-empty value shows that the pager
        // is laid out.
        waitFor("the playlist", () -> playlist(activity) != null && indicator(activity).length() > 0);
        return activity;
    }

    static MediaPlaylistPagerFragment playlist(MainActivity activity) {
        // Searches all of the activity's fragments, not only the main container.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaPlaylistPagerFragment) return (MediaPlaylistPagerFragment) f;
        }
        return null;
    }

    static String indicator(MainActivity activity) {
        TextView tv = activity.findViewById(R.id.tv_playlist_indicator);
        // An empty string instead of null lets callers use length() and equals directly.
        return tv == null ? "" : tv.getText().toString();
    }

    /** The players of the pages the playlist holds, in page order. */
    static List<SimpleExoPlayer> players(View root) {
        List<SimpleExoPlayer> out = new ArrayList<>();
        for (View v : views(root, SimpleExoPlayerView.class)) {
            // Views with no player attached are skipped, so a page not yet set up gives an empty
            // list.
            if (((SimpleExoPlayerView) v).getPlayer() != null) out.add(((SimpleExoPlayerView) v).getPlayer());
        }
        return out;
    }

    /** The page of the playlist that shows the media with the given guid, or null. */
    static android.support.v4.app.Fragment page(MainActivity activity, String guid) {
        for (android.support.v4.app.Fragment f : playlist(activity).getChildFragmentManager().getFragments()) {
            // Fragments without arguments are skipped rather than read.
            Object media = f.getArguments() == null ? null : f.getArguments().getSerializable("KEY_MEDIA");
            if (media instanceof FspBaseMedia && guid.equals(((FspBaseMedia) media).getGuid())) return f;
        }
        return null;
    }

    /** The player of the page showing the media with the given guid. */
    static SimpleExoPlayer player(MainActivity activity, String guid) throws Exception {
        // page is looked up afresh on each poll because it may not exist yet when waiting starts.
        waitFor("the player of " + guid, () -> page(activity, guid) != null && page(activity, guid).getView() != null
                && !players(page(activity, guid).getView()).isEmpty());
        return players(page(activity, guid).getView()).get(0);
    }

    /** Opens the media and waits until its content (after any preroll) plays. */
    static SimpleExoPlayer playContent(MainActivity activity, String guid) throws Exception {
        SimpleExoPlayer player = player(activity, guid);
        // Each poll moves the clock two seconds so any preroll can finish. The content is told
        // apart by its 300000 ms duration, so media of any other length fail the check.
        waitFor("the content of " + guid, () -> {
            advance(2000);
            return player.getDuration() == 300000 && isPlaying(player);
        });
        return player;
    }

    /** Waits, the clock running on, until the player plays a media of the given duration. */
    static void waitForPlaying(String what, SimpleExoPlayer player, long durationMs) throws Exception {
        waitFor(what, () -> {
            // Each poll moves the clock 1.5 s before checking the duration and playback.
            advance(1500);
            return player.getDuration() == durationMs && isPlaying(player);
        });
    }

    /** Whether the player's position moves on while the clock runs. */
    static boolean isPlaying(SimpleExoPlayer player) {
        // The check itself moves the clock 500 ms, and a paused or buffering player keeps its
        // position and gives false.
        long before = player.getCurrentPosition();
        advance(500);
        return player.getCurrentPosition() > before;
    }

    /** Drags the pager one page to the left, as a finger does. */
    static void swipe(android.support.v4.view.ViewPager pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 4; i++) {
            // Four drags of a quarter width each, 16 ms apart, add up to one page to the left. For
            // example, a width of 800 gives four drags of -200.
            pager.fakeDragBy(-pager.getWidth() / 4f);
            advance(16);
        }
        pager.endFakeDrag();
        // A second for the pager to settle on the new page.
        advance(1000);
    }

    /** The URL the web view under the view last loaded. */
    static String lastUrl(View root) {
        // Uses the first WebView under the root; with none, get(0) throws
        // IndexOutOfBoundsException.
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) views(root, android.webkit.WebView.class).get(0))
                .getLastLoadedUrl();
    }

    static TextView findText(View root, String text) {
        List<View> found = texts(root, text);
        // The failure message lists all visible text under the root, so the expected text can be
        // compared with what is there.
        if (found.isEmpty()) throw new AssertionError("no view shows " + text + " in\n" + visibleText(root));
        return (TextView) found.get(0);
    }

    /** The shown text views with the given text, in layout order. */
    static List<View> texts(View root, String text) {
        List<View> out = new ArrayList<>();
        for (View v : views(root, TextView.class)) {
            // Hidden views are left out, and the text is compared as a plain String, so styling
            // does not affect the match.
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) out.add(v);
        }
        return out;
    }

    static <T> List<View> views(View root, Class<T> type) {
        List<View> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        // The root itself counts, and a ViewGroup of the type is both added and searched further.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
